/*
 * Another accessor for the single GlideEngine instance; nothing new is created.
 */
package cn.garlania.com.jimlib.utils;

public class PictureEngine {

    public static GlideEngine getInstance() {
        return GlideEngine.getInstance();
    }
}
