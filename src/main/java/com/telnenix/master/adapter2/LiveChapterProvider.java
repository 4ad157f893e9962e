/*
 * Binds one live chapter to a numbered list row and routes its clicks by live_status. Status 1
 * shows a live badge and hands the chapter to the PlayListener given at construction. Status 0
 * greys the text and pops up the formatted start time, and status 2 pops up the chapter's time
 * string. Status 3 opens the comment list for the chapter's video, and any other status does
 * nothing on click.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.bean.LiveBean;
import com.telnenix.master.popwondow.CourePopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.lxj.xpopup.XPopup;

public class LiveChapterProvider extends ItemViewBinder<LiveBean.DataBean.ChapterBean> {

    /**
     * Called only for chapters with live_status 1, so it must be non-null before such a row is
     * tapped.
     */
    public PlayListener listener;
    public LiveChapterProvider(@NonNull Context context,PlayListener listener) {
        super(context, R.layout.layout_livedetail_item);
        this.listener = listener;

    }

    @Override
    public void updateItem(RecyclerViewHolder viewHolder, LiveBean.DataBean.ChapterBean item, int position) {

    }

    @Override
    public void bindItem(RecyclerViewHolder viewHolder, LiveBean.DataBean.ChapterBean bean, int position) {

        TextView ptext = viewHolder.findView(R.id.ptext);
        TextView title = viewHolder.findView(R.id.title);
        TextView timer = viewHolder.findView(R.id.timer);
        TextView zhibostatus = viewHolder.findView(R.id.zhibostatus);
        LinearLayout onclickline = viewHolder.findView(R.id.onclickline);
        // Numbering is 1-based from the adapter position, so position 0 displays "1".
        ptext.setText((position+1)+"");
        title.setText(bean.getTitle());
        timer.setText(bean.getLive_time_str());
        // Only status 1 shows the badge. The else branch hides it again for recycled rows.
        if(bean.getLive_status() == 1){
            zhibostatus.setVisibility(View.VISIBLE);
        }else{
            zhibostatus.setVisibility(View.GONE);
        }
        // Only status 0 gets grey text. Every other status, including unknown ones, is set back to
        // black, so recycled rows don't stay grey.
        if(bean.getLive_status() == 0){
            title.setTextColor(Color.parseColor("#A4A1A2"));
            ptext.setTextColor(Color.parseColor("#A4A1A2"));
        }else{
            title.setTextColor(Color.parseColor("#000000"));
            ptext.setTextColor(Color.parseColor("#000000"));
        }

        onclickline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未开始   已结束   直播中
                if(bean.getLive_status() ==2){
                    // Status 2 passes the preformatted live time string straight to the popup in
                    // no_edit mode.
                    CourePopWindow courePopWindow =new CourePopWindow(context,"no_edit",bean.getLive_time_str());
                    new XPopup.Builder(context)
                            .asCustom(courePopWindow).show();

                }else if(bean.getLive_status() ==3){

                    // Status 3 opens the comment list keyed by the chapter's video id as a string,
                    // together with module_type "8", type 1 and flag 3.
                    Intent intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("obj_id",bean.getVideo_id()+"");
                    intent.putExtra("module_type","8");
                    intent.putExtra("type",1);
                    intent.putExtra("flag",3);
                    context.startActivity(intent);

                }else if(bean.getLive_status() ==0){
                    try{
                        // The value is scaled by 1000 before formatting, so it is treated as
                        // seconds. The L suffix keeps the product a long, so 3000000 becomes
                        // 3000000000 without overflowing int. If formatting fails, the exception
                        // is caught and no popup shows.
                        String data = ClickUtils.formatDate(bean.getStart_live_time()*1000L,"yyyy-MM-dd HH:mm:ss");
                        CourePopWindow courePopWindow =new CourePopWindow(context,"no_start",data);
                        new XPopup.Builder(context)
                                .asCustom(courePopWindow).show();

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }else if(bean.getLive_status() ==1){
                    listener.onPlayClick(bean);
                }

            }
        });

    }

 /**
  * Callback for chapters that are live. It receives the bound chapter object itself.
  */
 public  interface  PlayListener{
        void onPlayClick(LiveBean.DataBean.ChapterBean bean);
 }

}
