/*
 * Returns the one shared GlideEngine, the object that GlideEngine.getInstance() holds.
 */
package cn.garlania.com.jimlib.utils;

public class ImageEngineHolder {

    public static GlideEngine getInstance() {
        return GlideEngine.getInstance();
    }
}
