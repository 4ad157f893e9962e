package com.telnenix.master.f;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.e.CommentContract;

/** The order screen's presenter: it holds the screen as its view; the order requests are in CommentPresenter. */
public class CourseDetailPresenter extends BasePresenter<CommentContract.Callback<String>> {
}
