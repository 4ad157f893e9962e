/*
 * RecyclerView adapter for one row layout: it owns a list of items, inflates layoutId for every
 * holder and passes each position, holder and item to the subclass's convert.
 */
package com.telnenix.master.utils.recyclerview.adapter.singletype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;

    private LayoutInflater inflater;

    /**
     * Owned list; getItems returns it directly, so changes made through it need a notify call by
     * the caller.
     */
    private List<T> items;

    private int layoutId;

    public SingleTypeAdapter(@NonNull Context context, @LayoutRes int layoutId) {
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void convert(int position, RecyclerViewHolder holder, T item);

    public void addAll(List<T> items) {
        // Appends and redraws the whole list with notifyDataSetChanged rather than a ranged
        // insert.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear(){
        // Empties the owned list in place, so a list earlier got from getItems is emptied too.
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems(){
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(position, holder, items.get(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate=null;
        try {
         // attachToRoot is false because RecyclerView attaches the item view itself.
         inflate = inflater.inflate(layoutId, parent, false);
        }catch (Exception e){
            e.printStackTrace();
        }

        RecyclerViewHolder viewHolder=new RecyclerViewHolder(inflate);
        return viewHolder;
    }

    /**
     * Copies the given list before clearing, so the list from getItems() may be passed.
     * Notifies twice.
     */
    public void setItems(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        this.clear();
        this.addAll(copy);
    }
}
