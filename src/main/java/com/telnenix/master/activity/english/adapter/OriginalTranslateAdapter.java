/*
 * Lists a passage sentence by sentence, each with its original text, its translation,
 * agree/oppose/comment counts and the user's current vote. Agree and oppose taps act on the row's
 * item in getData: they change its vote and count, report the new vote and position to
 * TranslateEditListener, then redraw every row. Tapping the comment count, the original or the
 * translation opens CommentListActivity with the same extras, including the sid given to the
 * constructor.
 */
package com.telnenix.master.activity.english.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.english.pop.TranslateEditListener;
import com.telnenix.master.bean.EnglishMakingsSplitBean;
import com.telnenix.master.utils.HtmlFormatUtils;
import com.telnenix.master.widget.CustomTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OriginalTranslateAdapter extends BaseQuickAdapter<EnglishMakingsSplitBean.DataDTO, BaseViewHolder> {
    private TranslateEditListener listener;
    /**
     * Passed unchanged to every comment screen this adapter opens.
     */
    private String sid = "";

    public OriginalTranslateAdapter(String sid, @Nullable List<EnglishMakingsSplitBean.DataDTO> data, TranslateEditListener listener) {
        super(R.layout.item_original_text_translate, data);
        this.listener = listener;
        this.sid = sid;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, EnglishMakingsSplitBean.DataDTO bean) {
        TextView tv_content_translate = holder.getView(R.id.tv_content_translate);
        TextView tv_praise = holder.getView(R.id.tv_praise);//赞
        TextView tv_opposition = holder.getView(R.id.tv_opposition);//踩
        TextView tv_comment = holder.getView(R.id.tv_comment);//评论
        CustomTextView tv_original = holder.getView(R.id.customtextview);//原文
        // The sentence is formatted, parsed as HTML, then flattened by toString, so the custom
        // text view receives plain text without markup.
        tv_original.setText(Html.fromHtml(HtmlFormatUtils.formatHtml(bean.getSentence())).toString());
        tv_content_translate.setText(bean.getTranslation());

        Drawable msgPraise;
        Drawable msgOpposition;
        // The stored vote picks the icons: "agree" presses the praise icon, "oppose" presses the
        // opposition icon, and any other value such as "cancel" shows both unpressed.
        if (bean.getUserHandle().equals("agree")) {
            msgPraise = getContext().getResources().getDrawable(R.mipmap.icon_english_praise_press);
            // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws nothing for a drawable with empty bounds.
            msgPraise.setBounds(0, 0, msgPraise.getMinimumWidth(), msgPraise.getMinimumHeight());
            msgOpposition = getContext().getResources().getDrawable(R.mipmap.icon_english_opposition);
            msgOpposition.setBounds(0, 0, msgOpposition.getMinimumWidth(), msgPraise.getMinimumHeight());
        } else if (bean.getUserHandle().equals("oppose")) {
            msgPraise = getContext().getResources().getDrawable(R.mipmap.icon_english_praise);
            msgPraise.setBounds(0, 0, msgPraise.getMinimumWidth(), msgPraise.getMinimumHeight());
            msgOpposition = getContext().getResources().getDrawable(R.mipmap.icon_english_opposition_press);
            msgOpposition.setBounds(0, 0, msgOpposition.getMinimumWidth(), msgPraise.getMinimumHeight());
        } else {
            msgPraise = getContext().getResources().getDrawable(R.mipmap.icon_english_praise);
            msgPraise.setBounds(0, 0, msgPraise.getMinimumWidth(), msgPraise.getMinimumHeight());
            msgOpposition = getContext().getResources().getDrawable(R.mipmap.icon_english_opposition);
            msgOpposition.setBounds(0, 0, msgOpposition.getMinimumWidth(), msgPraise.getMinimumHeight());
        }
        tv_praise.setCompoundDrawables(msgPraise, null, null, null);
        tv_opposition.setCompoundDrawables(msgOpposition, null, null, null);
        tv_praise.setText(bean.getAgreeCount() + "");
        tv_opposition.setText(bean.getOpposeCount() + "");
        tv_comment.setText(bean.getCommentCount() + "");

        tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who has opposed must cancel that first; a praise tap while opposed does
                // nothing. Praise itself toggles between "agree" and "cancel".
                if (bean.getUserHandle().equals("oppose")) {
                    return;
                }
                if (bean.getUserHandle().equals("agree")) {
                    // Cancelling an agree lowers the count by one, e.g. 5 to 4, and never below 0.
                    getData().get(holder.getAdapterPosition()).setUserHandle("cancel");
                    if (bean.getAgreeCount() > 0) {
                        getData().get(holder.getAdapterPosition()).setAgreeCount(bean.getAgreeCount() - 1);
                    }
                    // The listener receives the row position and the new vote, "cancel" or
                    // "agree".
                    listener.onTranslationEdited(holder.getAdapterPosition(), "cancel");
                } else {
                    getData().get(holder.getAdapterPosition()).setUserHandle("agree");
                    getData().get(holder.getAdapterPosition()).setAgreeCount(bean.getAgreeCount() + 1);
                    listener.onTranslationEdited(holder.getAdapterPosition(), "agree");
                }
                // A full refresh rebinds every row, so icons and counts are redrawn from the
                // updated item.
                notifyDataSetChanged();
            }
        });
        tv_opposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the praise rule: an opposition tap while agreed does nothing, and
                // opposition toggles between "oppose" and "cancel".
                if (bean.getUserHandle().equals("agree")) {
                    return;
                }
                if (bean.getUserHandle().equals("oppose")) {
                    getData().get(holder.getAdapterPosition()).setUserHandle("cancel");
                    if (bean.getOpposeCount() > 0) {
                        getData().get(holder.getAdapterPosition()).setOpposeCount(bean.getOpposeCount() - 1);
                    }
                    listener.onTranslationEdited(holder.getAdapterPosition(), "cancel");
                } else {
                    getData().get(holder.getAdapterPosition()).setUserHandle("oppose");
                    getData().get(holder.getAdapterPosition()).setOpposeCount(bean.getOpposeCount() + 1);
                    listener.onTranslationEdited(holder.getAdapterPosition(), "oppose");
                }
                notifyDataSetChanged();
            }
        });

        holder.getView(R.id.tv_comment).setOnClickListener(view -> {
            openCommentList(bean, view);
        });
        holder.getView(R.id.customtextview).setOnClickListener(view -> {
            openSentenceComments(bean, view);
        });
        holder.getView(R.id.tv_content_translate).setOnClickListener(view -> {
            openTranslationComments(bean, view);
        });

    }

    /**
     * 评论列表
     */
    private void openCommentList(EnglishMakingsSplitBean.DataDTO bean, View view) {
        Intent commentEdit = new Intent(getContext(), CommentListActivity.class);
        commentEdit.putExtra("obj_id", bean.getId() + "");
        commentEdit.putExtra("module_type", "19");
        commentEdit.putExtra("sid", sid);
        commentEdit.putExtra("englishBean", bean);
        commentEdit.putExtra("flag", 14);
        // NEW_TASK lets the screen be started from the adapter's context even when that context is
        // not an Activity.
        commentEdit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(commentEdit);
    }

    /**
     * 原文评论列表
     */
    private void openSentenceComments(EnglishMakingsSplitBean.DataDTO bean, View view) {
        // Sends the same extras as openCommentList, so a tap on the original sentence opens the
        // same comment screen.
        Intent commentEdit = new Intent(getContext(), CommentListActivity.class);
        commentEdit.putExtra("obj_id", bean.getId() + "");
        commentEdit.putExtra("module_type", "19");
        commentEdit.putExtra("englishBean", bean);
        commentEdit.putExtra("sid", sid);
        commentEdit.putExtra("flag", 14);
        commentEdit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(commentEdit);
    }

    /**
     * 译文评论
     */
    private void openTranslationComments(EnglishMakingsSplitBean.DataDTO bean, View view) {
        // The same extras again, so a tap on the translation also opens the same comment screen.
        Intent commentEdit = new Intent(getContext(), CommentListActivity.class);
        commentEdit.putExtra("obj_id", bean.getId() + "");
        commentEdit.putExtra("module_type", "19");
        commentEdit.putExtra("englishBean", bean);
        commentEdit.putExtra("sid", sid);
        commentEdit.putExtra("flag", 14);
        commentEdit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(commentEdit);
    }
}
