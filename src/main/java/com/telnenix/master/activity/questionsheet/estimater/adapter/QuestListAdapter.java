/*
 * Binds a list of question beans to numbered cells, one per question, colored by the user's answer
 * to that question. The type passed to the constructor picks the scheme. With 2, answered cells
 * are colored by whether the answer is marked right. With any other value, cells only show
 * answered versus unanswered. getView reuses recycled rows through a holder stored as the view's
 * tag, and updateData swaps the list and asks the attached view to redraw.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.QuestionNewListBean;

import java.util.List;

public class QuestListAdapter extends BaseAdapter {
    /**
     * Backing list for getCount, getItem and getView; updateData replaces this reference.
     */
    List<QuestionNewListBean.QuestionBean> questBeans;
    private Context context;
    Handler mHandler;
    /**
     * With 2, getView grades each cell by correctness; any other value shows only whether an
     * answer exists.
     */
    int type;

    public QuestListAdapter(Context context, List<QuestionNewListBean.QuestionBean> questBeans,Handler mHandler,int type) {
        this.context = context;
        this.questBeans = questBeans;
        this.mHandler = mHandler;
        this.type=type;
    }

    @Override
    public int getCount() {
        return questBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return questBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they refer to different questions after updateData supplies a
        // reordered list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestViewHolder holder = null;

        // A null convertView means no recycled row exists, so one is inflated and its holder
        // attached as the tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_ques_item, null);
            holder = new QuestViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestViewHolder) convertView.getTag();
        }
        if(questBeans!=null){
            if(type== 2){
                // Questions with a non-empty option list are colored by is_right alone: green
                // shape when it is "1", the plain question shape otherwise.
                if (questBeans.get(position).getOption()  != null && questBeans.get(position).getOption().size() > 0) {
                    if ("1".equals(questBeans.get(position).getUser_answer().getIs_right())) {
                        holder.numberText.setBackgroundResource(R.drawable.shape_rond_question_green);
                        holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        holder.numberText.setBackgroundResource(R.drawable.shape_rond_question);
                        holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }else {
                    // Without options, a question counts as answered only when its answer is
                    // neither empty nor "2"; only then is is_right consulted, and otherwise the
                    // cell gets the qgray shape.
                    if (!"".equals(questBeans.get(position).getUser_answer().getAnswer())&&!"2".equals(questBeans.get(position).getUser_answer().getAnswer())) {
                        if ("1".equals(questBeans.get(position).getUser_answer().getIs_right())) {
                            holder.numberText.setBackgroundResource(R.drawable.shape_rond_question_green);
                            holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            holder.numberText.setBackgroundResource(R.drawable.shape_rond_question);
                            holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    }else{
                        holder.numberText.setBackgroundResource(R.drawable.shape_round_qgray);
                        holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            }else {
                // The null check runs before getAnswer, so a missing user answer takes the egray
                // branch instead of failing; any non-empty answer gives qgray with white text.
                if (questBeans.get(position).getUser_answer() == null  || questBeans.get(position).getUser_answer().getAnswer().equals("")) {
                    holder.numberText.setTextColor(context.getResources().getColor(R.color.font_back));
                    holder.numberText.setBackgroundResource(R.drawable.shape_rond_egray);
                }else{
                    holder.numberText.setBackgroundResource(R.drawable.shape_round_qgray);
                    holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }else {
            holder.numberText.setBackgroundResource(R.drawable.shape_rond_egray);
            holder.numberText.setTextColor(context.getResources().getColor(R.color.font_back));
        }
        // Appending an empty string turns the sort number into text, for example 7 becomes "7".
        holder.numberText.setText(questBeans.get(position).getSort_num()+"");

        return convertView;
    }

    /**
     * Notifying after the swap makes the view call getCount and getView again, so the new
     * questions appear without a new adapter.
     */
    public void updateData(List<QuestionNewListBean.QuestionBean> ques){
        this.questBeans=ques;
        notifyDataSetChanged();
    }

    private class QuestViewHolder {

        private TextView numberText;

        public QuestViewHolder(View convertView) {
            numberText = (TextView) convertView.findViewById(R.id.textView1);
        }
    }
}
