/*
 * Binds one entry of the user's comment-message list: title, unread red dot, date, target label
 * and content, with two tap targets. A tap on the target label is routed by module type. It goes
 * either to the listener with an id plus a key naming which extra the value fills, or, for module
 * "12", straight to the comment list. A tap on the card opens the comment list for the message
 * itself with flag 7. The listener is read when a tap happens, not at bind time, so replacing it
 * through setListener also affects rows already bound.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.bean.CommentMessageMeBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

/**
 * 说说我的适配器
 */
public class CommentMeProvider extends ItemViewBinder<CommentMessageMeBean.DataBean> {

    /**
     * May be null if the constructor got null and setListener is never called; module types "1",
     * "2", "15" and "16" call it on tap.
     */
    private CommentMeListener listener;

    public CommentMeProvider(@NonNull Context context, CommentMeListener listener) {
        super(context, R.layout.layout_commentme_provider);
        this.listener = listener;
    }

    public CommentMeListener getListener(){
        return this.listener;
    }

    @Override
    public void bindView(RecyclerViewHolder viewHolder, CommentMessageMeBean.DataBean dataBean, int position) {
        TextView title = (TextView) viewHolder.findView(R.id.title);
        TextView redyuan = (TextView) viewHolder.findView(R.id.redyuan);
        TextView timestr = (TextView) viewHolder.findView(R.id.ctime);
        TextView description = (TextView) viewHolder.findView(R.id.description);
        TextView tofrom = (TextView) viewHolder.findView(R.id.tofrom);
        TextView atmostlun = (TextView) viewHolder.findView(R.id.atmostlun);
        CardView cardviewid = (CardView)viewHolder.findView(R.id.cardviewid);

        title.setText(dataBean.getTitle());

        // Only the exact string "1" shows the dot; any other value, null included, hides it.
        if ("1".equals(dataBean.getRead_dot())) {
            redyuan.setVisibility(View.VISIBLE);
        } else {
            redyuan.setVisibility(View.GONE);
        }
        timestr.setText(dataBean.getDate_str());
        atmostlun.setText(dataBean.getTarget_params().getGone());
        description.setText(dataBean.getContent());
        final CommentMessageMeBean.DataBean bean = dataBean;
        atmostlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing table: "1" sends obj_id with key "sid", "15" sends obj_id with
                // "unit_id", "2" sends question_id with "sid", "16" sends question_id with
                // "unit_id"; "12" opens the comment list directly and any other type does nothing.
                if (bean.getModule_type().equals("1")) {
                    listener.onTargetClick(bean.getTarget_params().getObj_id(),"sid",""+bean.getTarget_params().getSid());
                } else if (bean.getModule_type().equals("12")) {
                    Intent intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("obj_id", "" + bean.getTarget_params().getObj_id());
                    intent.putExtra("theme_id",  ""+ bean.getTarget_params().getTheme_id());
                    intent.putExtra("module_type", bean.getModule_type());
                    intent.putExtra("flag", 2);
                    context.startActivity(intent);
                } else if (bean.getModule_type().equals("15")) {
                    listener.onTargetClick(bean.getTarget_params().getObj_id(),"unit_id",""+bean.getTarget_params().getUnit_id());
                } else if (bean.getModule_type().equals("2")) {
                    listener.onTargetClick(bean.getTarget_params().getQuestion_id(),"sid",""+bean.getTarget_params().getSid());
                }else if(bean.getModule_type().equals("16")){
                    listener.onTargetClick(bean.getTarget_params().getQuestion_id(),"unit_id",""+bean.getTarget_params().getUnit_id());

                }
            }
        });


        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, CommentListActivity.class);
                    // Unlike the target tap, this passes the message's own id under "id" rather
                    // than obj_id.
                    intent.putExtra("id", "" + bean.getId());

                    intent.putExtra("module_type", bean.getModule_type());
                    intent.putExtra("flag", 7);
                    context.startActivity(intent);
            }
        });


    }

    @Override
    public void bindExtra(RecyclerViewHolder viewHolder, CommentMessageMeBean.DataBean dataBean, int position) {

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommentMeProvider setListener(CommentMeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callback for target taps: obj is the object or question id, and value, already turned into a
     * string, belongs under the extra named by key.
     */
    public interface CommentMeListener {
        void onTargetClick(String obj,String key,String value);
    }
}
