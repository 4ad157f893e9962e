/*
 * Describes one video item: id, vid, title, duration and file suffix as strings, int file type,
 * seen flag and learn status, and a string learn rate that is the only writable field.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String duration;
    private int file_type;
    private String id;
    private int is_see;
    /**
     * Kept as text, so a caller that updates progress writes a new string rather than a number.
     */
    private String learn_rate;
    private int learn_status;
    private String title;
    private String vid;
    private String file_suffix;

    public String getDuration() {
        return duration;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getId() {
        return id;
    }

    public int getIs_see() {
        return is_see;
    }

    public String getLearn_rate() {
        return learn_rate;
    }

    public void setLearn_rate(String learn_rate) {
        this.learn_rate = learn_rate;
    }

    public int getLearn_status() {
        return learn_status;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getFile_suffix() {
        return file_suffix;
    }
}
