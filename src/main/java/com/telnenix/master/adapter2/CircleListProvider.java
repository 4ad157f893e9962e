/*
 * Binds one circle post row: the title gets keyword characters tinted red and icon images placed
 * before it, and the row also shows comment time, a comment count and a click that opens a detail
 * screen. bindView decides whether the title needs rendering, strips font tags and hands the text
 * to highlightTitle. highlightTitle builds one SpannableStringBuilder in two passes, highlights
 * first and icons second. The keyword given at construction applies to every row this binder
 * renders. A tag on the title view, written after every bind, lets a rebind of the same title at
 * the same position skip the span work.
 */
package com.telnenix.master.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.circle.ExperienceInfoActivity;
import com.telnenix.master.activity.circle.widget.UrlDrawable;
import com.telnenix.master.bean.CircleListBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DrawableSpan;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleListProvider extends ItemViewBinder<CircleListBean.DataBean> {

    /**
     * Search text from the constructor; null or empty turns highlighting off, otherwise it is
     * split on whitespace into tokens.
     */
    private String keyword;

    /**
     * Renders the title into the TextView in place; item supplies the icon URL list, which must be
     * non-null since its size is read directly. The paint's text size is captured first and handed
     * to each UrlDrawable.
     */
    public void highlightTitle(StringBuffer originalStr, TextView title, CircleListBean.DataBean item) {
        try {
            float textSize = title.getPaint().getTextSize();

            SpannableStringBuilder style = new SpannableStringBuilder(originalStr.toString());
            if (this.keyword != null && !"".equals(keyword)) {
                String[] arrays = keyword.split("\\s+");

                for (int i = 0; i < arrays.length; i++) {
                    String pre = arrays[i].replace("\\s+", "");

                    if (TextUtils.isEmpty(pre)) {
                        continue;
                    }
                    // Each token becomes a character class of its quoted characters, so single
                    // characters match, not the whole word: for title "abc" and keyword "ca", the
                    // a and the c are tinted separately and b stays plain.
                    Pattern p = Pattern.compile(("[" + Pattern.quote(pre) + "]"));
                    Matcher m = p.matcher(style);

                    while (m.find()) {
                        // A new span per match, since one span object can cover only one range;
                        // the colour comes from the red colour resource.
                        style.setSpan(new TextAppearanceSpan(null, 0, 0, context.getResources().getColorStateList(R.color.red), null), m.start(0), m.end(0),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                }
            }


            // Icons are inserted after highlighting; SpannableStringBuilder shifts existing spans
            // along with the text, so the red stays on the right characters. Empty URL strings are
            // skipped.
            for (int i = 0; i < item.getIcon_img().size(); i++) {

                if (!item.getIcon_img().get(i).isEmpty()) {
                    // Each icon goes to index 0, so the list ends up reversed: icons [u1, u2] give
                    // "[u2][u1]" before the title.
                    style.insert(0, "[" + item.getIcon_img().get(i) + "]");
                }
            }

            Log.d("saddsadasdasd", "getImageData: "+style.toString());
            //处理图标
            Pattern p = Pattern.compile("\\[[^\\]]+\\]");
            Matcher m = p.matcher(style);


            // Every bracketed run is checked, including one already in the title text; only runs
            // containing "http" get an image span.
            while (m.find()) {
                String ret = m.group();
                if (ret.contains("http")) {
                    // The URL is the run without its enclosing brackets.
                    String urlSub = ret.substring(1, ret.length() - 1);

                        UrlDrawable urlDrawable = new UrlDrawable(title, context, (int) textSize);
                        Drawable drawable = urlDrawable.getDrawable(urlSub);
                        DrawableSpan span = new DrawableSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

                        // The span covers the brackets too, so the whole "[url]" run, brackets
                        // included, carries the image span.
                        style.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
            title.setText(style);

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the title falls back to the font-stripped text with no highlight and
            // no icons.
            title.setText(originalStr);
        }
    }

    /**
     * Passes the row layout to the base binder; keyword may be null.
     */
    public CircleListProvider(@NonNull Context context, String keyword) {
        super(context, R.layout.layout_circle_provider);
        this.keyword = keyword;
    }

    @Override
    public void bindExtra(RecyclerViewHolder viewHolder, CircleListBean.DataBean showdata, int position) {

    }

    @Override
    public void bindView(RecyclerViewHolder viewHolder, final CircleListBean.DataBean bean, int position) {
        TextView title = (TextView) viewHolder.findView(R.id.title);
        LinearLayout mchilckview = (LinearLayout) viewHolder.findView(R.id.mchilckview);
        viewHolder.setText(R.id.time, bean.getComment_time());
        // The count is shown with a fixed suffix appended after the number.
        viewHolder.setText(R.id.commnum, bean.getComment_count() + "评论");
        StringBuffer stringBuffer = new StringBuffer();
        if (bean.getIcon_img() != null && bean.getIcon_img().size() > 0) {
            // Key of title plus position, e.g. title "Tips" at position 3 gives "Tips3"; it must
            // match the key written to the tag after binding.
            String tag=bean.getTitle()+position;

            // The same key on the reused view means the spans it already shows are for this title,
            // so the rebuild and icon loads are skipped.
            if (tag.equals(title.getTag())) {
                //该位置的标题已渲染过
            } else {
                // Font tags are removed by regex, since this path treats the title as plain text
                // and adds its own colour spans.
                stringBuffer.append(bean.getTitle().replaceAll("<font.*?>", "").replaceAll("</font>", ""));
                highlightTitle(stringBuffer, title, bean);
            }

        } else {

            // Without icons the title is parsed as HTML, so its font tags apply; this branch
            // re-renders on every bind.
            title.setText(Html.fromHtml(bean.getTitle()));
        }
        // Written in both branches so a later bind of an icon title compares against what this
        // view last showed.
        title.setTag(bean.getTitle()+position);
        mchilckview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens nothing unless ClickUtils.canClick allows it; the cast requires the
                // binder's context to be an Activity.
                if (ClickUtils.canClick((Activity) context)) {
                    // Type "3" opens ExperienceInfoActivity with the article id, theme id and
                    // comment count; every other type opens the comment list with module type "12"
                    // and flag 2.
                    if ("3".equals(bean.getType())) {
                        Intent intent_pp = new Intent(context, ExperienceInfoActivity.class);
                        intent_pp.putExtra("article_id", "" + bean.getId());
                        intent_pp.putExtra("theme_id", bean.getTheme_id());
                        intent_pp.putExtra("comment_count", bean.getComment_count());
                        intent_pp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_pp);
                    } else {
                        Intent intent = new Intent(context, CommentListActivity.class);
                        intent.putExtra("obj_id", "" + bean.getId());
                        intent.putExtra("module_type", "12");
                        intent.putExtra("flag", 2);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
}
