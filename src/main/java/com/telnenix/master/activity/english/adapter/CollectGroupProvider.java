/*
 * Draws the header row of each CollectGroupItem in a node adapter: its title, a count of its
 * children and an arrow whose angle shows whether the group is open. A full bind sets the arrow at
 * once. A tap asks the adapter to expand or collapse the row with payload 110, and the payload
 * overload then turns the arrow with an animation instead of redrawing the row.
 */
package com.telnenix.master.activity.english.adapter;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectGroupProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {

    @Override
    public int getItemViewType() {
        // Returns 1, distinct from the 2 returned by WordCollectProvider.getItemViewType().
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_english_question_collect;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull BaseNode baseNode) {
        //绑定数据
        CollectGroupItem item = (CollectGroupItem) baseNode;
        baseViewHolder.setText(R.id.tv_title, item.getTitle());
        // The count is the size of the child list, so a group holding 3 words reads 收藏3个.
        baseViewHolder.setText(R.id.tv_number, "收藏" + item.getChildNode().size() + "个");
        baseViewHolder.setImageResource(R.id.iv_arrow, R.drawable.icon_indicator_top);
        // Sets the angle with no animation from the node's current expanded flag, so a newly bound
        // row never shows a leftover angle.
        rotateArrow(baseViewHolder, baseNode, false);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull BaseNode baseNode, @NotNull List<?> payloads) {
        // Only an Integer payload equal to 110 has an effect; this path leaves the title, the
        // count and any other payload untouched.
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == 110) {
                //执行动画
                rotateArrow(baseViewHolder, baseNode, true);
            }
        }
    }

    /**
     * The two true flags ask the adapter to animate the change and to notify the row, and 110
     * travels as the payload into the payload overload of convert.
     */
    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
        // payload that makes the arrow rotate with animation
        int type = 110;
        // Keep this value equal to the 110 tested in convert().
        getAdapter().expandOrCollapse(position, true, true, type);
    }

    /**
     * The arrow sits at 0° when groupItem.isExpanded() is true and at 180° otherwise. Animated turns take
     * 200 ms and decelerate.
     */
    private void rotateArrow(BaseViewHolder helper, BaseNode baseNode, boolean hasAnimation) {
        CollectGroupItem groupItem = (CollectGroupItem) baseNode;
        ImageView imageView = helper.getView(R.id.iv_arrow);//找到对应的View
        if (groupItem.isExpanded()) {
            if (hasAnimation) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(0f).start();
            } else {
                imageView.setRotation(0f);
            }
        } else {
            if (hasAnimation) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(180f).start();
            } else {
                imageView.setRotation(180f);
            }
        }
    }

}
