package com.telnenix.master.utils.recyclerview.adapter.multitype;

import androidx.annotation.NonNull;

import java.util.List;

/** Item classes and the binders that show them; an item's view type is its class's index. */
public interface TypePool {

    void register(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder);

    int getTypeIndex(@NonNull Class<?> clazz);

    ItemViewBinder getBinderByType(int type);

    <T extends ItemViewBinder> T getBinderByClass(@NonNull Class<?> clazz);

    List<ItemViewBinder> getBinders();
}
