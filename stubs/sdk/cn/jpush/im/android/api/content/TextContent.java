// Stand-in for JMessage's TextContent (not served by any registry): a text message body.
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {
    private String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
