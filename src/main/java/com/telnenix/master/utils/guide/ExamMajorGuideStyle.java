package com.telnenix.master.utils.guide;

import com.telnenix.master.utils.component.MutiComponent;

/** Guide hint over the exam/major row (type 2: the answer-record hint). */
public class ExamMajorGuideStyle extends MutiComponent {

    public ExamMajorGuideStyle() {
        super();
    }

    public ExamMajorGuideStyle(int type) {
        super(type);
    }
}
