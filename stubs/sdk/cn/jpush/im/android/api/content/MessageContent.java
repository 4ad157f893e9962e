// Stand-in for JMessage's MessageContent (not served by any registry): the body of a message, read from its JSON with Gson.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.Gson;

public abstract class MessageContent {

    public static MessageContent fromJson(String json, ContentType type) {
        if (type == ContentType.text) {
            return new Gson().fromJson(json, TextContent.class);
        }
        if (type == ContentType.prompt) {
            return new Gson().fromJson(json, PromptContent.class);
        }
        return null;
    }
}
