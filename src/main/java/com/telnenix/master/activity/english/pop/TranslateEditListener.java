/*
 * Callback for a translated sentence edited at a list position.
 */
package com.telnenix.master.activity.english.pop;

public interface TranslateEditListener {

    void onTranslationEdited(int position, String translated);
}
