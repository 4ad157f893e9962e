/*
 * Feeds a two-level ExpandableListView from one CropCupBean. Each entry of its data list is a
 * group labelled by its group name, and each group's user list supplies the children, drawn as a
 * nickname and an avatar loaded by Glide. Every count, item and view lookup reads through
 * cropCup.getData() at call time, so the list must be notified after the bean changes. Both row
 * types reuse recycled views through a holder stored in the view's tag.
 */
package com.telnenix.master.activity.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.bean.CropCupBean;
import com.telnenix.master.widget.CircleImageView;

public class CircleExpandableAdapter extends BaseExpandableListAdapter {

    private CropCupBean cropCup;
    private Context context;


    private class ChildHolder {
        TextView nameView;
        CircleImageView photoView;
    }

    private class GroupHolder {
        TextView groupNameView;
    }

    public CircleExpandableAdapter(Context mContext, CropCupBean crop) {
        this.cropCup = crop;
        this.context = mContext;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, as getGroupId and getChildId show, so calling them stable holds
        // only while the data is not reordered.
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cropCup.getData().get(groupPosition).getUser().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, so the first child of every group has id 0; the list
        // combines each one with its group id to tell them apart.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            // Inflated without a parent, so the root's layout attributes are not resolved against
            // the list; the holder keeps both lookups in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_cropcup,
                    null);
            childHolder.nameView = (TextView) convertView.findViewById(R.id.username);
            childHolder.photoView = (CircleImageView) convertView.findViewById(R.id.iv_cup_photo);
            convertView.setTag(childHolder);
        } else {
            // A recycled view must come from this same method, since its tag is cast to
            // ChildHolder.
            childHolder = (ChildHolder) convertView.getTag();
        }

        childHolder.nameView.setText(cropCup.getData().get(groupPosition).getUser().get
                (childPosition).getNickname());
        // Glide replaces any earlier load on the reused image view, so a recycled row shows the
        // new avatar rather than the old one.
        Glide.with(context).load(cropCup.getData().get(groupPosition).getUser().get(childPosition).getAvatar()).into(childHolder.photoView);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty user list gives a group that expands to nothing.
        return cropCup.getData().get(groupPosition).getUser().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cropCup.getData().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return cropCup.getData().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_crup_child_item,
                    null);
            groupHolder.groupNameView = (TextView) convertView.findViewById(R.id.groupname);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.groupNameView.setText(cropCup.getData().get(groupPosition).getGroup_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so child clicks on the list reach its listeners.
        return true;
    }
}
