/*
 * Keeps its own copy of the page list. setPageInfos and its three aliases replace that list and
 * notify the pager. Because getItemPosition always reports POSITION_NONE, each notify makes the
 * pager destroy and recreate all current fragments. getItem then builds each one fresh from its
 * class name and arguments.
 */
package com.telnenix.master.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages built from (title, fragment class, arguments); the fragment is instantiated when its page
 * is first shown. Replacing the pages and calling notifyDataSetChanged rebuilds them.
 */
public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<PageInfo> pages = new ArrayList<>();

    public BaseViewPagerAdapter(Context context, FragmentManager manager, List<? extends PageInfo> pages) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the selected page reaches resumed;
        // neighbouring pages stop at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        // A null list gives an adapter with zero pages.
        if (pages != null) {
            // Copied, so later changes to the caller's list do not affect the adapter until the
            // list is set again.
            this.pages.addAll(pages);
        }
    }

    public void setPageInfos(List<? extends PageInfo> pages) {
        this.pages.clear();
        if (pages != null) {
            this.pages.addAll(pages);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<? extends PageInfo> pages) {
        setPageInfos(pages);
    }

    public void setPageItems(List<? extends PageInfo> pages) {
        setPageInfos(pages);
    }

    public void setPages(List<? extends PageInfo> pages) {
        setPageInfos(pages);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PageInfo page = pages.get(position);
        // Fragment.instantiate needs a public no-argument constructor on the class. The same
        // Bundle object is passed to every fragment built for that page.
        Fragment fragment = Fragment.instantiate(context, page.fragmentClass.getName());
        fragment.setArguments(page.args);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returned for every object: after setPageInfos replaces 2 pages with 3, all shown
        // fragments are removed and rebuilt at their new positions.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to count minus 1.
        return pages.get(position).title;
    }

    public static class PageInfo {
        final String title;
        final Class<?> fragmentClass;
        final Bundle args;

        public PageInfo(String title, Class<?> fragmentClass, Bundle args) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * PageItem and FragmentInfo add nothing to PageInfo; they are other names accepted wherever
     * PageInfo is.
     */
    public static class PageItem extends PageInfo {
        public PageItem(String title, Class<?> fragmentClass, Bundle args) {
            super(title, fragmentClass, args);
        }
    }

    public static class FragmentInfo extends PageInfo {
        public FragmentInfo(String title, Class<?> fragmentClass, Bundle args) {
            super(title, fragmentClass, args);
        }
    }
}
