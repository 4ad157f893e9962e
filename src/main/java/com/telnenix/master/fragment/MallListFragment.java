/*
 * Hosts a ShopFragment inside the R.id.shopfragment container of the fragment_shop layout.
 */
package com.telnenix.master.fragment;

import android.os.Bundle;
import android.view.View;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;

public class MallListFragment extends BaseFragment {


    public static MallListFragment newInstance() {
        Bundle args = new Bundle();
        MallListFragment fragment = new MallListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {

        // A new ShopFragment is added only when findFragment returns none, so a ShopFragment that
        // is already present is not added a second time.
        ShopFragment shopFragment = findFragment(ShopFragment.class);
        if (shopFragment == null) {

            ShopFragment shopFragment1 = ShopFragment.newInstance();
            addFragment(R.id.shopfragment, shopFragment1);

        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
