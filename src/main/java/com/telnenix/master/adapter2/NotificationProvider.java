/*
 * Binds one notification to a card showing the title, formatted creation time, content, source
 * text and an optional cover image. Tapping the card copies the title and content into the
 * notification's target parameters. It then serializes those parameters to JSON with Gson and
 * passes them, with the push type, to the app-wide opener.
 */
package com.telnenix.master.adapter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.bean.notifityBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class NotificationProvider  extends ItemViewBinder<notifityBean.DataBean> {

    public NotificationProvider(@NonNull Context context) {
        super(context, R.layout.layout_notifity_provider);
    }

    @Override
    public void updateItem(RecyclerViewHolder viewHolder, notifityBean.DataBean item, int position) {

    }

    /**
     * Writes into the bean's target_params before serializing, so the JSON always carries the
     * notification's current title and content. target_params must be non-null.
     */
    public void openTarget(notifityBean.DataBean bean){
        bean.getTarget_params().setTitle(bean.getTitle());
        bean.getTarget_params().setContent(bean.getContent());
        App.instance.openByType(context, new Gson().toJson(bean.getTarget_params()), bean.getJpush_type());

        // type 7 closes the current page after opening the target
        if (7 == bean.getJpush_type()) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void bindItem(RecyclerViewHolder viewHolder, final notifityBean.DataBean bean, int position) {
        TextView titles = viewHolder.findView(R.id.title);
        TextView ctimes = viewHolder.findView(R.id.ctime);
        TextView descriptions = viewHolder.findView(R.id.description);
        TextView tofroms = viewHolder.findView(R.id.tofrom);
        ImageView imgs = viewHolder.findView(R.id.img);

        CardView cardview = viewHolder.findView(R.id.cardviewid);

        titles.setText(bean.getTitle());
        ctimes.setText(ClickUtils.formatTime(bean.getCreated_at()));
        descriptions.setText(bean.getContent());
        tofroms.setText(bean.getJpush());
        // A null or empty cover hides the image view, so a recycled card never shows a stale
        // cover.
        if(TextUtils.isEmpty(bean.getCover())){
            imgs.setVisibility(View.GONE);
        }else{
            imgs.setVisibility(View.VISIBLE);
            // centerCrop fills the view and trims whatever overflows it.
            Glide.with(context).load(bean.getCover()).centerCrop().into(imgs);
        }


        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openTarget(bean);
            }
        });

    }

}
