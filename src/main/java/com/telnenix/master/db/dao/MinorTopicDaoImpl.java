/*
 * Carries out each MinorTopicDao query against the Room database passed to the constructor. Writes
 * bind their parameters in SQL placeholder order onto reusable compiled statements. Each write
 * runs inside a transaction that commits only if the statement succeeds. findTopic instead defers
 * its query until the returned Single is subscribed. Entity list fields pass through
 * DataConverters in both directions, so the imgs column holds JSON text.
 */
package com.telnenix.master.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnenix.master.db.DataConverters;
import com.telnenix.master.db.model.MinorTopicEntity;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MinorTopicDaoImpl implements MinorTopicDao {
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE. An entity whose four key columns match an
   * existing row replaces that row, userId included.
   */
  private final EntityInsertionAdapter<MinorTopicEntity> __insertionAdapterOfMinorTopicEntity;

  /**
   * Each shared statement is compiled once and then reused. Every acquire must be paired with
   * release, which each method does in finally; otherwise later calls compile a fresh statement
   * each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByQuestion;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByApp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnsTxt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImgs;

  public MinorTopicDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMinorTopicEntity = new EntityInsertionAdapter<MinorTopicEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `minortopic` (`questionId`,`mTopicId`,`userId`,`appId`,`mAnsTxt`,`imgs`,`modelType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MinorTopicEntity value) {
        // Binding order follows the column list in createQuery, from 1 questionId to 7 modelType.
        // The table declares the key columns and userId NOT NULL, so a null in those fields makes
        // the insert fail.
        if (value.questionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.questionId);
        }
        if (value.topicId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.topicId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.appId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.appId);
        }
        if (value.ansTxt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ansTxt);
        }
        final String _tmp;
        // The media list is stored in column 6 as Gson JSON.
        _tmp = DataConverters.localMediaListToJson(value.mediaList);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.modelType);
      }
    };
    this.__preparedStmtOfDeleteByQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from minortopic where questionId = ? and appId=?  and modelType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByApp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from minortopic where appId=?  and modelType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAnsTxt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update `minortopic` set mAnsTxt = ? where questionId = ? and mTopicId = ? and appId=? and modelType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImgs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update `minortopic` set imgs = ? where questionId = ? and mTopicId = ? and appId=? and modelType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<MinorTopicEntity> minorTopicEntities) {
    // The adapter inserts one entity at a time, and the single transaction makes the whole list
    // land or none of it. An empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMinorTopicEntity.insert(minorTopicEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertArray(MinorTopicEntity... minorTopicEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMinorTopicEntity.insert(minorTopicEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByQuestionAndAppAndModelType(String questionId, String appId, int modelType) {
    __db.assertNotSuspendingTransaction();
    // Parameters bind in the order of the ? marks: questionId, then appId, then modelType.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByQuestion.acquire();
    int _argIndex = 1;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    _argIndex = 2;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 when nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends so that the next call can reuse it.
      __preparedStmtOfDeleteByQuestion.release(_stmt);
    }
  }

  @Override
  public int deleteByAppAndModelType(String appId, int modelType) {
    __db.assertNotSuspendingTransaction();
    // Example: appId "a1" with modelType 2 deletes the rows of every question for that app and
    // type.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByApp.acquire();
    int _argIndex = 1;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByApp.release(_stmt);
    }
  }

  @Override
  public void updateAnsTxt(String questionId, String mTopicId, String ansTxt, String appId,
      int modelType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnsTxt.acquire();
    // The new value binds first because it is the first ? in the SET clause. The four WHERE values
    // follow as 2 to 5, in a different order from the method's arguments.
    int _argIndex = 1;
    if (ansTxt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ansTxt);
    }
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    _argIndex = 3;
    if (mTopicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mTopicId);
    }
    _argIndex = 4;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a key with no row changes nothing and reports
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAnsTxt.release(_stmt);
    }
  }

  @Override
  public void updateImgs(String questionId, String mTopicId, ArrayList<LocalMedia> imgs,
      String appId, int modelType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImgs.acquire();
    int _argIndex = 1;
    final String _tmp;
    // The list is converted to JSON before binding. Gson writes a null list as the JSON text null.
    _tmp = DataConverters.localMediaListToJson(imgs);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    _argIndex = 3;
    if (mTopicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mTopicId);
    }
    _argIndex = 4;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, modelType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImgs.release(_stmt);
    }
  }

  @Override
  public Single<MinorTopicEntity> findTopic(String questionId, String appId, String mTopicId,
      int modelType) {
    final String _sql = "select * from minortopic where questionId = ? and appId=? and mTopicId = ? and modelType = ?";
    // Borrows a pooled query sized for four arguments. It goes back to the pool only in the
    // callable's finalize, so subscribing to the same Single again reruns the query with the same
    // bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    if (mTopicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mTopicId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, modelType);
    final Callable<MinorTopicEntity> _callable = new Callable<MinorTopicEntity>() {
      @Override
      public MinorTopicEntity call() throws Exception {
        // Runs once per subscription, on the subscribing thread. The cursor is not copied and is
        // closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter, and a
          // missing column throws.
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "mTopicId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfAnsTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "mAnsTxt");
          final int _cursorIndexOfMediaList = CursorUtil.getColumnIndexOrThrow(_cursor, "imgs");
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final MinorTopicEntity _result;
          // Only the first row is read. All four key columns are matched by equality, so at most
          // one row can match.
          if(_cursor.moveToFirst()) {
            _result = new MinorTopicEntity();
            _result.questionId = _cursor.getString(_cursorIndexOfQuestionId);
            _result.topicId = _cursor.getString(_cursorIndexOfTopicId);
            _result.userId = _cursor.getString(_cursorIndexOfUserId);
            _result.appId = _cursor.getString(_cursorIndexOfAppId);
            _result.ansTxt = _cursor.getString(_cursorIndexOfAnsTxt);
            // A null imgs column gives a null list, because Gson returns null for null input.
            _result.mediaList = DataConverters.jsonToLocalMediaList(_cursor.getString(_cursorIndexOfMediaList));
            _result.modelType = _cursor.getInt(_cursorIndexOfModelType);
          } else {
            _result = null;
          }
          if (_result == null) {
            // An empty result becomes an error on the Single, because an RxJava Single cannot emit
            // null.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is garbage-collected.
        _statement.release();
      }
    };
    return RxRoom.createSingle(_callable);
  }
}
