/*
 * Fills the ranking screen's header with the user's avatar, two description lines and a
 * highlighted rank. Tapping either line opens a popup with grade or rank details. The avatar path
 * comes from SharedPreferences through SPUtils; everything else comes from the bound
 * RankEntranceBean.DataBean.
 */
package com.telnenix.master.activity.rank.provider;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.rank.bean.RankEntranceBean;
import com.telnenix.master.activity.rank.pop.ToastPopWindow;
import com.telnenix.master.utils.CharacterParser;
import com.telnenix.master.utils.ConfigUtils;
import com.telnenix.master.utils.SPUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;

public class RankHeaderProvider extends BaseViewProvider<RankEntranceBean.DataBean> {

    public RankHeaderProvider(@NonNull Context context) {
        super(context, R.layout.layout_rankheader_provider);
    }

    /**
     * A null bean leaves the header as it was, and any exception during binding is printed and
     * skips the remaining steps.
     */
    @Override
    public void onBindView(RecyclerViewHolder holder, final RankEntranceBean.DataBean bean, int position) {
        if (bean != null) {
            try {
                CircleImageView mycenter_icon = holder.get(R.id.mycenter_icon);
                // A missing avatar key yields "" as the load source.
                Glide.with(mContext).load(SPUtils.get(mContext, ConfigUtils.avatar, "")).into(mycenter_icon);
                TextView tv_username = holder.get(R.id.tv_username);
                tv_username.setText("" + bean.getDescription_1());
                TextView school = holder.get(R.id.school);
                school.setText("" + bean.getDescription_2());
                // A null or empty description skips the highlight; a description shorter than the
                // rank and participant counts is shown without it.
                if (!TextUtils.isEmpty(bean.getDescription_2())) {
                    // The text is taken to end with "<own_rank>/<participants>", so start is where
                    // the rank begins. For example, "Rank 12/340" has length 11, giving start = 11
                    // - 3 - 1 - 2 = 5 and end = 7, the span of "12", which is passed to
                    // CharacterParser.getSpannable.
                    int start = bean.getDescription_2().length()
                            - ("" + bean.getParticipants()).length()
                            - "/".length()
                            - ("" + bean.getOwn_rank()).length();
                    int end = start + ("" + bean.getOwn_rank()).length();
                    if (start >= 0) {
                        school.setText(CharacterParser.getSpannable("" + bean.getDescription_2(), start, end));
                    }
                }

                tv_username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The grade popup is built on each tap from the bean captured at bind time
                        // and shown without a dimmed background.
                        ToastPopWindow pop = new ToastPopWindow(mContext, "我的成绩", bean.getOwn_grade_info(), bean.getOwn_grade_tip(), bean.getAuthentication());
                        new XPopup.Builder(mContext).hasShadowBg(false).asCustom(pop).show();
                    }
                });
                school.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rank popup also receives the rank and participant count as strings,
                        // with an empty tip.
                        ToastPopWindow pop = new ToastPopWindow(mContext, "我的排名", bean.getOwn_rank_info(), "", bean.getAuthentication(), "" + bean.getOwn_rank(), "" + bean
                                .getParticipants());
                        new XPopup.Builder(mContext).hasShadowBg(false).asCustom(pop).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No partial refresh is handled here; the header is drawn only through onBindView.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, RankEntranceBean.DataBean bean, int position) {
    }
}
