/*
 * Both methods return the single shared GlideEngine; createEngine builds no new object.
 */
package cn.garlania.com.jimlib.utils;

public class PictureImageEngine {

    public static GlideEngine getInstance() {
        return GlideEngine.getInstance();
    }

    public static GlideEngine createEngine() {
        return GlideEngine.getInstance();
    }
}
