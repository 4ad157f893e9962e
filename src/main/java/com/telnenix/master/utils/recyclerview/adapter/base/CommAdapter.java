/*
 * Base ListView adapter that keeps a list and a row layout id; getView obtains a CommViewHolder
 * for the row, hands it with the item to the subclass's convert, and returns the holder's view.
 */
package com.telnenix.master.utils.recyclerview.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommAdapter<T> extends BaseAdapter {

	protected List<T> mData;
	Context mcontext;
	LayoutInflater lInflater;
	int layoutId;
	public CommAdapter(List<T> mData ,Context mcontext,int layoutId) {
		this.mData = mData;
		this.mcontext = mcontext;
		lInflater =LayoutInflater.from(mcontext);
		this.layoutId=layoutId;
	}
	/**
	 * Leaves mData null and layoutId 0; getCount reports 0 until a subclass assigns mData.
	 */
	public CommAdapter(Context mcontext) {
		this.mcontext =mcontext;
		lInflater = LayoutInflater.from(mcontext);
	}
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		CommViewHolder viewHolder = CommViewHolder.obtain(mcontext,convertView,parent,layoutId,position); 
		convert(viewHolder, getItem(position),position);
		return viewHolder.getItemView();
	}


	protected abstract void convert (CommViewHolder viewHolder, T item, int position);
}
