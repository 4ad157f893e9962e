/*
 * Binds one circle-list entry into layout_circle_provider. It fills in the time and the comment
 * count, builds the title and sets a click handler on the mchilckview row. When the bean carries
 * icon_img entries, they are turned into bracketed tokens placed before the title, and
 * getImageData replaces each token that contains "http" with an inline image sized to the title
 * text. Without icons, the title is rendered as HTML. The title view's tag holds the title plus
 * the position, so binding the same entry at the same position again skips the span rebuild.
 */
package com.telnenix.master.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.circle.widget.URLImageParser;
import com.telnenix.master.bean.CircleListBean;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.StickerSpan;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleListDataProvider extends BaseViewProvider<CircleListBean.DataBean> {
    public CircleListDataProvider(@NonNull Context context) {
        super(context, R.layout.layout_circle_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, CircleListBean.DataBean bean, int position) {
        TextView title = (TextView) holder.get(R.id.title);
        LinearLayout mchilckview = (LinearLayout) holder.get(R.id.mchilckview);
        holder.setText(R.id.time, bean.getComment_time()
        );
        // The int count is joined to a fixed suffix string, so a count of 0 still shows "0"
        // followed by that suffix.
        holder.setText(R.id.commnum, bean.getComment_count() + "评论");
        StringBuffer stringBuffer = new StringBuffer();
        if (bean.getIcon_img() != null && bean.getIcon_img().size() > 0) {
            // The tag acts as a cache key. For example, title "A" at position 2 leaves the tag
            // "A2", so a later bind of "A" at 2 into this view keeps the spans already set.
            if (!(bean.getTitle() + position).equals(title.getTag())) {
                for (int i = 0; i < bean.getIcon_img().size(); i++) {
                    if (!bean.getIcon_img().get(i).isEmpty()) {
                        // Only non-empty icon entries are wrapped. Icons u1 and u2 with title T
                        // give "[u1][u2]T", so the images appear ahead of the title text.
                        stringBuffer.append("[" + bean.getIcon_img().get(i) + "]");
                    }
                }
                stringBuffer.append(bean.getTitle());
                getImageData(stringBuffer, title);
            }
        } else {
            // The tag check is not used in this branch, so the HTML is parsed again on every bind.
            title.setText(Html.fromHtml(bean.getTitle()));
        }
        // The tag is written after either branch. A later icon-bearing entry bound into the same
        // view has a different key and is rebuilt.
        title.setTag(bean.getTitle() + position);
        mchilckview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only a logged-in user goes on to the comment list. The cast requires mContext to
               // be an Activity.
               boolean isloginnum= CommonUtil.isLoginUser((Activity) mContext);
                if (isloginnum){
                    // Opens the comment list for this entry with its id as a string, module type
                    // "12" and flag 2. The new-task flag lets it start from a non-Activity
                    // context.
                    Intent commentListintent = new Intent(mContext, CommentListActivity.class);
                    commentListintent.putExtra("obj_id", "" + bean.getId());
                    commentListintent.putExtra("module_type", "12");
                    commentListintent.putExtra("flag", 2);
                    commentListintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(commentListintent);
                }


            }
        });
    }


    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, CircleListBean.DataBean bean, int position) {

    }

    /**
     * Scans the text for tokens that match "[", then one or more non-"]" characters, then "]".
     * Tokens containing "http" lose their brackets, and the rest is passed to URLImageParser at
     * the current text size. The resulting StickerSpan covers the whole bracketed range, so the
     * image is drawn in place of the raw token text. Tokens without "http" remain as plain text.
     */
    public void getImageData(StringBuffer stringBuffer, TextView mTextView) {
        try {
            TextPaint p = mTextView.getPaint();
            float ftSize = p.getTextSize();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(stringBuffer.toString());
            String regexSmiley = "\\[[^\\]]+\\]";
            Pattern patternEmoticon = Pattern.compile(regexSmiley);
            Matcher matcherEmoticon = patternEmoticon.matcher(stringBuffer.toString());
            while (matcherEmoticon.find()) {
                String imgStr = matcherEmoticon.group();
                if (imgStr.contains("http")) {
                    // Strips the first and last characters, so "[httpX]" becomes "httpX".
                    String _imgStr = imgStr.substring(1, imgStr.length() - 1);
                    Drawable drawable = new URLImageParser(mTextView, mContext, (int) ftSize).getDrawable(_imgStr);
                    StickerSpan imageSpan = new StickerSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // Start and end come from a matcher over the same string the builder was made
                    // from, so the span offsets line up with the builder's text.
                    spannableString.setSpan(imageSpan, matcherEmoticon.start(), matcherEmoticon.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mTextView.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
            mTextView.setText(stringBuffer);
        }
    }

}
