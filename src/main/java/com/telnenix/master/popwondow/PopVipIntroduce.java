/*
 * Fills a ViewPager in onCreate with one inflated page per privilege, loading its picture with
 * Glide, then jumps to the given position; the close button dismisses.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.telnenix.master.R;
import com.telnenix.master.bean.MemPurchasrBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the member privileges (picture and name), opened at the tapped one.
 */
public class PopVipIntroduce extends CenterPopupView {

    private final List<MemPurchasrBean.DataBean.PrivilegeBean> privileges;
    private final int position;

    public PopVipIntroduce(@NonNull Context context, List<MemPurchasrBean.DataBean.PrivilegeBean> privileges, int position) {
        super(context);
        // Null privileges give an empty pager; the list is kept as passed, not copied.
        this.privileges = privileges == null ? new ArrayList<MemPurchasrBean.DataBean.PrivilegeBean>() : privileges;
        this.position = position;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_vip_introduce_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return privileges.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, since instantiateItem returns the page it
                // added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                // Inflated without attaching so the page is added exactly once, explicitly, below.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vip_introduce, container, false);
                MemPurchasrBean.DataBean.PrivilegeBean privilege = privileges.get(index);
                ((TextView) page.findViewById(R.id.label)).setText(privilege.getLabel());
                Glide.with(container.getContext()).load(privilege.getImg()).into((ImageView) page.findViewById(R.id.img));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                // Pages scrolled out of range are removed from the container; instantiateItem
                // inflates them again when needed.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the pager has pages to move to; ViewPager clamps a position
        // outside 0 to count − 1 to the nearest page.
        viewPager.setCurrentItem(position);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
