/*
 * Binds one chapter row of a live course list from a LiveBean.DataBean.ChapterBean and routes each
 * tap by live_status. The row number is the adapter position plus one, the live badge shows only
 * for status 1, and status 0 greys out the title and number. On a tap, status 2 and status 0 open
 * a CourePopWindow through XPopup: 2 shows the live time text, and 0 shows the start time
 * formatted from seconds. Status 3 opens CommentListActivity for the chapter's video, status 1
 * calls the OnClickIml given to the constructor, and any other value does nothing.
 */
package com.telnenix.master.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.bean.LiveBean;
import com.telnenix.master.popwondow.CourePopWindow;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.lxj.xpopup.XPopup;

public class LiveDetailProvider extends BaseViewProvider<LiveBean.DataBean.ChapterBean> {


    /**
     * Callback used only for taps on status-1 chapters; it is set once in the constructor.
     */
    public OnClickIml mOnClickIml;

    public LiveDetailProvider(@NonNull Context context, OnClickIml mOnClickIml) {
        super(context, R.layout.layout_livedetail_item);
        this.mOnClickIml=mOnClickIml;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final LiveBean.DataBean.ChapterBean bean, int position) {
        TextView ptext = holder.get(R.id.ptext);
        TextView title = holder.get(R.id.title);
        TextView timer = holder.get(R.id.timer);
        TextView zhibostatus = holder.get(R.id.zhibostatus);
        LinearLayout onclickline = holder.get(R.id.onclickline);

        // Position is zero-based, so the first row shows 1 and the tenth shows 10.
        ptext.setText(""+(position+1));
        title.setText(bean.getTitle());
        timer.setText(bean.getLive_time_str());
        if (bean.getLive_status() == 1) {
            zhibostatus.setVisibility(View.VISIBLE);
        } else {
            zhibostatus.setVisibility(View.GONE);
        }

        // Status 0 uses grey and every other status uses black; both branches set the colour so a
        // recycled holder does not keep an earlier row's grey.
        if (bean.getLive_status() == 0) {
            title.setTextColor(Color.parseColor("#A4A1A2"));
            ptext.setTextColor(Color.parseColor("#A4A1A2"));
        } else {
            title.setTextColor(Color.parseColor("#000000"));
            ptext.setTextColor(Color.parseColor("#000000"));
        }

        onclickline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getLive_status()==2){
                    CourePopWindow popWindow = new CourePopWindow(mContext, "no_edit", bean.getLive_time_str());
                    new XPopup.Builder(mContext)
                            .asCustom(popWindow)
                            .show();
                }else if(bean.getLive_status()==3){
                    // Extras use mixed types: obj_id and module_type are Strings, while type and
                    // flag are ints, so the receiver must read each with the matching getter.
                    Intent commentListintent = new Intent(mContext, CommentListActivity.class);
                    commentListintent.putExtra("obj_id", "" + bean.getVideo_id());
                    commentListintent.putExtra("module_type", "8");
                    commentListintent.putExtra("type", 1);
                    commentListintent.putExtra("flag", 3);
                    mContext.startActivity(commentListintent);
                }else if(bean.getLive_status()==0){
                    try {
                        // Multiplying by 1000L converts seconds to milliseconds in long
                        // arithmetic, so an int field cannot overflow; for example, 90 becomes
                        // 90000. The try stops a formatting failure from crashing the tap.
                        CourePopWindow popWindow = new CourePopWindow(mContext, "no_start", CommonUtil.longToString(bean.getStart_live_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                        new XPopup.Builder(mContext)
                                .asCustom(popWindow)
                                .show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(bean.getLive_status()==1){
                    mOnClickIml.onClickIml(bean);
                }
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, LiveBean.DataBean.ChapterBean bean, int position) {

    }


    /**
     * Receives only chapters whose live_status is 1; the bound bean is passed through unchanged.
     */
    public interface OnClickIml {
        /**
         * 播放回调
         */
        void onClickIml(LiveBean.DataBean.ChapterBean bean);

    }
}
