package cn.dalvavex.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

/** Loads a banner page's picture into its view. */
public interface ImageLoader {
    void load(Context context, ImageView targetView, Object res);
}
