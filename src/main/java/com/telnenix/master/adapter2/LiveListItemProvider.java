/*
 * Binds one live or recorded course item into a card row and refreshes its purchase controls.
 * bindView fills in the title, tips, labels, a live-status badge, a horizontal teacher list and
 * the click handlers. The pass flag picks the layout: 1 shows the study and join buttons, any
 * other value shows price and join count. Tapping the card of an item whose pass is 0 hands the
 * activity id and current position to the OnJoinClickListener given at construction. The
 * HeaderFooterAdapter is read only to tell whether the row is the last item.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CourseDetailActivity;
import com.telnenix.master.activity.LiveDetailListActivity;
import com.telnenix.master.adapter.ImageTeacherAdapter;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.popwondow.TeachAddPopWindow;
import com.telnenix.master.utils.StringUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class LiveListItemProvider extends ItemViewBinder<LiveListBean.DataBean> {
    private Context mContext;
    /**
     * Only read in bindView, to compare the row position with the last index of its item list.
     */
    private HeaderFooterAdapter headerFooterAdapter;

    public LiveListItemProvider(HeaderFooterAdapter headerFooterAdapter, @NonNull Context context,OnJoinClickListener listener) {
        super(context, R.layout.layout_recording_provider);
        this.mContext=context;
        this.joinListener = listener;
        this.headerFooterAdapter=headerFooterAdapter;
    }

    /**
     * Fired only from the card click, with the activity id turned into a string and the adapter
     * position read at click time.
     */
    public interface OnJoinClickListener {
        void onJoinClick(String activityId,int position);
    }

    private OnJoinClickListener joinListener;

    /**
     * Partial refresh: shows the button bar and hides the price bar without checking pass, then
     * sets the join button from the assistant flag alone.
     */
    @Override
    public void refreshView(RecyclerViewHolder holder, LiveListBean.DataBean item, int position) {
        View liveStatusView = holder.findView(R.id.livebuttom);
        liveStatusView.setVisibility(View.VISIBLE);
        View liveprice = holder.findView(R.id.liveline);
        liveprice.setVisibility(View.GONE);
        if (item.getIs_open_assistant() == 1) {
            View joinclassview = holder.findView(R.id.joinclass);
            joinclassview.setVisibility(View.VISIBLE);
        } else {
            View joinclassview = holder.findView(R.id.joinclass);
            joinclassview.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindView(RecyclerViewHolder holder, LiveListBean.DataBean item, int position) {
        TextView nameView = (TextView) holder.findView(R.id.name);
        TextView timeView = (TextView) holder.findView(R.id.time);
        RecyclerView recycle = (RecyclerView) holder.findView(R.id.recycle);
        TextView livestate = (TextView) holder.findView(R.id.livestatus);
        LinearLayout liveStatusView = (LinearLayout) holder.findView(R.id.livebuttom);
        TextView joinclassview = (TextView) holder.findView(R.id.joinclass);
        TextView livelearnview = (TextView) holder.findView(R.id.livelearn);
        LinearLayout liveprice = (LinearLayout) holder.findView(R.id.liveline);
        TextView liveprices = (TextView) holder.findView(R.id.liveprice);
        TextView livenum = (TextView) holder.findView(R.id.livenum);
        View view = holder.findView(R.id.view);
        TextView tvLabel = (TextView) holder.findView(R.id.logotitle);
        // A null label list gives empty text; otherwise entries are joined with single spaces, so
        // ["A","B"] shows "A B".
        tvLabel.setText(item.getLabel() == null ? "" : android.text.TextUtils.join(" ", item.getLabel()));
        nameView.setText(item.getTitle());
        timeView.setText(item.getTips());
        // The badge appears only for type 1 with status 0 or 1, and the selected state tells those
        // two apart; every other case hides it and clears its text and selection, so a recycled
        // row keeps no old badge.
        if (item.getType() == 1) {
            livestate.setVisibility(View.VISIBLE);
            if (item.getStatus() == 0) {
                livestate.setSelected(false);
                livestate.setText("直播");
            } else if (item.getStatus() == 1) {
                livestate.setSelected(true);
                livestate.setText("直播中");
            } else {
                livestate.setVisibility(View.GONE);
                livestate.setSelected(false);
                livestate.setText("");
            }
        } else {
            livestate.setVisibility(View.GONE);
            livestate.setSelected(false);
            livestate.setText("");
        }
        // Shows the extra view only on the last item: with 5 items, position 4 shows it and
        // positions 0 to 3 hide it.
        if (headerFooterAdapter.getItems().size() - 1==position) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // A new popup is built on each click from the item's assistant data.
        joinclassview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachAddPopWindow enableClearWindow = new TeachAddPopWindow(mContext, item.getAssistant());
                new com.lxj.xpopup.XPopup.Builder(mContext).asCustom(enableClearWindow).show();
            }
        });
        // Type 1 opens LiveDetailListActivity, any other type opens CourseDetailActivity; both get
        // the id as a string extra, so 42 is sent as "42".
        livelearnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 1) {
                    Intent ii = new Intent(mContext, LiveDetailListActivity.class);
                    ii.putExtra("id", item.getId() + "");
                    mContext.startActivity(ii);
                } else {
                    Intent ii = new Intent(mContext, CourseDetailActivity.class);
                    ii.putExtra("id", item.getId() + "");
                    mContext.startActivity(ii);
                }
            }
        });
        // Both branches set the visibility of both bars, so a recycled row never shows both.
        if (item.getPass() == 1) {
            liveStatusView.setVisibility(View.VISIBLE);
            liveprice.setVisibility(View.GONE);
            if (item.getIs_open_assistant() == 1) {
                joinclassview.setVisibility(View.VISIBLE);
            } else {
                joinclassview.setVisibility(View.GONE);
            }
        } else {
            liveStatusView.setVisibility(View.GONE);
            liveprice.setVisibility(View.VISIBLE);
            liveprices.setText(StringUtils.sizeSpan("¥ " + item.getPrice(), 0, 1, 12));
            // The join count is turned into text by concatenation, so 0 shows "0".
            livenum.setText("" + item.getJoin_count());
        }
        // A new layout manager and teacher adapter are made on every bind, so the horizontal list
        // always matches the current item.
        LinearLayoutManager mgr = new LinearLayoutManager(mContext);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(mgr);
        recycle.setAdapter(new ImageTeacherAdapter(item.getTeacher(), "0"));
        CardView cardviewid = (CardView) holder.findView(R.id.cardviewid);
        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, not the bound position, so it follows
                // later moves and can be RecyclerView.NO_POSITION while the row is being removed.
                if (item.getPass() == 0) {
                    // 未购买时通知监听
                    joinListener.onJoinClick(item.getActivity_id()+"",holder.getAdapterPosition());
                }
            }
        });
    }
}
