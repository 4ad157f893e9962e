package com.telnenix.master.utils;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterHelper {

    /** The holder's current position in its adapter. */
    public static int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
