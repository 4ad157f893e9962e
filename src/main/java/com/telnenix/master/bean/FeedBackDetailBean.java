/*
 * Models a feedback detail result: an envelope with an int code, a message and one PersonalData
 * entry. PersonalData holds the submitted content, its time, image and avatar, plus a list of
 * FeedBackData replies, each carrying admin_name, created_at and reply_content. PersonalData also
 * carries three boolean flags that sit beside the content and change only through their setters.
 * The nested classes are static and Serializable, so either can be created and serialized without
 * an outer FeedBackDetailBean.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class FeedBackDetailBean implements Serializable {

    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int code;
    private FeedBackDetailBean.PersonalData data;
    private String message;

    public int getCode() {
        return code;
    }

    public FeedBackDetailBean.PersonalData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(FeedBackDetailBean.PersonalData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class PersonalData implements Serializable {

        /**
         * These three flags default to false. No code here derives them from content, image or
         * created_at, so whoever fills the object must set them.
         */
        private boolean showTime;
        private boolean showLeft;
        private boolean showContentImg;

        private String content;
        private String created_at;
        private String image;
        private String avatar;
        /**
         * Null until setFeedbackReply runs, and the getter hands back this same list, not a copy.
         */
        private List<FeedBackDetailBean.FeedBackData> feedbackReply;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<FeedBackData> getFeedbackReply() {
            return feedbackReply;
        }

        public String getImage() {
            return image;
        }

        public boolean isShowContentImg() {
            return showContentImg;
        }

        public boolean isShowLeft() {
            return showLeft;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setFeedbackReply(List<FeedBackDetailBean.FeedBackData> feedbackReply) {
            this.feedbackReply = feedbackReply;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setShowContentImg(boolean showContentImg) {
            this.showContentImg = showContentImg;
        }

        public void setShowLeft(boolean showLeft) {
            this.showLeft = showLeft;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }
    }

    /**
     * Declared directly under FeedBackDetailBean, not inside PersonalData, although PersonalData
     * is its only holder here.
     */
    public static class FeedBackData implements Serializable {

        private String admin_name;
        private String created_at;
        private String reply_content;

        public String getAdmin_name() {
            return admin_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }
    }
}
