/*
 * Center popup showing a title, a message and a verify line, with an icon and verify color chosen
 * by type. Literal "\n" sequences and "/n" in the message become line breaks. When verifyText is
 * empty, the row holding it is hidden and a span near the end of the message, sized by tail and
 * extra, is highlighted instead.
 */
package com.telnenix.master.activity.rank.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.utils.StringUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ToastPopWindow extends CenterPopupView {
    public String verifyText, type, tail, extra, title, content;

    public ToastPopWindow(@NonNull Context context, String title, String content, String verifyText, String type) {
        super(context);
        this.content = content;
        this.title = title;
        this.verifyText = verifyText;
        this.type = type;
    }

    public ToastPopWindow(@NonNull Context context, String title, String content, String verifyText, String type, String tail, String extra) {
        super(context);
        this.content = content;
        this.title = title;
        this.verifyText = verifyText;
        this.type = type;
        this.tail = tail;
        this.extra = extra;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_toast_pop;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout linearLayout = findViewById(R.id.linview);
        ImageView imageView = findViewById(R.id.image);
        TextView content = findViewById(R.id.tvText);
        content.setText(this.content.replace("\\n", "\n").replace("/n", "\n"));
        TextView title = findViewById(R.id.title);
        title.setText(this.title);
        TextView textView = findViewById(R.id.yanzheng);
        // Only an empty verifyText takes this path; the hidden row's text is still set below.
        if (verifyText.equals("")) {
            linearLayout.setVisibility(GONE);
            try {
                if (!TextUtils.isEmpty("" + this.content)) {
                    String str = this.content.replace("\\n", "\n").replace("/n", "\n");
                    String currentString = str;
                    // The message is taken to end with tail, one separator character, then extra.
                    // Example: a 20-character message with extra "OK" and tail "Name" gives 20 - 2
                    // - 1 - 4 = 13, so the range 13 to 17 covering tail is passed to
                    // highlightRange.
                    int content2End = currentString.length() - ("" + extra).length() - 1 - ("" + tail).length();
                    int content2Start = content2End;
                    CharSequence tailString = StringUtils.highlightRange(currentString, content2Start, content2Start + ("" + tail).length());
                    content.setText(tailString);
                }
            } catch (Exception e) {
                // If highlighting fails, the plain message set earlier stays on screen.
                e.printStackTrace();
            }

        }
        textView.setText(verifyText);
        // Exactly "2" and "1" get their own icon and color; any other type falls to the third icon
        // with a red verify color.
        if (type.equals("2")) {
            Glide.with(getContext()).load(R.drawable.rokimg).into(imageView);
            textView.setTextColor(Color.parseColor("#519941"));
        } else if (type.equals("1")) {
            Glide.with(getContext()).load(R.drawable.rnoimg).into(imageView);
            textView.setTextColor(Color.parseColor("#9A9A9A"));
        } else {
            Glide.with(getContext()).load(R.drawable.rorimg).into(imageView);
            textView.setTextColor(Color.parseColor("#cd4545"));
        }
    }
}
