// Stand-in for Easemob's EMTranslationManager: no translation service here, so no message has a translation.
package com.hyphenate.chat;

public class EMTranslationManager {
    public boolean isInitialized() {
        return false;
    }

    public EMTranslationResult getTranslationResult(String messageId) {
        return null;
    }
}
