// Stand-in for Easemob's EMNotificationMessage: a push notification's title, content and extras (JSON).
package com.hyphenate.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class EMNotificationMessage implements Parcelable {
    String notificationTitle;
    String notificationContent;
    String extras;

    public static final Creator<EMNotificationMessage> CREATOR = new Creator<EMNotificationMessage>() {
        @Override
        public EMNotificationMessage createFromParcel(Parcel in) {
            return new EMNotificationMessage(in);
        }

        @Override
        public EMNotificationMessage[] newArray(int size) {
            return new EMNotificationMessage[size];
        }
    };

    public EMNotificationMessage() {
    }

    protected EMNotificationMessage(Parcel in) {
        notificationTitle = in.readString();
        notificationContent = in.readString();
        extras = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationTitle);
        dest.writeString(notificationContent);
        dest.writeString(extras);
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
