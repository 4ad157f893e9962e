/*
 * Feeds a two-level expandable list of chapters and their sub-chapters. Each entry shows its title
 * beside a count, and the type string decides how that count is worded: wrong questions,
 * favourites, comments, likes or notes. Group rows are inflated fresh on every call, while child
 * rows are recycled and keep a holder in the view's tag. Drawing a group whose total is zero
 * replaces its children with an empty list, so from then on getChildrenCount reports zero for that
 * group and it no longer expands. The mode string chooses between a fixed right arrow and an arrow
 * that follows the expanded state.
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

public class ChapterExpandAdapter extends BaseExpandableListAdapter {

    /**
     * 子选项的ViewHolder类
     **/
    private class ChildHolder {
        /**
         * Views of one child row. They are looked up once when the row is inflated and reused each
         * time the row is recycled.
         */
        private TextView nameView;
        private ImageView arrowView;
        private TextView numView;
        private RelativeLayout layoutView;


        public ChildHolder(View convertView) {
            numView = convertView
                    .findViewById(R.id.main_child_tv_num);
            nameView = convertView
                    .findViewById(R.id.main_child_tv_name);
            arrowView = convertView.findViewById(R.id.iv_right);
            layoutView = convertView.findViewById(R.id.relview);
        }
    }

    /**
     * 父选项的ViewHolder类
     **/
    private class GroupHolder {
        /**
         * Views of one group row; getGroupView fills them after each fresh inflation.
         */
        private TextView numView;
        private TextView nameView;
        private LinearLayout progressView;
    }

    // 上下文
    private Context context;

    // 全部数据
    private List<ChapterNewBean.DataBean> chapters;
    /**
     * Selects the count wording. "error", "collection", "comment" and "praise" each have their own
     * text, and any other value means notes. It must be non-null, because equals is called on it.
     */
    private String type;
    /**
     * With "1", every non-empty group shows a right-pointing arrow. Any other value shows an up
     * arrow when the group is expanded and a down arrow when it is collapsed. It must be non-null.
     */
    private String mode;

    public ChapterExpandAdapter(Context context, List<ChapterNewBean.DataBean> chapters, String type, String mode) {
        super();
        this.context = context;
        this.chapters = chapters;
        this.type = type;
        this.mode = mode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // BaseExpandableListAdapter combines this id with the group id, so it only needs to be
        // unique within one group.
        return childPosition;
    }

    /**
     * 设置子View的数据
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 判断是否已经存在缓存
        ChildHolder childHolder = null;
        // A recycled row already carries its ChildHolder in the tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView != null) {
            childHolder = (ChildHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_recd_child_item, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        }
        // When there are no chapters, or this group has no children, the row is returned as it is.
        // It keeps whatever a recycled view last showed, or stays empty if it was just inflated.
        if (chapters.size() == 0 || chapters.get(groupPosition).getChildren().size() == 0) {
            return convertView;
        }
        // Reset on every bind, because a recycled row may still hold colours from another child.
        childHolder.numView.setTextColor(context.getResources().getColor(
                R.color.font_back));
        childHolder.arrowView.setImageResource(R.drawable.icon_indicator_right);
        final ChapterNewBean.DataBean.ChildrenBean childBean = chapters.get(groupPosition).getChildren().get(childPosition);

        // total must be a decimal integer string. Long.parseLong throws NumberFormatException on
        // anything else, and nothing in this method catches it.
        long num = Long.parseLong(childBean.getTotal());
        childHolder.nameView.setText(childBean.getTitle());
        // For example, type "error" with total "3" gives "错3题", and type "comment" gives "3条评论".
        if (type.equals("error")) {
            childHolder.numView.setText("错" + num + "题");
        } else if (type.equals("collection")) {
            childHolder.numView.setText("收藏" + num + "题");
        } else if (type.equals("comment")) {
            childHolder.numView.setText(num + "条评论");
        } else if (type.equals("praise")) {
            childHolder.numView.setText(num + "条点赞");
        } else {
            childHolder.numView.setText(num + "条笔记");
        }
        // A zero count greys the title and hides the count. INVISIBLE keeps the arrow's space so
        // titles line up with rows that show an arrow, while GONE removes the count's space
        // entirely. Both branches set all three properties, so a recycled row never keeps the
        // other state.
        if (num == 0L) {
            childHolder.nameView.setTextColor(context.getResources()
                    .getColor(R.color.gray_light));
            childHolder.arrowView.setVisibility(View.INVISIBLE);
            childHolder.numView.setVisibility(View.GONE);
        } else {
            childHolder.nameView.setTextColor(context.getResources().getColor(
                    R.color.font_back));
            childHolder.arrowView.setVisibility(View.VISIBLE);
            childHolder.numView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 获取某组中子View的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).getChildren().size();
    }

    /**
     * 获取数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    /**
     * 获取数据数量
     */
    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    /**
     * 用于定制列表项的样式，这里指定ItemView的布局文件
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // 每次都重新创建分组视图
        convertView = LayoutInflater.from(context).inflate(
                R.layout.layout_recd_group_item, null);
        // A new holder is built on every call, because the row above is always freshly inflated
        // and never taken from convertView.
        GroupHolder groupHolder = new GroupHolder();
        groupHolder.numView = (TextView) convertView
                .findViewById(R.id.main_groups_tv_num);
        groupHolder.nameView = (TextView) convertView
                .findViewById(R.id.main_groups_tv_name);
        groupHolder.progressView = (LinearLayout) convertView
                .findViewById(R.id.llay_progress_view);
        convertView.setTag(groupHolder);

        final ChapterNewBean.DataBean chapterBean = chapters.get(groupPosition);
        groupHolder.nameView.setText(chapterBean.getTitle());
        groupHolder.progressView.setVisibility(View.VISIBLE);
        // Any exception here, such as a total that is not a number, is printed. The row is then
        // returned with its title set and its count view as inflated.
        try {
            groupHolder.numView.setTextColor(context.getResources().getColor(
                    R.color.font_back));

            Drawable drawable;
            // Float parsing accepts forms such as "0" and "0.0", so both count as an empty
            // chapter.
            if (Float.parseFloat(chapterBean.getTotal()) == 0) {

                groupHolder.numView.setVisibility(View.GONE);
                groupHolder.nameView.setCompoundDrawables(null, null, null, null);
                groupHolder.nameView.setTextColor(context.getResources().getColor(
                        R.color.font_back));
                // Changes the shared chapter data. This group's children are dropped, so
                // getChildrenCount returns 0 for it from now on and it cannot expand.
                chapterBean.setChildren(new ArrayList<ChapterNewBean.DataBean.ChildrenBean>());

            } else {
                groupHolder.numView.setVisibility(View.VISIBLE);
                // setCompoundDrawables needs explicit bounds. Each drawable is therefore sized to
                // its minimum width and height before it is placed at the right of the title.
                if (mode.equals("1")) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_indicator_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    groupHolder.nameView.setCompoundDrawables(null, null, drawable, null);
                    groupHolder.nameView.setTextColor(context.getResources().getColor(
                            R.color.font_back));
                } else {
                    if (isExpanded) {
                        drawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        groupHolder.nameView.setCompoundDrawables(null, null, drawable, null);
                        groupHolder.nameView.setTextColor(context.getResources().getColor(
                                R.color.font_back));
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        groupHolder.nameView.setCompoundDrawables(null, null, drawable, null);
                        groupHolder.nameView.setTextColor(context.getResources().getColor(
                                R.color.font_back));
                    }

                }
                // The total string is shown as received, without parsing. For example, total "12"
                // with type "collection" shows "收藏12题".
                if (type.equals("error")) {
                    groupHolder.numView.setText("错" + chapterBean.getTotal() + "题");
                } else if (type.equals("collection")) {
                    groupHolder.numView.setText("收藏" + chapterBean.getTotal() + "题");
                } else if (type.equals("comment")) {
                    groupHolder.numView.setText(chapterBean.getTotal() + "条评论");
                } else if (type.equals("praise")) {
                    groupHolder.numView.setText(chapterBean.getTotal() + "条点赞");
                } else {
                    groupHolder.numView.setText(chapterBean.getTotal() + "条笔记");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, including those with a zero count whose arrow is hidden.
        return true;
    }
}
