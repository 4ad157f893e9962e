/*
 * Sets the dialog's layout and turns its seek bar into a five-step picker. The starting step comes
 * from AppConstants.defaultValue, clamped into range. User moves are mapped through FONT_SIZES and
 * sent to the listener, if one is set, with the step index.
 */
package com.telnenix.master.activity.circle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.AppConstants;

/**
 * Picks one of five text sizes (level 0 to 4, starting at AppConstants.defaultValue) and reports
 * the size in sp with its level.
 */
public class FontSizeDialog extends Dialog {

    /**
     * The step index maps to sizes in sp two apart, e.g. level 2 is 17 sp.
     */
    private static final float[] FONT_SIZES = {13f, 15f, 17f, 19f, 21f};

    private FontSizeListener listener;

    public FontSizeDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnFontSizeListener(FontSizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_font_size);
        SeekBar seekBar = findViewById(R.id.seekbar);
        // A max of 4 gives exactly five steps, matching the array.
        seekBar.setMax(FONT_SIZES.length - 1);
        // Clamps the stored value into 0–4, e.g. 7 becomes 4 and -1 becomes 0, so a bad value
        // cannot overflow the array.
        seekBar.setProgress(Math.max(0, Math.min(FONT_SIZES.length - 1, AppConstants.defaultValue)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags report, so setting the progress above does not fire. The
                // listener field is read at change time, so it may be set after the dialog is
                // built.
                if (fromUser && listener != null) {
                    listener.onFontSizeChanged(FONT_SIZES[progress], progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public interface FontSizeListener {
        void onFontSizeChanged(float fontSize, int level);
    }
}
