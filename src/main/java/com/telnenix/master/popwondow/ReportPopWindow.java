/*
 * Bottom popup that offers five report reasons in a list. onCreate fills in the reasons, binds
 * them one text row each, and makes the cancel label close the popup. Tapping a row closes the
 * popup and sends the reason's 1-based number, as a string, to the listener set through
 * setmReportListener.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报的弹框
 */
public class ReportPopWindow extends BottomPopupView {


    private TextView titleView, subtitleView, cancelView;
    private ListView listView;
    private CommAdapter<String> adapter;

    public ReportPopWindow(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_report_popwindow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_txt);
        subtitleView = findViewById(R.id.tv_txt_bioaji);
        listView = findViewById(R.id.listview);
        cancelView = findViewById(R.id.quxiao);

        // Fills dataList before the adapter is created over that same list.
        getDataList();
        adapter = new CommAdapter<String>(dataList, context, R.layout.layout_report_item) {
            @Override
            protected void convert(CommViewHolder viewHolder, String item, int positon) {

                viewHolder.setText(R.id.reporttxt, item.toString());
            }
        };


        listView.setAdapter(adapter);

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dismiss();
                // Sends the 1-based position as text, so the third row (index 2) sends "3". The
                // codes follow the order of getDataList, so reordering the reasons changes what
                // each code means. The listener must be set before the popup is shown.
                listener.onSelected((i + 1) + "");
            }
        });
    }


    private List<String> dataList = new ArrayList<>();
    private Context context;


    public void getDataList() {
        // Clearing first keeps exactly five reasons, even if onCreate runs again.
        dataList.clear();


        dataList.add("复制解析或复制评论的言论");
        dataList.add("MARK、马克等标记性言论");
        dataList.add("无意义言论、垃圾言论");
        dataList.add("广告、色情、反动、人身攻击的言论");
        dataList.add("错误的、误导性的言论");


    }


    private OnReportSelectListener listener;

    public OnReportSelectListener getmReportListener() {
        return listener;
    }

    public void setmReportListener(OnReportSelectListener mReportListener) {
        this.listener = mReportListener;
    }


    public interface OnReportSelectListener {
        void onSelected(String choise);
    }
}
