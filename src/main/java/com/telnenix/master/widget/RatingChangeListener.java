/*
 * Callback that receives the ProperRatingBar whose rating has changed.
 */
package com.telnenix.master.widget;

public interface RatingChangeListener {
    void onRatingChanged(ProperRatingBar ratingBar);
}
