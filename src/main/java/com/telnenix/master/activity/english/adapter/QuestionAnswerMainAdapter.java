/*
 * Feeds a ViewPager2 from a fixed list of fragments, so the page count is the list size and page n
 * is the fragment at index n.
 */
package com.telnenix.master.activity.english.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class QuestionAnswerMainAdapter extends FragmentStateAdapter  {
    private List<Fragment> fragments ;



    public QuestionAnswerMainAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, @NonNull List<Fragment> fragments) {
        super(fragmentManager, lifecycle);

        this.fragments = fragments ;
    }






    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance held in the list rather than building a new one on each call.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }


}
