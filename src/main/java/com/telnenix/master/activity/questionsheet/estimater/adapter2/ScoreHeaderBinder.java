/*
 * Passes context, exam id and title to ScoreBannerAdapter and adds nothing of its own.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.content.Context;

/**
 * Same binder as ScoreBannerAdapter.
 */
public class ScoreHeaderBinder extends ScoreBannerAdapter {

    public ScoreHeaderBinder(Context context, String examId, String title) {
        super(context, examId, title);
    }
}
