// Stand-in for JMessage's PromptContent (not served by any registry): a prompt (system notice) message body.
package cn.jpush.im.android.api.content;

public class PromptContent extends MessageContent {
    private String promptText;

    public PromptContent(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }
}
