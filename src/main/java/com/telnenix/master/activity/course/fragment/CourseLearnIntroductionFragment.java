package com.telnenix.master.activity.course.fragment;

import com.telnenix.master.fragment.CourseIntroductionFragment;

/**
 * Same page as CourseIntroductionFragment.
 */
public class CourseLearnIntroductionFragment extends CourseIntroductionFragment {
}
