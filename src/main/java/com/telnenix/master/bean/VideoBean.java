package com.telnenix.master.bean;

public class VideoBean {

    private String duration;
    private int file_type;
    private String id;
    private int is_see;
    private String learn_rate;
    private int learn_status;
    private String title;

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

    public int getLearn_status() {
        return learn_status;
    }

    public String getTitle() {
        return title;
    }
}
