/*
 * Builds a horizontal strip of equal-width entry buttons from a QuestionBannerBean, and each
 * button opens WNCQuestionActivity. Each bind clears the container and inflates one item per
 * banner entry. The first five positions get fixed top icons and fixed type keys. A tap first
 * calls CommonUtil.isLoginUser with the context cast to Activity; only when that returns true does
 * it start the activity, passing the type plus the bean's sid and is_year as Strings.
 */
package com.telnenix.master.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.WNCQuestionActivity;
import com.telnenix.master.bean.QuestionBannerBean;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class QuestionBannerProvider extends BaseViewProvider<QuestionBannerBean> {

    /**
     * Constructor context, used for inflation, resources and starting the activity; the login
     * check casts it to Activity, so it must be one.
     */
    private Context mContext;

    public QuestionBannerProvider(@NonNull Context context) {
        super(context, R.layout.layout_questionbanner_provider);
        this.mContext = context;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final QuestionBannerBean bean, int position) {
        LinearLayout mBannerView = (LinearLayout) holder.get(R.id.bannerview);

        // With a null bean or an empty list, the container is not cleared, so any items added by
        // an earlier bind of this holder stay.
        if (bean != null && bean.getmDataBean().size() > 0) {
            mBannerView.removeAllViews();
            for (int i = 0; i < bean.getmDataBean().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_questionbanner_provider_item, null);
                TextView banneritem = (TextView) view.findViewById(R.id.banneritem);
                // Each list entry is cast to BannerDetail, so the list must contain only that
                // type.
                banneritem.setText(((QuestionBannerBean.BannerDetail) bean.getmDataBean().get(i)).getBannerName());
                Drawable drawable0 = null;
                // Icons depend on position, not on the entry's content: indexes 0 to 4 map to
                // fixed drawables, and entries from index 5 on get no icon.
                switch (i) {
                    case 0:
                        drawable0 = mContext.getResources().getDrawable(R.drawable.wrongq);
                        break;
                    case 1:
                        drawable0 = mContext.getResources().getDrawable(R.drawable.collectionq);
                        break;
                    case 2:
                        drawable0 = mContext.getResources().getDrawable(R.drawable.commentq);
                        break;
                    case 3:
                        drawable0 = mContext.getResources().getDrawable(R.drawable.praiseq);
                        break;
                    case 4:
                        drawable0 = mContext.getResources().getDrawable(R.drawable.noteq);
                        break;
                }
                if (drawable0 != null) {
                    drawable0.setBounds(0, 0, drawable0.getIntrinsicWidth(), drawable0.getIntrinsicWidth());
                    // setCompoundDrawables draws nothing without bounds, which is why setBounds
                    // runs first; the icon goes in the top slot, above the text.
                    banneritem.setCompoundDrawables(null, drawable0, null, null);
                }
                // The loop index is copied into a final local so each anonymous listener keeps its
                // own position.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isLoginUser((Activity) mContext)) {
                            Intent intent = new Intent(mContext, WNCQuestionActivity.class);
                            // The type key follows the same index as the icon. For example, the
                            // third item (index 2) sends comment, and indexes 5 and up send no
                            // type extra.
                            switch (finalI) {
                                case 0:
                                    intent.putExtra("type", "error");
                                    break;
                                case 1:
                                    intent.putExtra("type", "collection");
                                    break;
                                case 2:
                                    intent.putExtra("type", "comment");
                                    break;
                                case 3:
                                    intent.putExtra("type", "praise");
                                    break;
                                case 4:
                                    intent.putExtra("type", "note");
                                    break;
                            }
                            intent.putExtra("sid", "" + bean.getSid());
                            intent.putExtra("is_year", "" + bean.getIs_year());
                            mContext.startActivity(intent);
                        }
                    }
                });
                // Zero width with a weight of 1.0 gives every item an equal share of the row, so
                // five items each take one fifth.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                view.setLayoutParams(params);
                mBannerView.addView(view);
            }
        }
    }

    /**
     * This override does nothing, so a partial refresh leaves the strip as it was last built.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, QuestionBannerBean bean, int position) {

    }
}
