/*
 * Keeps one Room database open per user: the lazily built singleton names each database file after
 * the hashed user id, reuses it while that user stays current, and closes it when the user changes
 * or closeDb runs; getMinTopicDao opens the saved user's database on demand.
 */
package com.telnenix.master.db;

import androidx.room.Room;
import android.content.Context;

import com.telnenix.master.App;
import com.telnenix.master.db.dao.MinorTopicDao;
import com.telnenix.master.utils.ConfigUtils;
import com.telnenix.master.utils.MD5;
import com.telnenix.master.utils.SPUtils;

public class DbManager {
    /**
     * The %s takes the MD5 hash of the user id, not the raw id.
     */
    private final String DB_NAME_FORMAT = "user_kyh_%s";
    private DatabaseTask dataTask;
    private String currentUserId = "";
    private Context context;
    private volatile static DbManager instance = null;

    private DbManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取单例
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 打开数据库
     */
    public DatabaseTask openDb(String userId) {
        // An empty id maps to the shared "temp" database; userId must be non-null.
        if (userId.equals("")) {
            userId = "temp";
        }
        if (dataTask != null) {
            if (currentUserId.equals(userId)) {
                return dataTask;
            } else {
                // A different user's request closes the old database before the new one opens.
                closeDb();
            }
        }
        currentUserId = userId;
        String userIdMD5 = MD5.encrypt(userId);
        dataTask = Room.databaseBuilder(context, DatabaseTask.class, String.format(DB_NAME_FORMAT, userIdMD5))
                .fallbackToDestructiveMigration()
                .build();
        return dataTask;
    }

    /**
     * 关闭数据库
     */
    public void closeDb() {
        if (dataTask != null) {
            dataTask.close();
            dataTask = null;
        }
        currentUserId = "";
    }

    /**
     * 获取单科表
     */
    public MinorTopicDao getMinTopicDao() {
        if (dataTask == null) {
            // Reads the saved user id, defaulting to empty, which openDb turns into "temp".
            String userId = "" + SPUtils.get(App.instance, ConfigUtils.user_id, "");
            dataTask = openDb(userId);
            return dataTask.minorTopicDao();
        } else {
            return dataTask.minorTopicDao();
        }

    }
}
