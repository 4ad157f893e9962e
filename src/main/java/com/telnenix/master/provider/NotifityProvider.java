/*
 * Binds one notification card from a notifityBean.DataBean: title, formatted creation time,
 * content, jpush text and an optional cover image. Tapping the card copies the title and content
 * into the bean's target params and serialises them to JSON with Gson. It then asks
 * App.instance.gotoPushActivity to open the target chosen by jpush_type. For type 7, the hosting
 * activity is also finished.
 */
package com.telnenix.master.provider;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.bean.notifityBean;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class NotifityProvider extends BaseViewProvider<notifityBean.DataBean> {
    public NotifityProvider(@NonNull Context context) {
        super(context, R.layout.layout_notifity_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final notifityBean.DataBean dataBean, int position) {
        TextView title = holder.get(R.id.title);
        TextView ctime = holder.get(R.id.ctime);
        TextView description = holder.get(R.id.description);
        TextView tofrom = holder.get(R.id.tofrom);
        ImageView img = holder.get(R.id.img);
        CardView cardviewid = holder.get(R.id.cardviewid);


        title.setText(dataBean.getTitle());
        ctime.setText(CommonUtil.getDate(dataBean.getCreated_at()));
        description.setText(dataBean.getContent());
        tofrom.setText(dataBean.getJpush());


        // An empty or null cover hides the image; the VISIBLE branch is needed because a recycled
        // card may have been hidden by an earlier row.
        if (TextUtils.isEmpty(dataBean.getCover())) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(dataBean.getCover()).centerCrop().into(img);
        }


        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPutIntentData(dataBean);
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, notifityBean.DataBean bean, int position) {

    }



    /**
     * Requires a non-null target_params. That object is changed in place, so the bean keeps the
     * copied title and content after the tap.
     */
    public void mPutIntentData(notifityBean.DataBean mDataBean) {
        mDataBean.getTarget_params().setTitle(mDataBean.getTitle());
        mDataBean.getTarget_params().setContent(mDataBean.getContent());
        App.instance.gotoPushActivity(mContext, new Gson().toJson(mDataBean.getTarget_params()), mDataBean.getJpush_type());
        // Finishing casts mContext to Activity, so type 7 only works when the provider was built
        // with an Activity context; the finish happens after gotoPushActivity returns.
        if (7 == mDataBean.getJpush_type()) {
            ((Activity) mContext).finish();
        }
    }
}
