/*
 * Holds one Gson, built at class load and shared by all callers, that indents output and leaves
 * HTML characters unescaped.
 */
package com.telnenix.master.httpManage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson that writes indented JSON.
 */
public class GsonFactory {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }
}
