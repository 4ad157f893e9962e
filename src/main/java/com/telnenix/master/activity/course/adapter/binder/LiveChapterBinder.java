/*
 * Binds each CourseChapterBean to a live lesson row. The row shows its one-based number, title and
 * time, and a status label that is visible only while live. Unstarted lessons are greyed out. A
 * click is routed by live_status: entering the room goes to the owning screen's listener, playback
 * opens through CourseNavigator, and ended or unstarted lessons show a popup.
 */
package com.telnenix.master.activity.course.adapter.binder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.telnenix.master.R;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.popwondow.CourePopWindow;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

/**
 * One live lesson. live_status 1 (live now) enters the room through the listener, 3 (played back)
 * opens its video, 0 (not started) and 2 (ended) show a notice.
 */
public class LiveChapterBinder extends BaseViewProvider<CourseChapterBean> {

    private final LiveChapterListener listener;

    public LiveChapterBinder(Context context, LiveChapterListener listener) {
        // Every row uses the layout_livedetail_item layout.
        super(context, R.layout.layout_livedetail_item);
        this.listener = listener;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final CourseChapterBean bean, int position) {
        TextView ptext = holder.get(R.id.ptext);
        TextView title = holder.get(R.id.title);
        TextView timer = holder.get(R.id.timer);
        TextView liveStatus = holder.get(R.id.zhibostatus);
        // One-based numbering: position 0 shows "1".
        ptext.setText("" + (position + 1));
        title.setText(bean.getTitle());
        timer.setText(bean.getLive_time_str());
        // The status label shows only for status 1 and is hidden for every other value, so
        // recycled rows do not keep it.
        liveStatus.setVisibility(bean.getLive_status() == 1 ? View.VISIBLE : View.GONE);
        // Only status 0 is greyed; every other status, unknown values included, is black.
        int color = bean.getLive_status() == 0 ? Color.parseColor("#A4A1A2") : Color.BLACK;
        title.setTextColor(color);
        ptext.setTextColor(color);
        // The listener is replaced on every bind because rows are recycled. live_status is read at
        // click time, so later changes to the bean count. A status outside 0–3 does nothing.
        holder.get(R.id.onclickline).setOnClickListener(v -> {
            if (bean.getLive_status() == 1) {
                listener.onEnterLiveRoom(bean);
            } else if (bean.getLive_status() == 3) {
                // The video id is turned into a string to pass to the navigator.
                CourseNavigator.openVideo(mContext, bean.getVideo_id() + "");
            } else if (bean.getLive_status() == 2) {
                new XPopup.Builder(mContext).asCustom(new CourePopWindow(mContext, "no_edit", bean.getLive_time_str())).show();
            } else if (bean.getLive_status() == 0) {
                // The long literal keeps the product in long arithmetic, e.g. 1,700,000,000 × 1000
                // would not fit in an int. The result is formatted as yyyy-MM-dd HH:mm:ss.
                String start = CommonUtil.longToString(bean.getStart_live_time() * 1000L, "yyyy-MM-dd HH:mm:ss");
                new XPopup.Builder(mContext).asCustom(new CourePopWindow(mContext, "no_start", start)).show();
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, CourseChapterBean bean, int position) {
    }

    public interface LiveChapterListener {
        void onEnterLiveRoom(CourseChapterBean chapterBean);
    }
}
