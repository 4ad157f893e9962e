/*
 * Room row for one sub-question's remark and attachments, also passed between components as a
 * Parcelable. The row is identified by question id, sub-question id, app id and mode together, so
 * the same sub-question saved under two modes gives two rows. writeToParcel and the Parcel
 * constructor must keep the same field order, or every later field is read from the wrong place.
 */
package com.telnenix.master.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

@Entity(tableName = "minortopic", primaryKeys = {"questionId", "mTopicId", "appId", "modelType"})
public class MinorTopicEntity implements Parcelable {
    @NonNull
    public String questionId;
    //小题id
    @NonNull
    public String mTopicId;
    //app_id
    @NonNull
    public String appId;
    //模式
    @NonNull
    public String modelType;
    //备注
    public String remark;
    //附件
    public ArrayList<LocalMedia> mediaList;
    // Defaults to 0 when not set.
    public int sortOrder = 0;

    // No-argument constructor; fields start null except sortOrder.
    public MinorTopicEntity(){

    }
    @NonNull
    public String getModelType() {
        return modelType;
    }

    public ArrayList<LocalMedia> getMediaList() {
        return mediaList;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @NonNull
    public String getQuestionId() {
        return questionId;
    }

    @NonNull
    public String getAppId() {
        return appId;
    }

    public String getRemark() {
        return remark;
    }

    // Getter and setter use the name TopicId for the mTopicId field.
    @NonNull
    public String getTopicId() {
        return mTopicId;
    }

    public void setModelType(@NonNull String modelType) {
        this.modelType = modelType;
    }

    public void setMediaList(ArrayList<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setQuestionId(@NonNull String questionId) {
        this.questionId = questionId;
    }

    public void setAppId(@NonNull String appId) {
        this.appId = appId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setTopicId(@NonNull String topicId) {
        this.mTopicId = topicId;
    }

    @Override
    public int describeContents() {
        // 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.mTopicId);
        dest.writeString(this.appId);
        dest.writeString(this.modelType);
        dest.writeString(this.remark);
        // The typed list uses LocalMedia's own parcel writing; a null list is read back as null.
        dest.writeTypedList(this.mediaList);
        dest.writeInt(this.sortOrder);
    }

    // Reads in the exact order writeToParcel writes: five strings, the media list, then sortOrder.
    protected MinorTopicEntity(Parcel in) {
        this.questionId = in.readString();
        this.mTopicId = in.readString();
        this.appId = in.readString();
        this.modelType = in.readString();
        this.remark = in.readString();
        this.mediaList = in.createTypedArrayList(LocalMedia.CREATOR);
        this.sortOrder = in.readInt();
    }

    // Used by Android to rebuild instances and arrays from a Parcel.
    public static final Creator<MinorTopicEntity> CREATOR = new Creator<MinorTopicEntity>() {
        @Override
        public MinorTopicEntity createFromParcel(Parcel source) {
            return new MinorTopicEntity(source);
        }

        @Override
        public MinorTopicEntity[] newArray(int size) {
            return new MinorTopicEntity[size];
        }
    };
}
