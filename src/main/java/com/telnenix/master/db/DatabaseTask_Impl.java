/*
 * Implements DatabaseTask for Room. It builds the SQLite open helper that creates, validates and
 * drops the minortopic table, sets up change tracking for that table, and lazily creates one
 * MinorTopicDaoImpl. Room calls createOpenHelper and createInvalidationTracker while the database
 * is built. The helper's callbacks then run when the file is created, opened or migrated. The
 * schema in createAllTables and the expected columns in onValidateSchema must agree with the
 * entity, or opening fails.
 */
package com.telnenix.master.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telnenix.master.db.dao.MinorTopicDao;
import com.telnenix.master.db.dao.MinorTopicDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DatabaseTask_Impl extends DatabaseTask {
  private volatile MinorTopicDao _minorTopicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The two hash strings passed at the end are
    // compared with the hash stored in room_master_table, which catches a schema change that the
    // version number did not.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key is questionId, mTopicId, appId and modelType. userId is stored but is
        // not part of the key, so rows that differ only in userId collide.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `minortopic` (`questionId` TEXT NOT NULL, `mTopicId` TEXT NOT NULL, `userId` TEXT NOT NULL, `appId` TEXT NOT NULL, `mAnsTxt` TEXT, `imgs` TEXT, `modelType` INTEGER NOT NULL, PRIMARY KEY(`questionId`, `mTopicId`, `appId`, `modelType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema's identity hash so that later opens can compare against it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0dbc99ddde5aa415a452d483281a7a7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `minortopic`");
        // dropAllTables runs during destructive migration, and the registered callbacks are told
        // the data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened handle for RoomDatabase and starts the invalidation tracker on it
        // before any user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMinortopic = new HashMap<String, TableInfo.Column>(7);
        // The boolean marks NOT NULL, and the fourth argument is the column's position in the
        // primary key, from 1 to 4, with 0 meaning not in the key. Example: appId is 3 because it
        // is third in PRIMARY KEY(...).
        _columnsMinortopic.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMinortopic.put("mTopicId", new TableInfo.Column("mTopicId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMinortopic.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMinortopic.put("appId", new TableInfo.Column("appId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMinortopic.put("mAnsTxt", new TableInfo.Column("mAnsTxt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMinortopic.put("imgs", new TableInfo.Column("imgs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMinortopic.put("modelType", new TableInfo.Column("modelType", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMinortopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMinortopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMinortopic = new TableInfo("minortopic", _columnsMinortopic, _foreignKeysMinortopic, _indicesMinortopic);
        final TableInfo _existingMinortopic = TableInfo.read(_db, "minortopic");
        // Any difference in columns, types, nullability or key positions fails validation. Room
        // then refuses to open the database and reports the expected and found tables.
        if (! _infoMinortopic.equals(_existingMinortopic)) {
          return new RoomOpenHelper.ValidationResult(false, "minortopic(com.telnenix.master.db.model.MinorTopicEntity).\n"
                  + " Expected:\n" + _infoMinortopic + "\n"
                  + " Found:\n" + _existingMinortopic);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b0dbc99ddde5aa415a452d483281a7a7", "73e1e80c618fe0159d1dada937cb199c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of minortopic are notified after writes to that table. There are no shadow tables
    // or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "minortopic");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `minortopic`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint moves the pages into the main file and
      // VACUUM shrinks it. VACUUM is skipped inside an outer transaction, where SQLite rejects it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MinorTopicDao minorTopicDao() {
    // Double-checked creation: the volatile field lets callers skip the lock once the DAO is set,
    // and the lock keeps it to one DAO instance per database.
    if (_minorTopicDao != null) {
      return _minorTopicDao;
    } else {
      synchronized(this) {
        if(_minorTopicDao == null) {
          _minorTopicDao = new MinorTopicDaoImpl(this);
        }
        return _minorTopicDao;
      }
    }
  }
}
