/*
 * Declares the queries on minortopic rows, which are keyed by question id, minor-topic id, app id
 * and model type. Inserts replace any row with the same key. Deletes clear either one question's
 * rows or all rows for an app and model type. Updates change only the answer text or the image
 * list of one row, and findTopic delivers one row as an RxJava Single.
 */
package com.telnenix.master.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnenix.master.db.model.MinorTopicEntity;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface MinorTopicDao {

    /**
     * The Single fails with EmptyResultSetException when no row matches.
     */
    @Query("select * from minortopic where questionId = :questionId and appId=:appId and mTopicId = :mTopicId and modelType = :modelType")
    Single<MinorTopicEntity> findTopic(String questionId, String appId, String mTopicId, int modelType);

    @Query("delete  from minortopic where appId=:appId  and modelType = :modelType")
    int deleteByAppAndModelType(String appId, int modelType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MinorTopicEntity> minorTopicEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArray(MinorTopicEntity... minorTopicEntities);

    @Query("delete  from minortopic where questionId = :questionId and appId=:appId  and modelType = :modelType")
    int deleteByQuestionAndAppAndModelType(String questionId, String appId, int modelType);

    @Query("update `minortopic` set mAnsTxt = :ansTxt " +
            "where questionId = :questionId and mTopicId = :mTopicId and appId=:appId and modelType = :modelType")
    void updateAnsTxt(String questionId, String mTopicId, String ansTxt, String appId, int modelType);

    /**
     * The image list passes through DataConverters and is stored as JSON text.
     */
    @Query("update `minortopic` set imgs = :imgs " +
            "where questionId = :questionId and mTopicId = :mTopicId and appId=:appId and modelType = :modelType")
    void updateImgs(String questionId, String mTopicId,  ArrayList<LocalMedia > imgs, String appId, int modelType);
}
