/*
 * Lets the image cells of a GridImageAdapter grid be reordered by long-press drag, while the add
 * cell stays fixed. When a drag starts, onSelectedChanged calls the listener's
 * onVisibilityChanged(true) and vibrates. Each onMove then walks the dragged entry through the
 * adapter's image list one step at a time. On release, clearView restores the cell, refreshes the
 * whole adapter and reports disabled and hidden to the listener. Whether a long press starts a
 * drag at all is read from dragEnabled, which setCanDrag can change at any time.
 */
package com.telnenix.master.adapter;

import android.app.Service;
import android.graphics.Canvas;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemTouchCallback extends ItemTouchHelper.Callback {


    /**
     * Owns the list that onMove reorders and receives every refresh notification.
     */
    private GridImageAdapter adapter;
    /**
     * May be null, since every call on it is guarded; the vibration on drag start also only
     * happens when it is set.
     */
    private ToggleListener dragListener;
    private boolean dragEnabled = true;//是否可拖拽
    private boolean touchEnabled = true;
    private boolean swipeEnabled = true;//是否可滑动删除
    /**
     * Set true whenever an animation duration is requested and false in clearView for non-add
     * cells.
     */
    private boolean dragging;
    private List<String> images=new ArrayList<>();



    /**
     * 构造函数
     */
    public ItemTouchCallback(List<String> images,GridImageAdapter adapter, ToggleListener dragListener) {
        // onMove swaps entries in adapter.getImages(), not in this list.
        this.images=images;
        this.adapter = adapter;
        this.dragListener = dragListener;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setCanDrag(boolean dragEnable) {
        this.dragEnabled = dragEnable;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setCanSwipe(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;
    }


    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() != GridImageAdapter.TYPE_ADD) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setAlpha(1.0f);
            //clearView时刷新数据和背景
            adapter.notifyDataSetChanged();
            dragging = false;
            if (null != dragListener) {
                dragListener.onEnabledChanged(false);
                dragListener.onVisibilityChanged(false);
            }

        }


    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {

        // Forces touchEnabled back on each time an animation length is asked for, whatever
        // setTouchEnabled set before.
        touchEnabled = true;
        dragging = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);

    }

    /**
     * Queried when a cell is touched, so this is where a non-add cell is dimmed to 0.7 alpha until
     * clearView restores it.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 注册可移动的方向
        if (viewHolder.getItemViewType() != GridImageAdapter.TYPE_ADD) {
            //长按时设置选中item样式
            viewHolder.itemView.setAlpha(0.7f);

        }

        // All four drag directions and no swipe for image rows; the add cell cannot be moved.
        if (viewHolder.getItemViewType() == GridImageAdapter.TYPE_ADD) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }


    //拖动过程中不断的调用该方法，返回false时，表示数据未改变，为true表示数据移动的位置，支持拖动排序
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Each swap moves the dragged entry one slot. For example, a move from 1 to 3 swaps (1,2)
        // and then (2,3), so the item ends at 3 and the two it passed each shift down by one. A
        // move from 3 to 1 runs the second loop the other way.
        try {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Dropping onto the add cell changes nothing, yet true is still returned.
            if (target.getItemViewType() != GridImageAdapter.TYPE_ADD) {

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getImages(), i, i + 1);//互换位置
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getImages(), i, i - 1);
                    }
                }

                // Animates only this single move; the full rebind waits until clearView.
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        } catch (Exception e) {
            // A failure in the swaps is printed and swallowed, and true is still returned.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 此处可接收侧滑
     *
     * @param viewHolder 该item的viewholder
     * @param direction  方向
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }


    /**
     * 被允许长按拖拽
     *
     */

    @Override
    public boolean isLongPressDragEnabled() {
        // Read on each long press, so setCanDrag takes effect from the next press.
        return dragEnabled;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder is treated like the add cell, so nothing below runs for it.
        int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : GridImageAdapter.TYPE_ADD;
        if (itemViewType != GridImageAdapter.TYPE_ADD) {
            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                if (null != dragListener) {
                    dragListener.onVisibilityChanged(true);//长按回调
                    //获取系统震动服务
                    Vibrator vib = (Vibrator) viewHolder.itemView.getContext()
                            .getSystemService(Service.VIBRATOR_SERVICE);
                    // Vibrates for 300 milliseconds as feedback that a drag has started.
                    vib.vibrate(300);
                }
            }
            // Only non-null, non-add holders reach the base class, whatever the action state.
            super.onSelectedChanged(viewHolder, actionState);
        }
    }


}
