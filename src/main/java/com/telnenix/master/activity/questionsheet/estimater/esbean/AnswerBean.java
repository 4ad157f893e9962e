/*
 * Write-only holder for one answer to a question: the answer text, a right/wrong flag, the
 * question id and a score, all kept as strings and set through setters. The class declares no
 * getters.
 */
package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;

public class AnswerBean implements Serializable {

    private String answer;
    private String is_right;
    private String question_id;
    private String score;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
