/*
 * Converts values Room cannot store directly into column values and back. Date becomes
 * epoch-millisecond Long, and String or LocalMedia lists become Gson JSON text. DatabaseTask
 * registers this class, so Room calls these static methods for entity fields and query parameters
 * of these types.
 */
package com.telnenix.master.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class DataConverters {

    @TypeConverter
    public static Date longToDate(Long value) {
        // A null column stays null rather than becoming the epoch.
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToLong(Date date) {
        return date == null ? null : date.getTime();
    }


    @TypeConverter
    public static String stringListToJson(ArrayList<String> labels) {
        Gson gson = new Gson();
        String type = gson.toJson(labels);
        return type;
    }

    @TypeConverter
    public static String localMediaListToJson(ArrayList<LocalMedia> list) {
        Gson gson = new Gson();
        String type = gson.toJson(list);
        return type;
    }

    @TypeConverter
    public static ArrayList<LocalMedia> jsonToLocalMediaList(String json) {
        // The anonymous TypeToken subclass keeps the element type, so Gson rebuilds LocalMedia
        // objects instead of generic maps. Null JSON gives a null list.
        Type mType = new TypeToken<ArrayList<LocalMedia>>() {
        }.getType();
        Gson gson = new Gson();
        ArrayList<LocalMedia> list = gson.fromJson(json, mType);
        return list;
    }

    @TypeConverter
    public static ArrayList<String> jsonToStringList(String json) {
        Type mType = new TypeToken<ArrayList<String>>(){}.getType();
        Gson gson = new Gson();
        ArrayList<String> list = gson.fromJson(json, mType);
        return list;
    }


}
