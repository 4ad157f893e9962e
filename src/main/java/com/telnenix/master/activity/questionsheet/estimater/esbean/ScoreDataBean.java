/*
 * Mutable holder for a score result: answer count and score as strings, a nested share block, a
 * title, two int type codes and an exam time. Each field is read and written through accessors,
 * except exam_time, which has only a setter. The nested ShareBean is Serializable too, so the
 * whole object can go through Java serialization.
 */
package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;

public class ScoreDataBean implements Serializable {

    // Empty until exam/score answers: the list binds its header once at set-up, before the data.
    private String answer_number = "";
    /**
     * Also starts empty, so getScore does not return null unless setScore(null) has been called.
     */
    private String score = "";
    /**
     * Stays null until setShare is called, so callers reading share fields must check for null
     * first.
     */
    private ShareBean share;
    private String title;
    private int type;
    /**
     * Defaults to 0 when never set. Its accessors keep the m prefix: getmEnglishType and
     * setmEnglishType.
     */
    private int mEnglishType;
    /**
     * Only a setter exists, so this value is written but never read inside this class.
     */
    private long exam_time;

    public String getAnswer_number() {
        return answer_number;
    }

    public void setAnswer_number(String answer_number) {
        this.answer_number = answer_number;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getmEnglishType() {
        return mEnglishType;
    }

    public void setmEnglishType(int mEnglishType) {
        this.mEnglishType = mEnglishType;
    }

    public void setExam_time(long exam_time) {
        this.exam_time = exam_time;
    }

    public static class ShareBean implements Serializable {

        private String desc;
        private String img;
        private String title;
        private String url;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
