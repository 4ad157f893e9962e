/*
 * Shows the options of one question, each row as the option key and title plus an icon chosen from
 * the option's type. getView recycles rows through a holder kept in the view tag, fills the text,
 * then picks the icon. upData swaps the option list and refreshes the view.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.QuestionBean;

import java.util.List;

public class SubCeshiDaAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list for every row; upData replaces this reference.
     */
    private List<QuestionBean.DataBean.OptionBean> list;
    /**
     * Holds the type of the row bound most recently; each getView call overwrites it before
     * reading it.
     */
    private String type;

    public SubCeshiDaAdapter(Context context, List<QuestionBean.DataBean.OptionBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder = null;
        // Without a recycled row, one is inflated and its holder stored as the tag so later reuse
        // skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_option_item, null);
            holder = new OptionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        // Text is shown as key, a dot, then the title, e.g. "A.title". It is set only when the
        // title is non-null; otherwise the text is cleared.
        if (list.get(position).getTitle() != null) {
            holder.contentText.setText(list.get(position).getKey() + "." + list.get(position).getTitle());
        } else {
            holder.contentText.setText("");
        }
        // getType must not return null, since equals is called on the result. Types "2", "3" and
        // "4" each get their own icon, and any other value gets no_select. The text color is
        // font_back in every branch, so only the icon varies.
        type = list.get(position).getType();
        if (type.equals("2")) {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.font_back));
            holder.selectIcon.setImageResource(R.drawable.select_green);
        }else if (type.equals("3")) {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.font_back));
            holder.selectIcon.setImageResource(R.drawable.select_red);
        }else if (type.equals("4")) {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.font_back));
            holder.selectIcon.setImageResource(R.drawable.no_select_red);
        } else {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.font_back));
            holder.selectIcon.setImageResource(R.drawable.no_select);
        }

        return convertView;
    }

    /**
     * Notifying after the assignment makes the view call getCount and getView again for the new
     * options.
     */
    public  void upData(List<QuestionBean.DataBean.OptionBean> updata){
        this.list=updata;
        notifyDataSetChanged();
    }

    /**
     * Caches the icon and text views, found once per inflated row.
     */
    private class OptionViewHolder {

        private ImageView selectIcon;
        private TextView contentText;

        public OptionViewHolder(View convertView) {
            selectIcon = (ImageView) convertView.findViewById(R.id.QuestionOptions_item_img_select);
            contentText = (TextView) convertView.findViewById(R.id.QuestionOptions_item_tv_content);
        }
    }

}
