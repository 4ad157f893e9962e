/*
 * Fills the ranking header row with the current user's avatar and two description lines, whose
 * source and styling depend on the type string given to the constructor. With type "stat" it shows
 * description1 and description2 and colours every number in description2 through HTML font tags.
 * Otherwise it shows description_1 and description_2, highlights the user's own rank inside
 * description_2, and makes both lines open a ToastPopWindow with grade or rank details when
 * tapped. Any exception during binding is printed, and the row is left partly filled.
 */
package com.telnenix.master.activity.rank.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.rank.bean.RankEntranceBean;
import com.telnenix.master.activity.rank.pop.ToastPopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StringUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankHeaderAdapter extends ItemViewBinder<RankEntranceBean.DataBean> {
    /**
     * Compared with "stat" on every bind, so the constructor must not receive null.
     */
    String type="";
    public RankHeaderAdapter(@NonNull Context mContext, String type) {
        super(mContext, R.layout.layout_rankheader_provider);
        this.type=type;
    }

    @Override
    public void convertItem(RecyclerViewHolder viewHolder, final RankEntranceBean.DataBean item, int position) {
        if(item !=null){
            try {
                CircleImageView iv_person = viewHolder.findView(R.id.mycenter_icon);
                // The avatar comes from stored preferences under AppConstants.avatar, not from the
                // bean; an absent value loads an empty string.
                Glide.with(context).load(PrefsUtil.get(context, AppConstants.avatar, "")).into(iv_person);
                TextView tv_username = viewHolder.findView(R.id.tv_username);
                TextView tv_userifo = viewHolder.findView(R.id.school);
                if(type.equals("stat")){
                    // Removes any icons the layout places beside the two texts, because the stat
                    // view shows none.
                    tv_username.setCompoundDrawables(null, null, null, null);
                    tv_userifo.setCompoundDrawables(null, null, null, null);
                   tv_username.setText(""+item.getDescription1());
                    String rankinfo =item.getDescription2();
                    // 通过正则表达式把每个数字标红
                    Pattern pattern = Pattern.compile("(\\-|\\+)?\\d+(\\.\\d+)?");
                    Matcher matcher = pattern.matcher(rankinfo);
                    StringBuffer buffer = new StringBuffer();
                    while (matcher.find()) {
                        String firstStr=matcher.group(0);
                        // Copies the text before the match, then the match wrapped in a font tag.
                        // The matched text holds only signs, digits and dots, so it has no $ or \
                        // that appendReplacement would read as group references. For example,
                        // "rank 5 of 120" becomes "rank <font color='#FA6164'>5</font> of <font
                        // color='#FA6164'>120</font>".
                        matcher.appendReplacement(buffer, "<font color=\'#FA6164\'>"+firstStr+"</font>");
                    }
                    // Adds the text after the last match; without this step the end of the
                    // description would be lost.
                    matcher.appendTail(buffer);
                    rankinfo = buffer.toString();
                    tv_userifo.setText(Html.fromHtml(rankinfo));

                }else{
                    tv_username.setText("" + item.getDescription_1());
                    tv_userifo.setText("" + item.getDescription_2());
                    // The header is first bound with the empty bean the fragment starts with, so a
                    // null or empty description_2 skips the highlight.
                    if (!TextUtils.isEmpty(item.getDescription_2())) {
                        // 高亮描述中自己的名次
                        int i1 = item.getDescription_2().length() - ("" + item.getParticipants()).length() - 1 - ("" + item.getOwn_rank()).length();
                        // The offsets assume description_2 ends with own_rank, one separator
                        // character and then participants. For "Rank 12/300" with rank 12 and 300
                        // participants: i1 = 11 - 3 - 1 - 2 = 5 and i = 2 + 5 = 7, which encloses
                        // "12".
                        int i = ("" + item.getOwn_rank()).length() + i1;
                        tv_userifo.setText(StringUtils.highlightRange("" + item.getDescription_2(), i1, i));
                    }
                    //现在要在点击之后弹窗
                    tv_username.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the bean captured when the row was bound, so the popup shows
                            // that bean's grade info and tip.
                            ToastPopWindow popWindow = new ToastPopWindow(
                                    context,
                                    "我的成绩",
                                    item.getOwn_grade_info(),
                                    item.getOwn_grade_tip(),
                                    item.getAuthentication());

                            // Shown without a dimmed background behind the popup.
                            new XPopup.Builder(context)
                                    .hasShadowBg(false)
                                    .asCustom(popWindow)
                                    .show();
                        }
                    });

                    tv_userifo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This form carries the own rank and participant count as strings,
                            // with the tip left empty.
                            ToastPopWindow popWindow = new ToastPopWindow(
                                    context,
                                    "我的排名",
                                    item.getOwn_rank_info(),
                                    "",
                                    item.getAuthentication(),
                                  ""+  item.getOwn_rank(),
                                 ""+   item.getParticipants());

                            new XPopup.Builder(context)
                                    .hasShadowBg(false)
                                    .asCustom(popWindow)
                                    .show();
                        }
                    });
                }

            } catch (Exception e) {
                // Failures, such as a null description2 passed to the matcher, are printed instead
                // of crashing the list.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemIgnored(RecyclerViewHolder viewHolder, RankEntranceBean.DataBean item, int position) {

    }
}
