// Stand-in for JPush's DefaultPushNotificationBuilder (not served by any registry): the default look of a push notification.
package cn.jpush.android.api;

public class DefaultPushNotificationBuilder {
}
