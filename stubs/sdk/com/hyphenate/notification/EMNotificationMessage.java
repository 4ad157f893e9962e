// Stand-in for Easemob's EMNotificationMessage: a push notification's extras (JSON), which the app's receiver reads.
package com.hyphenate.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class EMNotificationMessage implements Parcelable {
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
        extras = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extras);
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
