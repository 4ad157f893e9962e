package com.telnenix.master.event;

/** A course video's new learning progress, as the server reports it. */
public class VideoRateEvent {
    public String videoId;
    public String learnRate;

    public VideoRateEvent(String videoId, String learnRate) {
        this.videoId = videoId;
        this.learnRate = learnRate;
    }
}
