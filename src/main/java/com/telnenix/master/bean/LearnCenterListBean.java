/*
 * Models a learning-center result: an envelope with an int code, a message, a String prc_time and
 * one LearnCenterData. LearnCenterData holds today_time, continue_learn_day and a list of
 * ReturnData course entries. Each ReturnData reuses LiveListBean.DataBean.CourseChildren for its
 * course_children list, so the two files share that child type. Unlike the other beans here,
 * LearnCenterData and ReturnData are inner (non-static) classes. Each instance keeps a hidden
 * reference to its enclosing object, so creating one needs an existing outer instance, and
 * serializing one also serializes the enclosing object.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class LearnCenterListBean implements Serializable {

    private int code;
    private LearnCenterData data;
    private String message;
    /**
     * A String here, while FollowUserBean and LiveListBean keep prc_time as an int.
     */
    private String prc_time;

    public int getCode() {
        return code;
    }

    public LearnCenterData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPrc_time() {
        return prc_time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(LearnCenterData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(String prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Non-static, so it is created from a LearnCenterListBean as outer.new LearnCenterData(). Java
     * serialization writes that LearnCenterListBean along with it.
     */
    public class LearnCenterData implements Serializable {

        /**
         * Both counters are ints that read 0 until set, and nothing here computes or checks them.
         */
        private int today_time;
        private int continue_learn_day;
        private List<ReturnData> data;

        public int getContinue_learn_day() {
            return continue_learn_day;
        }

        public List<ReturnData> getData() {
            return data;
        }

        public int getToday_time() {
            return today_time;
        }

        public void setContinue_learn_day(int continue_learn_day) {
            this.continue_learn_day = continue_learn_day;
        }

        public void setData(List<ReturnData> data) {
            this.data = data;
        }

        public void setToday_time(int today_time) {
            this.today_time = today_time;
        }

        /**
         * Also non-static and nested inside LearnCenterData, so building one needs a
         * LearnCenterData instance, e.g. bean.new LearnCenterData().new ReturnData(). Serializing
         * one pulls in both enclosing objects.
         */
        public class ReturnData implements Serializable {

            /**
             * Most descriptive fields are Strings, including learn_rate, status and validate_time,
             * so numeric or date handling is left to callers.
             */
            private String vip_type;
            private String tips;
            private String last_video_id;
            private String learn_rate;
            private String last_chapter_id;
            private String last_video_title;
            private String last_time;
            private String status;
            private int id;
            private String title;
            private String live_title;
            private String goods_thumbnail;
            private String validate_time;

            /**
             * sort_time is a long while the other numbers are ints. It is only stored and returned
             * here, and this class does no sorting.
             */
            private long sort_time;
            private int live_status;
            private int type;
            /**
             * Defaults to false, and no code here ties it to whether course_children is empty or
             * null.
             */
            private boolean expand;
            /**
             * Holds the same CourseChildren type used by LiveListBean.DataBean, so a change to
             * that class changes both beans.
             */
            private List<LiveListBean.DataBean.CourseChildren> course_children;

            public List<LiveListBean.DataBean.CourseChildren> getCourse_children() {
                return course_children;
            }

            public String getGoods_thumbnail() {
                return goods_thumbnail;
            }

            public int getId() {
                return id;
            }

            public String getLast_chapter_id() {
                return last_chapter_id;
            }

            public String getLast_time() {
                return last_time;
            }

            public String getLast_video_id() {
                return last_video_id;
            }

            public String getLast_video_title() {
                return last_video_title;
            }

            public String getLearn_rate() {
                return learn_rate;
            }

            public int getLive_status() {
                return live_status;
            }

            public String getLive_title() {
                return live_title;
            }

            public long getSort_time() {
                return sort_time;
            }

            public String getStatus() {
                return status;
            }

            public String getTips() {
                return tips;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getValidate_time() {
                return validate_time;
            }

            public String getVip_type() {
                return vip_type;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setCourse_children(List<LiveListBean.DataBean.CourseChildren> course_children) {
                this.course_children = course_children;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public void setGoods_thumbnail(String goods_thumbnail) {
                this.goods_thumbnail = goods_thumbnail;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLast_chapter_id(String last_chapter_id) {
                this.last_chapter_id = last_chapter_id;
            }

            public void setLast_time(String last_time) {
                this.last_time = last_time;
            }

            public void setLast_video_id(String last_video_id) {
                this.last_video_id = last_video_id;
            }

            public void setLast_video_title(String last_video_title) {
                this.last_video_title = last_video_title;
            }

            public void setLearn_rate(String learn_rate) {
                this.learn_rate = learn_rate;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            public void setLive_title(String live_title) {
                this.live_title = live_title;
            }

            public void setSort_time(long sort_time) {
                this.sort_time = sort_time;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setValidate_time(String validate_time) {
                this.validate_time = validate_time;
            }

            public void setVip_type(String vip_type) {
                this.vip_type = vip_type;
            }
        }
    }

}
