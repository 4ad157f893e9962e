/*
 * Holds one process-wide Room database at a time, with a separate database file for each user key.
 * openDatabase reuses the open database when the key matches, and otherwise closes it and builds a
 * new one. getMinorTopicDao opens a database lazily from the user id saved in preferences. close
 * drops the database and clears the key, so the next access opens afresh.
 */
package com.telnenix.master.db;

import android.content.Context;

import androidx.room.Room;

import com.telnenix.master.App;
import com.telnenix.master.db.dao.MinorTopicDao;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.Md5Encrypter;
import com.telnenix.master.utils.PrefsUtil;

public class DatabaseManager {

    private Context appContext;

    private static volatile DatabaseManager instance;

    private final String tableNameFormat = "user_kyh_%s";

    private DatabaseTask database;

    private String userKey = "";

    private DatabaseManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the volatile field lets threads that see a non-null instance skip
     * the lock, and the lock stops two instances being built.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        userKey = "";
    }

    public MinorTopicDao getMinorTopicDao() {
        if (database == null) {
            // The concatenation below turns whatever object is stored into text for the key.
            Object userId = PrefsUtil.get(App.instance, AppConstants.userId, "");
            database = openDatabase(userId + "");
            return database.minorTopicDao();
        }
        return database.minorTopicDao();
    }

    // Each user key gets its own database file, named after the hashed key.
    public DatabaseTask openDatabase(String key) {
        // An empty key maps to "temp", so every caller without an id shares that one file.
        if (key.equals("")) {
            key = "temp";
        }
        if (database != null) {
            if (userKey.equals(key)) {
                return database;
            } else {
                this.close();
            }
        }
        this.userKey = key;
        String encrypt = Md5Encrypter.md5(key);
        // Example: key "temp" gives "user_kyh_" followed by the hash of "temp". With destructive
        // fallback, a schema version change that has no migration drops the existing rows.
        database = Room.databaseBuilder(appContext, DatabaseTask.class,
                String.format(tableNameFormat, encrypt)).fallbackToDestructiveMigration().build();
        return database;
    }

}
