/*
 * A numeric EditText limited to six characters whose drawing is replaced: onDraw never calls the
 * superclass and instead paints six underlined cells with the current digits centred in them. The
 * TextWatcher forwards every change to the listener and reports completion when the length reaches
 * six.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A verification-code field drawn as one underlined cell per digit. The listener hears every
 * change and, once all cells are filled, the complete code.
 */
public class SeparatedEditText extends AppCompatEditText {

    private static final int CODE_LENGTH = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextChangedListener listener;

    public interface TextChangedListener {
        void onTextChanged(CharSequence text);

        void onComplete(CharSequence text);
    }

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter caps input so the cells never overflow and completion fires at exactly
        // six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        // Removes the default background underline. The cursor is hidden as well, because onDraw
        // never draws through the superclass.
        setBackground(null);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener == null) {
                    return;
                }
                listener.onTextChanged(s);
                // Fires on any change that leaves six characters, so editing a full code fires
                // onComplete again.
                if (s.length() == CODE_LENGTH) {
                    listener.onComplete(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell takes a sixth of the width, and the gap trims a sixth of a cell from each
        // side. Example: a width of 600 gives cells of 100, with the first line running from 16.7
        // to 83.3.
        float cell = getWidth() / (float) CODE_LENGTH;
        float gap = cell / 6;
        // The line sits one stroke width above the bottom so that it is not clipped.
        float lineY = getHeight() - linePaint.getStrokeWidth();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline for vertical centring: top is negative and bottom positive, so this puts the
        // middle of the glyph box at the middle of the view.
        float textY = (getHeight() - fm.bottom - fm.top) / 2;
        CharSequence text = getText();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * cell + gap;
            float right = (i + 1) * cell - gap;
            canvas.drawLine(left, lineY, right, lineY, linePaint);
            // Only filled cells get a digit, drawn at the centre of the cell.
            if (text != null && i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), (left + right) / 2, textY, textPaint);
            }
        }
    }
}
