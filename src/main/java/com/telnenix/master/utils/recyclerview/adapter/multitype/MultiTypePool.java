/*
 * Keeps item classes and their binders in two parallel lists, so a class's index is both its view
 * type and its binder's index. Lookup matches the exact class, so a subclass needs its own
 * registration.
 */
package com.telnenix.master.utils.recyclerview.adapter.multitype;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MultiTypePool implements TypePool {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder> binders = new ArrayList<>();

    /** Registers the binder for the class; registering a class again replaces its binder. */
    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder) {
        // Re-registering replaces the binder in place and keeps the index, so existing view types
        // stay valid.
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
    }

    @Override
    public int getTypeIndex(@NonNull Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index < 0) {
            // An unregistered class fails with an exception instead of yielding an unknown view
            // type.
            throw new IllegalStateException("No binder registered for " + clazz.getName());
        }
        return index;
    }

    @Override
    public ItemViewBinder getBinderByType(int type) {
        // A type outside the registered range throws from the list.
        return binders.get(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ItemViewBinder> T getBinderByClass(@NonNull Class<?> clazz) {
        return (T) binders.get(getTypeIndex(clazz));
    }

    @Override
    public List<ItemViewBinder> getBinders() {
        // Returns the live list, so changes made through it affect this pool.
        return binders;
    }
}
