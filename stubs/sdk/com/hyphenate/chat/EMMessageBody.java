// Stand-in for Easemob's EMMessageBody: the content of an in-memory chat message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
