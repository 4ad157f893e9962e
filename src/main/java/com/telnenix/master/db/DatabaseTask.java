/*
 * Declares a Room database with the single minortopic entity at schema version 1. It uses
 * DataConverters for Date and list fields and exposes the DAO.
 */
package com.telnenix.master.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.telnenix.master.db.dao.MinorTopicDao;
import com.telnenix.master.db.model.MinorTopicEntity;

@Database(entities = {MinorTopicEntity.class}, version = 1, exportSchema = false)
@TypeConverters({DataConverters.class})
public abstract class DatabaseTask extends RoomDatabase {
    public abstract MinorTopicDao minorTopicDao();
}
