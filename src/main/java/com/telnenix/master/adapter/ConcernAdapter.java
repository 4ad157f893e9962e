/*
 * Binds a sorted contact-style list where rows sharing a first sort letter form one group. The
 * SectionIndexer methods map a row to the char value of the first character of its sortLetters,
 * and map that value back to the first row that has it. convert uses the pair to show the letter
 * heading only on a group's first row. Rows whose sortLetters is "↑" never show a heading or a
 * delete button.
 */
package com.telnenix.master.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.sortlist.SortBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ConcernAdapter extends BaseQuickAdapter<SortBean, BaseViewHolder> implements SectionIndexer {

    public ConcernAdapter(int layoutResId, List<SortBean> data) {
        super(layoutResId, data);
        // Registers taps on the content and delete views, so the owner can tell them apart through
        // the library's child click callback.
        addChildClickViewIds(R.id.ll_content, R.id.tv_delete);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NotNull SortBean item) {

        TextView title = (TextView) helper.getView(R.id.title);
        TextView catalog = (TextView) helper.getView(R.id.catalog);
        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        TextView tv_delete = (TextView) helper.getView(R.id.tv_delete);
        //根据position获取首字母作为目录catalog
        int section = helper.getAdapterPosition();
        //如果当前位置等于该分类首字母的位置 ，则认为是第一次出现
        if (section == getPositionForSection(getSectionForPosition(section))) {
            //“↑”分类不显示目录和删除按钮
            if (item.getSortLetters().equals("↑")) {
                tv_delete.setVisibility(View.GONE);
                catalog.setVisibility(View.GONE);
            } else {
                catalog.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                catalog.setText(item.getSortLetters());
            }
        } else {
            // Later rows of a group never repeat the heading. Example: letters A, A, B give
            // sections 65, 65, 66; row 1 maps back to row 0, so its heading is hidden.
            catalog.setVisibility(View.GONE);
            if (item.getSortLetters().equals("↑")) {
                tv_delete.setVisibility(View.GONE);
            } else {
                tv_delete.setVisibility(View.VISIBLE);
            }
        }
        title.setText(item.getName());
        Glide.with(getContext())
                .load(item.getAvatar())
                .into(ivAvatar);
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; the two index methods work on char values alone.
        return null;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares the uppercased first letter with sectionIndex and returns -1 when no row
        // matches.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = getData().get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        return getData().get(position).getSortLetters().charAt(0);
    }
}
