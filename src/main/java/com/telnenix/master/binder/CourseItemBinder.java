package com.telnenix.master.binder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.adapter2.LiveListItemProvider;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

/**
 * A course card in search results: the course list card with the searched keyword marked in the
 * title. Tapping a card not yet bought asks the listener to share for its unlock activity.
 */
public class CourseItemBinder extends LiveListItemProvider {

    private static final int KEYWORD_COLOR = 0xffef4d3f;
    private String keyword;

    public interface ShareListener {
        /** A card not yet bought was tapped: share for its unlock activity (type is the course type). */
        default void onShareClick(String activityId, int position, int type) {
            onStateChanged(activityId, type, position);
        }

        default void onStateChanged(String activityId, int type, int position) {
        }
    }

    public CourseItemBinder(HeaderFooterAdapter adapter, @NonNull Context context, ShareListener listener) {
        super(adapter, context, (activityId, position) -> {
            Object item = adapter.getItems().get(position);
            int type = item instanceof LiveListBean.DataBean ? ((LiveListBean.DataBean) item).getType() : 0;
            listener.onShareClick(activityId, position, type);
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindView(RecyclerViewHolder holder, LiveListBean.DataBean item, int position) {
        super.bindView(holder, item, position);
        String title = item.getTitle();
        if (TextUtils.isEmpty(keyword) || title == null) {
            return;
        }
        SpannableStringBuilder marked = new SpannableStringBuilder(title);
        int from = title.indexOf(keyword);
        while (from >= 0) {
            marked.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = title.indexOf(keyword, from + keyword.length());
        }
        ((TextView) holder.findView(R.id.name)).setText(marked);
    }
}
