// Stand-in for JMessage's ContentType (not served by any registry): the kind of content a message carries.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, prompt, custom, unknown
}
