/*
 * Centered popup that shows a heading and a list of entries, one row each with a title, a
 * description and an icon. The caller passes the heading and the list to the constructor, attaches
 * a listener through setMemberClickListener, and then shows the popup. onCreate binds the list.
 * Tapping a row closes the popup and hands the row position to the listener. The close image only
 * dismisses, and the width is capped at two thirds of the screen.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.bean.CourseJurisdictionBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class MemberPopupwindow extends CenterPopupView {


    private List<CourseJurisdictionBean.DataBeanX.WaysBean> waysList;
    private String title;

    private CommAdapter<CourseJurisdictionBean.DataBeanX.WaysBean> adapter;

    /**
     * Only stores the heading and the list. The views do not exist until onCreate, so all binding
     * happens there.
     */
    public MemberPopupwindow(@NonNull Context context, String title, List<CourseJurisdictionBean.DataBeanX.WaysBean> waysList) {
        super(context);
        this.waysList = waysList;
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ListView gridView = findViewById(R.id.listview);
        ImageView close = findViewById(R.id.close);
        TextView textView_Title = findViewById(R.id.title);
        textView_Title.setText("" + title);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The adapter uses waysList as given, so each entry becomes one row built from
        // layout_mem_item. Glide loads the icon asynchronously into the left image.
        gridView.setAdapter(adapter = new CommAdapter<CourseJurisdictionBean.DataBeanX.WaysBean>(waysList, getContext(), R.layout.layout_mem_item) {
            @Override
            protected void convert(CommViewHolder viewHolder, CourseJurisdictionBean.DataBeanX.WaysBean ways_item, int positon) {
                ImageView leftimg = viewHolder.getView(R.id.leftimg);
                ImageView rightimg = viewHolder.getView(R.id.rightimg);
                TextView mfristTxt = viewHolder.getView(R.id.mfristTxt);
                TextView mDofristTxt = viewHolder.getView(R.id.mDofristTxt);

                mfristTxt.setText(ways_item.getTitle());
                mDofristTxt.setText(ways_item.getDescription());
                Glide.with(MemberPopupwindow.this.getContext()).load(ways_item.getIcon()).into(leftimg);

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismisses first and then reports the tapped position. The position indexes
                // waysList, so the listener can look up the chosen entry there. The listener is
                // called directly, so it must be set before the popup is shown.
                dismiss();

                memberClickListener.onItemSelected(i);

            }
        });
    }

    private OnMemberClickListener memberClickListener;

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public MemberPopupwindow setMemberClickListener(OnMemberClickListener mMemberClickListener) {
        this.memberClickListener = mMemberClickListener;
        return this;
    }

    /**
     * 最大尺寸
     */
    @Override
    protected int getMaxWidth() {

        // Divides before multiplying, so the remainder is dropped first: a 1080 px screen gives
        // 360 * 2 = 720, and a 1000 px screen gives 333 * 2 = 666.
        return (ClickUtils.getScreenWidth(getContext())) / 3 * 2;
    }


    public OnMemberClickListener getmMemberClickIml() {
        return memberClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.item_mem_pop;
    }


    public interface OnMemberClickListener {
        void onItemSelected(int position);
    }

}
