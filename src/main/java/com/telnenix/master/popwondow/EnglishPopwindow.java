/*
 * Builds the bottom sheet in onCreate, filling one TextView with the material parsed from HTML and
 * closing on the close button.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telnenix.master.R;

/**
 * Shows an English question's reading material (HTML text) from the bottom.
 */
public class EnglishPopwindow extends BottomPopupView {

    private final String material;

    public EnglishPopwindow(@NonNull Context context, String material) {
        super(context);
        this.material = material;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_english_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView materialView = findViewById(R.id.tv_material);
        // Null material shows empty text; otherwise Html.fromHtml turns the tags into styled text
        // rather than showing them.
        materialView.setText(material == null ? "" : Html.fromHtml(material));
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
