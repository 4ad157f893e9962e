/*
 * Greys out the picture when setmTheme gets 1, by setting a colour filter with saturation 0, which
 * keeps each pixel's brightness and drops its hue. Any other value removes the filter and shows
 * normal colour.
 */
package cn.dalvavex.infiniteindicator.recycle;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A banner picture that can be shown in grey (theme 1) instead of colour (theme 0). */
public class SkinGrakImagView extends AppCompatImageView {

    public SkinGrakImagView(Context context) {
        super(context);
    }

    public SkinGrakImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTheme(int theme) {
        if (theme == 1) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
