/*
 * Looks up resource ids by name within the app's own package, and for colors, drawables, strings,
 * XML and int arrays also loads the value. init stores the package name and Resources in static
 * fields that every method reads, so it must be called first.
 */
package com.telnenix.master.activity.purchase.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    //包名
    private static String packageName;
    //获取到通过Resources可以获取包中所有可用资源

    private static Resources resources;



    //根据传入的名称在anim文件夹下获取对应的资源
    public static int getAnimId(String key) {
        // getIdentifier returns 0 when no resource of that name and type exists, so
        // getAnimId("missing") gives 0.
        return resources.getIdentifier(key, "anim", packageName);
    }

    public static int getAttrId(String key) {
        return resources.getIdentifier(key, "attr", packageName);
    }

    public static int getColor(String key) {
        // With an unknown key the id is 0, and Resources then throws NotFoundException instead of
        // returning a default; the same holds for drawables, strings and XML.
        return resources.getColor(getColorId(key));
    }

    public static int getColorId(String key) {
        return resources.getIdentifier(key, "color", packageName);
    }

    public static int getDimenId(String key) {
        return resources.getIdentifier(key, "dimen", packageName);
    }

    public static Drawable getDrawable(String key) {
        return resources.getDrawable(getDrawableId(key));
    }


    public static int getDrawableId(String key) {
        return resources.getIdentifier(key, "drawable", packageName);
    }

    public static int[] getIntArray(String key) {
        // Same failure on an unknown name: the id is 0 and getIntArray throws.
        return resources.getIntArray(resources.getIdentifier(key, "array", packageName));

    }

    public static int getLayoutId(String key) {
        return resources.getIdentifier(key, "layout", packageName);
    }

    public static int getRawId(String key) {
        return resources.getIdentifier(key, "raw", packageName);
    }

    public static String getString(String key) {
        return resources.getString(getStringId(key));
    }

    public static int getStringId(String key) {
        return resources.getIdentifier(key, "string", packageName);
    }


    public static int getStyleId(String key) {
        return resources.getIdentifier(key, "style", packageName);
    }

    public static int getIdId(String key) {
        return resources.getIdentifier(key, "id", packageName);
    }

    public static XmlResourceParser getXml(String key) {
        return resources.getXml(getXmlId(key));
    }

    public static int getXmlId(String key) {
        return resources.getIdentifier(key, "xml", packageName);
    }

    /**
     * Until this runs, every getter fails with a NullPointerException on the null resources field.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
    }
}
