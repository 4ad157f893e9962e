// Stand-in for Easemob's EMTranslationResult: a message's translation (none is ever made here, see EMTranslationManager).
package com.hyphenate.chat;

public class EMTranslationResult {
    private boolean showTranslation;
    private String translatedText;

    public boolean showTranslation() {
        return showTranslation;
    }

    public String translatedText() {
        return translatedText;
    }
}
