/*
 * Binds one message about a comment on the user into layout_commentme_provider and routes its two
 * tap targets. The red dot is visible only when read_dot is "1". Tapping atmostlun dispatches on
 * module_type. Types "1" and "15" pass obj_id, and "2" and "16" pass question_id, to the
 * CommentMeListener together with a field name ("sid" or "unit_id") and its value. Type "12" opens
 * CommentListActivity directly, and any other type does nothing. Tapping the card opens
 * CommentListActivity by the message's own id with flag 7.
 */
package com.telnenix.master.provider;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.bean.CommentMessageMeBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class CommentMeProvider extends BaseViewProvider<CommentMessageMeBean.DataBean> {

    /**
     * Read by the click handlers at tap time, so replacing it through the setter also affects
     * views bound earlier.
     */
    private CommentMeListener mCommentMeListener;

    public CommentMeProvider(@NonNull Context context, CommentMeListener mCommentMeListener) {
        super(context, R.layout.layout_commentme_provider);
        this.mCommentMeListener = mCommentMeListener;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, CommentMessageMeBean.DataBean bean, int position) {
        TextView title = (TextView) holder.get(R.id.title);
        TextView redyuan = (TextView) holder.get(R.id.redyuan);
        TextView ctime = (TextView) holder.get(R.id.ctime);
        TextView description = (TextView) holder.get(R.id.description);
        TextView view1 = (TextView) holder.get(R.id.tofrom);
        TextView atmostlun = (TextView) holder.get(R.id.atmostlun);
        CardView cardviewid = (CardView) holder.get(R.id.cardviewid);
        title.setText(bean.getTitle());
        // The comparison is written as a literal on the left, so a null read_dot hides the dot
        // instead of throwing.
        if ("1".equals(bean.getRead_dot())) {
            redyuan.setVisibility(View.VISIBLE);
        } else {
            redyuan.setVisibility(View.GONE);
        }
        ctime.setText(bean.getDate_str());
        // target_params must be non-null here, and again in the atmostlun click handler.
        atmostlun.setText(bean.getTarget_params().getGone());
        description.setText(bean.getContent());
        atmostlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // module_type must be non-null when tapped. For example, type "1" with sid 5 calls
                // getComQuestionData(obj_id, "sid", "5").
                if (bean.getModule_type().equals("1")) {
                    mCommentMeListener.getComQuestionData(bean.getTarget_params().getObj_id(), "sid", "" + bean.getTarget_params().getSid());
                } else if (bean.getModule_type().equals("12")) {
                    // Opens the list by the target object's obj_id and theme_id with flag 2. No
                    // new-task flag is added, so mContext is expected to be able to start
                    // activities.
                    Intent commentListintent = new Intent(mContext, CommentListActivity.class);
                    commentListintent.putExtra("obj_id", "" + bean.getTarget_params().getObj_id());
                    commentListintent.putExtra("theme_id", "" + bean.getTarget_params().getTheme_id());
                    commentListintent.putExtra("module_type", bean.getModule_type());
                    commentListintent.putExtra("flag", 2);
                    mContext.startActivity(commentListintent);
                } else if (bean.getModule_type().equals("15")) {
                    // Type "15" keys on unit_id where type "1" uses sid. Both pass obj_id.
                    mCommentMeListener.getComQuestionData(bean.getTarget_params().getObj_id(), "unit_id", "" + bean.getTarget_params().getUnit_id());
                } else if (bean.getModule_type().equals("2")) {
                    // Types "2" and "16" identify the target by question_id instead of obj_id.
                    mCommentMeListener.getComQuestionData(bean.getTarget_params().getQuestion_id(), "sid", "" + bean.getTarget_params().getSid());
                } else if (bean.getModule_type().equals("16")) {
                    mCommentMeListener.getComQuestionData(bean.getTarget_params().getQuestion_id(), "unit_id", "" + bean.getTarget_params().getUnit_id());
                }
            }
        });
        cardviewid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens by the message id rather than the target, with flag 7 and the message's
                // module type.
                Intent commentListintent = new Intent(mContext, CommentListActivity.class);
                commentListintent.putExtra("id", "" + bean.getId());
                commentListintent.putExtra("module_type", bean.getModule_type());
                commentListintent.putExtra("flag", 7);
                mContext.startActivity(commentListintent);
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, CommentMessageMeBean.DataBean bean, int position) {

    }

    public interface CommentMeListener {
        /**
         * Gets the target id plus one key/value pair chosen by module type. The value is built by
         * string concatenation, so a null field arrives as "null".
         */
        public void getComQuestionData(String id, String field_name, String field_value);
    }

    public CommentMeListener getmCommentMeListener() {
        return mCommentMeListener;
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public CommentMeProvider setmCommentMeListener(CommentMeListener mCommentMeListener) {
        this.mCommentMeListener = mCommentMeListener;
        return this;
    }

}
