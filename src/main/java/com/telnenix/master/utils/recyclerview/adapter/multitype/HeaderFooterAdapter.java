/*
 * Multi-type RecyclerView adapter whose single items list is laid out as optional header, optional
 * extra header, data items, optional footer, with three flags recording which slots are filled.
 * Each item's class picks its ItemViewBinder through a MultiTypePool: getItemViewType turns the
 * class into a type index, onCreateViewHolder turns that index back into a binder to create the
 * holder, and onBindViewHolder looks the binder up by class again to bind. The slot helpers
 * register the object's class before inserting it, so its type is known by the next layout pass.
 */
package com.telnenix.master.utils.recyclerview.adapter.multitype;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerViewHolder> implements TypePool {
    /**
     * items的标签要与typePool中的类型一致
     */
    private List<Object> items;

    private boolean hasHeader;
    private boolean hasFooter;
    private boolean hasExtraHeader;

    private MultiTypePool typePool;

    public HeaderFooterAdapter() {
        this.items = new ArrayList<>();
        this.hasHeader = false;
        this.hasFooter = false;
        this.hasExtraHeader = false;
        typePool = new MultiTypePool();
    }

    @Override
    public ItemViewBinder getBinderByType(int type) {
        return typePool.getBinderByType(type);
    }

    @Override
    public <T extends ItemViewBinder> T getBinderByClass(@NonNull Class<?> clazz) {
        return typePool.getBinderByClass(clazz);
    }

    @Override
    public int getItemCount() {
        // Counts headers and footer too; positions given to binders are raw list positions, so the
        // first data item sits at 1 or 2 when headers are present.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return typePool.getTypeIndex(item.getClass());
    }

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder) {
        typePool.register(clazz, binder);
    }

    @Override
    public List<ItemViewBinder> getBinders() {
        return typePool.getBinders();
    }

    @Override
    public int getTypeIndex(@NonNull Class<?> clazz) {
        return typePool.getTypeIndex(clazz);
    }

    public void addAll(List<?> items) {
        if (this.hasFooter) {
            // Inserting at size - 1 keeps the footer last, e.g. with a footer in a list of 4 the
            // new items go in at index 3.
            this.items.addAll(this.items.size() - 1, items);
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<?> items) {
        addAll(items);
    }

    public void setItems(List<?> items) {
        // clearItems does not notify, so only addAll's notifyDataSetChanged fires.
        clearItems();
        addAll(items);
    }

    public void bindType(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder) {
        register(clazz, binder);
    }

    public void setHeader(@NonNull Object object, @NonNull ItemViewBinder binder) {
        addHeader(object, binder);
    }

    public void clear() {
        clearItems();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    public List<Object> getDatas() {
        return getItems();
    }

    /**
     * Removes only data items, from the end backward between the header and footer slots; for
     * header, extra header, three items and footer, size 6 becomes 5 and start 2, removing indexes
     * 4, 3 and 2.
     */
    public void clearItems() {
        int size = items.size();
        int start = 0;
        if (hasHeader) {
            start++;
        }
        if (hasExtraHeader) {
            start++;
        }
        if (hasFooter) {
            size--;
        }
        for (int i = size - 1; i >= start; i--) {
            items.remove(i);
        }
    }

    /**
     * Both headers and the footer are skipped, as in clearItems. The result is a view
     * backed by items and becomes invalid after items is changed structurally.
     */
    public List<Object> getItems() {
        int size = items.size();
        int start = 0;
        if (hasHeader) {
            start++;
        }
        if (hasExtraHeader) {
            start++;
        }
        if (hasFooter) {
            size--;
        }
        return items.subList(start, size);
    }

    public List<Object> getRawItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Object item = items.get(position);
        Class<?> clazz = item.getClass();
        ItemViewBinder binder = getBinderByClass(clazz);
        binder.bind(holder, item, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise the binder's bindPayloads gets the
        // same holder, item and position, not the payloads themselves.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            Object item = items.get(position);
            Class<?> clazz = item.getClass();
            ItemViewBinder binder = getBinderByClass(clazz);
            binder.bindPayloads(holder, item, position);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getBinderByType(viewType).createViewHolder(parent);
    }

    public void addFooter(@NonNull Object object, @NonNull ItemViewBinder binder) {
        // A second footer is ignored, leaving the first one and its binder in place.
        if (hasFooter) {
            return;
        }
        register(object.getClass(), binder);
        items.add(object);
        hasFooter = true;
        notifyDataSetChanged();
    }

    public void addHeader(@NonNull Object object, @NonNull ItemViewBinder binder) {
        register(object.getClass(), binder);
        // An existing header is replaced in slot 0 rather than added again, so there is at most
        // one.
        if (hasHeader) {
            items.set(0, object);
        } else {
            items.add(0, object);
        }
        hasHeader = true;
        notifyDataSetChanged();
    }

    public void addExtraHeader(@NonNull Object object, @NonNull ItemViewBinder binder) {
        // The extra header slot follows the header: index 1 with a header, 0 without; an existing
        // extra header is replaced in that slot.
        if (hasExtraHeader) {
            if (!hasHeader) {
                register(object.getClass(), binder);
                items.set(0, object);
            } else {
                register(object.getClass(), binder);
                items.set(1, object);
            }
        } else {
            if (!hasHeader) {
                register(object.getClass(), binder);
                items.add(0, object);
            } else {
                register(object.getClass(), binder);
                items.add(1, object);
            }
        }
        hasExtraHeader = true;
        notifyDataSetChanged();
    }

    public void removeFooter(){
        if(!hasFooter){
            return;
        }
        items.remove(items.size()-1);
        hasFooter = false;
        notifyDataSetChanged();
    }

    public void removeHeader(){
        if(!hasHeader){
            return;
        }
        items.remove(0);
        hasHeader = false;
        notifyDataSetChanged();
    }

    public void removeExtraHeader(){
        if(!hasExtraHeader){
            return;
        }
        // Uses the same slot rule as addExtraHeader.
        if(hasHeader){
            items.remove(1);
        }else{
            items.remove(0);
        }

        hasExtraHeader = false;
        notifyDataSetChanged();
    }
}
