/*
 * Declares two operations: fetching a word, and collecting a word under a subject.
 */
package com.telnenix.master.activity.english.pop;

public interface WordPopupActions {

    void fetchWord(String word);

    void collectWord(String word, String subjectId);
}
