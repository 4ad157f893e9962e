/*
 * Shows shop labels as a drop-down list in a partial-shadow popup. Each row shows its selected
 * state through the text's selected flag and a check icon. Tapping a row marks that label as the
 * chosen one in the shared list, passes its id as a string to the listener, and then closes the
 * popup. The list is changed in place, so the flags it holds are the same ones the next popup
 * built from that list will render.
 */
package com.telnenix.master.activity.english.pop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.ShopLabelBean;
import com.telnenix.master.utils.LabelSelectListener;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class ShopCategoryFilterView extends PartShadowPopupView {
    /**
     * This same list instance is the adapter's data and is edited by selectLabel, so selection
     * flags persist in the caller's list.
     */
    private List<ShopLabelBean.DataBean> labelList;
    private LabelSelectListener selectListener;

    public ShopCategoryFilterView(@NonNull Context context , List<ShopLabelBean.DataBean> labelList ,
                                  LabelSelectListener listener) {
        super(context);
        this.labelList = labelList;
        this.selectListener = listener;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.shop_drop_down_item;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        // Each label is bound to one shop_list_item row; the adapter reads the fields fresh from
        // the list on every bind.
        recyclerview.setAdapter(new BaseQuickAdapter<ShopLabelBean.DataBean, BaseViewHolder>(R.layout.shop_list_item, labelList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ShopLabelBean.DataBean model) {
                //使用holder对该条目的不同布局控件进行设值
                RelativeLayout ly_item = holder.getView(R.id.ly_item);
                TextView labeltext = holder.getView(R.id.labeltext);
                ImageView img_checked = holder.getView(R.id.img_checked);
                labeltext.setText(""+model.getLabel_name());
                // Only an isSelected value of 1 counts as selected; 0 or any other value renders
                // the row unselected and hides the check.
                labeltext.setSelected(model.getIsSelected()==1);
                img_checked.setVisibility(model.getIsSelected()==1?VISIBLE:GONE);
                // The numeric id is turned into the string the listener expects, so an id of 7 is
                // passed as "7".
                String id = model.getLabel_id()+"";
                ly_item.setOnClickListener(v->{
                    selectLabel(model,id,v);
                });

            }

            private void selectLabel(ShopLabelBean.DataBean model, String id, View v) {
                for (int i = 0; i < labelList.size(); i++) {
                    // Every entry whose id matches the tapped one is set to 1 and all others to 0,
                    // which clears the previous choice.
                    if(labelList.get(i).getLabel_id()==model.getLabel_id()){
                        labelList.get(i).setIsSelected(1);
                    }else{
                        labelList.get(i).setIsSelected(0);
                    }
                }
                // The listener runs before the popup closes, so it must be non-null or the tap
                // throws before dismiss is reached.
                selectListener.onLabelSelected(id);
                dismiss();
            }
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }
}
