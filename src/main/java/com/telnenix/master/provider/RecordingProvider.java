/*
 * Binds one course row: label tags, title, tips, a live-status badge, a horizontal strip of
 * teacher avatars, and either purchased-state buttons or the price and join count. The pass value
 * picks which block shows. When pass is 1, the row shows the learn button and, if
 * is_open_assistant is 1, a join-assistant button that opens a TeachAddPopWindow through XPopup.
 * When pass is 0, it shows the price and makes the whole card report its jurisdiction id and
 * position to the OnClickItem callback. The learn button routes type 1 to LiveDetailListActivity
 * and other types to CourseDetailActivity, and onBindRefreshView switches a bound row to the
 * purchased layout without rebinding its content.
 */
package com.telnenix.master.provider;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CourseDetailActivity;
import com.telnenix.master.activity.LiveDetailListActivity;
import com.telnenix.master.adapter.ImageTeacherAdapter;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.popwondow.TeachAddPopWindow;
import com.telnenix.master.utils.CharacterParser;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.lxj.xpopup.XPopup;

/**
 * 录播课
 */
public class RecordingProvider extends BaseViewProvider<LiveListBean.DataBean> {
    /**
     * Its data list size decides which row counts as the last one and shows the bottom divider.
     */
    private HeaderFooterAdapter adapter;
    private Context mContext;
    /**
     * Receives card taps on unpurchased courses; set once in the constructor.
     */
    private OnClickItem onClickItem;

    public RecordingProvider(HeaderFooterAdapter adapter,@NonNull Context context,OnClickItem onClickItem) {
        super(context, R.layout.layout_recording_provider);
        mContext = context;
        this.onClickItem=onClickItem;
        this.adapter = adapter;
    }

    @Override
    public void onBindView(final RecyclerViewHolder holder, final LiveListBean.DataBean bean, int position) {
        //标签 课程名称 时间 操作按钮 开课时间直播还是录播，间隔线
        //课程名称
        TextView name = (TextView) holder.get(R.id.name);
        //课程描述
        TextView time = (TextView) holder.get(R.id.time);
        //老师
        RecyclerView recycle = (RecyclerView) holder.get(R.id.recycle);
        //直播状态
        TextView livestatus = (TextView) holder.get(R.id.livestatus);
        //已购买时的操作按钮
        LinearLayout livebuttom = (LinearLayout) holder.get(R.id.livebuttom);
        //加入助教群
        TextView joinclass = (TextView) holder.get(R.id.joinclass);
        //学习按钮
        TextView livelearn = (TextView) holder.get(R.id.livelearn);
        //操作与价格
        LinearLayout liveline = (LinearLayout) holder.get(R.id.liveline);
        //标签
        TextView logotitle = (TextView) holder.get(R.id.logotitle);
        //价格   已学习人数
        TextView liveprice = (TextView) holder.get(R.id.liveprice);
        TextView livenum = (TextView) holder.get(R.id.livenum);
        //最后一项显示的间隔
        View view = (View) holder.get(R.id.view);
        //标签
        logotitle.setText(bean.getLabel() == null ? "" : android.text.TextUtils.join(" ", bean.getLabel()));
        //name
        name.setText(bean.getTitle());
        time.setText(bean.getTips());
        // Only type 1 rows can show a badge: status 0 shows an unselected 直播, status 1 a selected
        // 直播中, and any other status hides it. Every branch also resets text and selection, so a
        // recycled row never keeps the previous badge.
        if (bean.getType() == 1) {
            livestatus.setVisibility(View.VISIBLE);
            if (bean.getStatus() == 0) {           //0直播，1正在直播
                livestatus.setSelected(false);
                livestatus.setText("直播");
            } else if (bean.getStatus() == 1) {
                livestatus.setSelected(true);
                livestatus.setText("直播中");
            } else {
                livestatus.setVisibility(View.GONE);
                livestatus.setSelected(false);
                livestatus.setText("");
            }

        } else {
            livestatus.setVisibility(View.GONE);
            livestatus.setSelected(false);
            livestatus.setText("");
        }


        // The divider shows only on the last item; with five items, only position 4 shows it.
        if (adapter.getDatas().size()-1==position) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        joinclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built afresh on each tap from the bean's assistant data.
                TeachAddPopWindow teachAddPopWindow = new TeachAddPopWindow(mContext, bean.getAssistant());
                new XPopup.Builder(mContext)
                        .asCustom(teachAddPopWindow)
                        .show();
            }
        });

        //跳转详情
        livelearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //type 1 直播跳转直播详情，否则跳转课程详情
                if (bean.getType() == 1) {
                    Intent i = new Intent(mContext, LiveDetailListActivity.class);
                    i.putExtra("id", "" + bean.getId());
                    mContext.startActivity(i);
                } else {
                    Intent i = new Intent(mContext, CourseDetailActivity.class);
                    i.putExtra("id", "" + bean.getId());
                    mContext.startActivity(i);
                }
            }
        });



        //pass:0未购买 1已购买
        if (bean.getPass() == 1) {
            livebuttom.setVisibility(View.VISIBLE);
            liveline.setVisibility(View.GONE);
            if (bean.getIs_open_assistant() == 1) {//is_open_assistant:0未开启1开启
                joinclass.setVisibility(View.VISIBLE);
            } else {
                joinclass.setVisibility(View.GONE);
            }

        } else {
            //状态、是否购买、设置价格
            livebuttom.setVisibility(View.GONE);
            liveline.setVisibility(View.VISIBLE);
            // The price is prefixed with the yuan sign and styled through
            // CharacterParser.getSpannableSize before display.
            liveprice.setText(CharacterParser.getSpannableSize("¥ " + bean.getPrice(), 0, 1, 12));
            livenum.setText(bean.getJoin_count());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(layoutManager);
        // A fresh teacher adapter is set on every bind, replacing the one the recycled strip held
        // before.
        ImageTeacherAdapter imageTeacherAdapter =new ImageTeacherAdapter(bean.getTeacher(),"0");
        recycle.setAdapter(imageTeacherAdapter);

        CardView cardviewid = (CardView) holder.get(R.id.cardviewid);
        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Card taps are reported only for unpurchased courses, and the position is read
                // from the holder at tap time rather than captured during binding.
                if(bean.getPass()==0){
                    onClickItem.onClick(""+bean.getJurisdiction_id(),holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Applies the same visibility as the pass == 1 branch of onBindView, but leaves the title,
     * price and click listeners as they were last bound.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, LiveListBean.DataBean bean, int position) {
        holder.get(R.id.livebuttom).setVisibility(View.VISIBLE);
        holder.get(R.id.liveline).setVisibility(View.GONE);
        if (bean.getIs_open_assistant() == 1) {//is_open_assistant:0未开启1开启
            holder.get(R.id.joinclass).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.joinclass).setVisibility(View.GONE);
        }
    }


    /**
     * Receives the jurisdiction id as a string and the tapped row's adapter position.
     */
    public interface  OnClickItem {
        void onClick(String curriculum_id,int position);
    }
}
