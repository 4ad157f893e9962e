/*
 * Describes one course chapter with live-status and time fields, a list of VideoBean entries and a
 * video count, all read through getters except itemClick, which alone has a setter. It is
 * Serializable, so an instance can pass through Java serialization provided VideoBean is
 * Serializable too.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class CourseChapterBean implements Serializable {

    private String app_id;
    private String app_secret;
    private int id;
    private int is_see;
    /**
     * itemClick is the only field that can be changed through this class; it reads 0 until set.
     */
    private int itemClick;
    private int live_status;
    private String live_time_str;
    private String room_id;
    private String see_count;
    private int sort;
    /**
     * start_live_time is an int and live_time_str a String; nothing here derives one from the
     * other.
     */
    private int start_live_time;
    private String title;
    private String user_id;
    private List<VideoBean> video;
    private int video_count;
    private String video_id;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public int getId() {
        return id;
    }

    public int getIs_see() {
        return is_see;
    }

    public int getItemClick() {
        return itemClick;
    }

    public void setItemClick(int itemClick) {
        this.itemClick = itemClick;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getLive_time_str() {
        return live_time_str;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSee_count() {
        return see_count;
    }

    public int getSort() {
        return sort;
    }

    public int getStart_live_time() {
        return start_live_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public int getVideo_count() {
        return video_count;
    }

    public String getVideo_id() {
        return video_id;
    }
}
