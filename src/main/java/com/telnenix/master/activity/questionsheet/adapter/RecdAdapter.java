/*
 * Feeds a two-level expandable list of chapters and their sub-chapters from a list of
 * ChapterNewBean.DataBean, each group holding ChildrenBean rows. Every row shows a title and a
 * count label whose wording depends on type, such as 错3题 for "error" or 3条笔记 for any unrecognised
 * type. Groups and children read the same data list. getGroupView can empty a group's children
 * when its total is zero, and getChildrenCount for that group then returns 0. series decides
 * whether a group shows a fixed right arrow or an up/down arrow that follows the expanded state.
 */
package com.telnenix.master.activity.questionsheet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.ChapterNewBean;

import java.util.ArrayList;
import java.util.List;

public class RecdAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, so changes made by the caller or by getGroupView
     * below are seen by every count and lookup.
     */
    private List<ChapterNewBean.DataBean> data;
    /**
     * Selects the count wording: "error", "collection", "comment", "praise", or anything else for
     * notes; compared with equals in both view methods.
     */
    private String type;
    /**
     * Only the value "1" is checked; it switches groups to a fixed right arrow instead of the
     * expand-state arrow.
     */
    private String series;

    /**
     * 在构造函数中传入context以及数据源，初始化变量
     *
     * @param context
     * @param data
     */
    public RecdAdapter(Context context, List<ChapterNewBean.DataBean> data, String type, String series) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.series = series;
    }

    /**
     * 重写ExpandableListAdapter中的各个方法
     */
    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes getChildren() is non-null for each group; after a zero-total group has been
        // drawn it is an empty list, giving a count of 0.
        return data.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds below reports them as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }



    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // group views are always inflated anew, convertView is not reused
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_recd_group_item, null);
        groupsViewHoder groupsViewHoder = new groupsViewHoder();
        groupsViewHoder.tv_Num = (TextView) convertView.findViewById(R.id.main_groups_tv_num);
        groupsViewHoder.tv_Name = (TextView) convertView.findViewById(R.id.main_groups_tv_name);
        groupsViewHoder.llay_progress_view = (LinearLayout) convertView.findViewById(R.id.llay_progress_view);
        convertView.setTag(groupsViewHoder);

        ChapterNewBean.DataBean oneTitleDb = data.get(groupPosition);
        groupsViewHoder.tv_Name.setText(oneTitleDb.getTitle());
        groupsViewHoder.llay_progress_view.setVisibility(View.VISIBLE);
        try {
                groupsViewHoder.tv_Num.setTextColor(context.getResources().getColor(R.color.font_back));
                // Total is a numeric string parsed as a float, so "0" and "0.0" both count as
                // empty. A non-numeric total throws into the catch below, leaving the name set but
                // the count text unset.
                if (Float.parseFloat(oneTitleDb.getTotal())==0){
                    groupsViewHoder.tv_Num.setVisibility(View.GONE);
                    groupsViewHoder.tv_Name.setCompoundDrawables(null,null,null,null);
                    groupsViewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.font_back));
                    // Replacing the children with an empty list makes getChildrenCount return 0
                    // for this group, so it opens onto no rows; this changes the shared data, not
                    // just the view.
                    oneTitleDb.setChildren(new ArrayList());
                }else {
                    groupsViewHoder.tv_Num.setVisibility(View.VISIBLE);
                    // With series "1" the arrow points right whatever isExpanded is.
                    if (series.equals("1")){
                        Drawable right = context.getResources().getDrawable(R.drawable.icon_indicator_right);
                        // setCompoundDrawables draws nothing without bounds, so each drawable is
                        // given bounds of its minimum size before it is attached.
                        right.setBounds(0,0,right.getMinimumWidth(),right.getMinimumHeight());
                        groupsViewHoder.tv_Name.setCompoundDrawables(null,null,right,null);
                        groupsViewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.font_back));
                    }else {
                        // Otherwise the arrow tracks expansion: icon_indicator_top when open,
                        // icon_indicator_bottom when closed.
                        if (isExpanded) {
                            Drawable up = context.getResources().getDrawable(R.drawable.icon_indicator_top);
                            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                            groupsViewHoder.tv_Name.setCompoundDrawables(null, null, up, null);
                            groupsViewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.font_back));
                        } else {
                            Drawable right = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
                            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                            groupsViewHoder.tv_Name.setCompoundDrawables(null, null, right, null);
                            groupsViewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.font_back));
                        }
                    }
                    if (type.equals("error")){
                        // The group label uses the raw total string, so "3" shows as 错3题 and "3.0"
                        // would show unchanged as 错3.0题.
                        groupsViewHoder.tv_Num.setText("错" + oneTitleDb.getTotal() + "题");
                    }else if (type.equals("collection")) {
                        groupsViewHoder.tv_Num.setText("收藏" + oneTitleDb.getTotal() + "题");
                    }else if (type.equals("comment")){
                        groupsViewHoder.tv_Num.setText(oneTitleDb.getTotal() + "条评论");
                    }else if (type.equals("praise")) {
                        groupsViewHoder.tv_Num.setText(oneTitleDb.getTotal() + "条点赞");
                    }else {
                        groupsViewHoder.tv_Num.setText(oneTitleDb.getTotal() + "条笔记");
                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }



    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        childViewHoder childViewHoder = null;
        // Child views are recycled: a holder is created only on first inflation and read back from
        // the tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_recd_child_item, null);
            childViewHoder = new childViewHoder(convertView);
            convertView.setTag(childViewHoder);
        } else {
            childViewHoder = (childViewHoder) convertView.getTag();
        }

        if (data.size() == 0 || data.get(groupPosition).getChildren().size() == 0) {

        } else {
            // Colour and arrow icon are reset on every bind because a recycled view may still
            // carry the grey state set for a zero-total child.
            childViewHoder.tv_Num.setTextColor(context.getResources().getColor(R.color.font_back));
            childViewHoder.iv_right.setImageResource(R.drawable.icon_indicator_right);
            ChapterNewBean.DataBean.ChildrenBean mtwoTitleDb = data.get(groupPosition).getChildren().get(childPosition);
            // The child total must parse as a whole number; Long.parseLong throws on text such as
            // "2.5", and nothing in this method catches it.
            long total_size = Long.parseLong(mtwoTitleDb.getTotal());
            childViewHoder.tv_Name.setText(mtwoTitleDb.getTitle());

            if (type.equals("error")){
                childViewHoder.tv_Num.setText("错" + total_size + "题");
            }else if (type.equals("collection")) {
                childViewHoder.tv_Num.setText("收藏" + total_size + "题");
            }else if (type.equals("comment")) {
                childViewHoder.tv_Num.setText(total_size + "条评论");
            }else if (type.equals("praise")) {
                childViewHoder.tv_Num.setText(total_size + "条点赞");
            }else {
                childViewHoder.tv_Num.setText(total_size + "条笔记");
            }
            // Zero-total children stay in the list but are greyed out, with the arrow hidden
            // (INVISIBLE keeps its space) and the count removed. For example, total "0" gives a
            // grey title and no visible 错0题 label, even though that text was set above.
            if (total_size == 0) {
                childViewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.gray_light));
                childViewHoder.iv_right.setVisibility(View.INVISIBLE);
                childViewHoder.tv_Num.setVisibility(View.GONE);
            } else {
                childViewHoder.tv_Name.setTextColor(context.getResources().getColor(R.color.font_back));
                childViewHoder.iv_right.setVisibility(View.VISIBLE);
                childViewHoder.tv_Num.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the views of one child row, looked up once per inflated view.
     */
    private class childViewHoder {
        private TextView tv_Num;
        private TextView tv_Name;
        private ImageView iv_right;
        private RelativeLayout relview;

        public childViewHoder(View view) {
            tv_Num = (TextView) view.findViewById(R.id.main_child_tv_num);
            tv_Name = (TextView) view.findViewById(R.id.main_child_tv_name);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
            relview = (RelativeLayout) view.findViewById(R.id.relview);
        }
    }

    private class groupsViewHoder {
        private TextView tv_Num;
        private TextView tv_Name;
        private LinearLayout llay_progress_view;
    }
}
