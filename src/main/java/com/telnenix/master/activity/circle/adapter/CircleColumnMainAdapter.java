/*
 * Outer list adapter that turns each of its rows into a nested RecyclerView, so one list shows two
 * sections. The row at adapter position 0 shows myColumnData in a vertical list that can be
 * reordered by dragging, and every other row shows selectColumnData in a one-column grid. Both
 * inner adapters are built again on each bind and stored in public fields, so callers fill
 * myColumnData and selectColumnData and then refresh this adapter to see the change. At most one
 * ItemTouchHelper is attached by this adapter at a time.
 */
package com.telnenix.master.activity.circle.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CircleColumnMainAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public CircleMyColumnDraggableAdapter myColumnAdapter;
    public CircleSeleteColumnAdapter  selectColumnAdapter;
    public ArrayList<T> myColumnData = new ArrayList<>();
    public ArrayList<T> selectColumnData = new ArrayList<>();
    OnItemDragListener touchListener;
    /**
     * Helper currently attached to the first row's inner list, kept so it can be detached when
     * that row is bound again.
     */
    private ItemTouchHelper attachedTouchHelper;

    public CircleColumnMainAdapter(List<T> data) {
        super(R.layout.item_main_recyclerview, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull T item) {
        RecyclerView rv_item = helper.getView(R.id.rv_item);
        RecyclerView rv_tans_item = helper.getView(R.id.rv_tans_item);
        // Inner lists size to their content and do not scroll on their own, which leaves scrolling
        // to the outer list.
        rv_tans_item.setHasFixedSize(false);
        rv_tans_item.setNestedScrollingEnabled(false);
        // The first row gets the draggable section and the visible extra list; every other
        // position falls through to the selectable section.
        if (helper.getAdapterPosition() == 0) {
            rv_tans_item.setVisibility(View.VISIBLE);
            rv_tans_item.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_item.setLayoutManager(new LinearLayoutManager(getContext()));
            myColumnAdapter = new CircleMyColumnDraggableAdapter(myColumnData);
            DragAndSwipeCallback dragAndSwipeCallback = new DragAndSwipeCallback(myColumnAdapter.getDraggableModule());
            dragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            // A negative threshold makes any overlap enough for the dragged item to swap with its
            // neighbour.
            dragAndSwipeCallback.setMoveThreshold(-0.5f);

            // Binding row 0 again creates a new helper, so the old one is detached first and two
            // helpers never handle touches on one list.
            if (attachedTouchHelper != null) {
                attachedTouchHelper.attachToRecyclerView(null);
            }
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(rv_item);
            attachedTouchHelper = itemTouchHelper;
            rv_item.setAdapter(myColumnAdapter);
            myColumnAdapter.setList(myColumnData);

            myColumnAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // A long press starts the drag on the pressed view's holder; returning false
                    // leaves the event unconsumed by this listener.
                    itemTouchHelper.startDrag(rv_item.getChildViewHolder(view));
                    return false;
                }
            });
        } else {
            rv_tans_item.setVisibility(View.GONE);
            rv_item.setLayoutManager(new GridLayoutManager(getContext(), 1));
            // A new adapter is made on every bind of a non-first row, and the field keeps only the
            // latest, so with several such rows only the last one bound is reachable here.
            selectColumnAdapter=new CircleSeleteColumnAdapter(selectColumnData);
            rv_item.setAdapter(selectColumnAdapter);
        }
    }

}
