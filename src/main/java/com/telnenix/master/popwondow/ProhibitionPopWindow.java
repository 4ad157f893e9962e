/*
 * Bottom popup that lists five mute or ban durations. onCreate fills the list through getDataList,
 * binds it to a ListView with one text row per label, and makes the cancel label close the popup.
 * Tapping a row closes the popup and passes the duration in days, as a string, to the listener set
 * through setmProhibitionListener.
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

public class ProhibitionPopWindow extends BottomPopupView {


    private ListView listView;
    private CommAdapter<String> adapter;
    private TextView cancelView;

    public ProhibitionPopWindow(@NonNull Context context) {
        super(context);
        // Keeps the context for the adapter that is built in onCreate.
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_prohibition_popwindow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        listView = findViewById(R.id.listview);
        cancelView = findViewById(R.id.quxiao);

        // Must run before the adapter is built, because the adapter is handed this same dataList
        // instance.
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


                // The row position maps to days in the order getDataList adds its labels. Row 0,
                // the permanent ban, sends "-1", and rows 1 to 4 send "1", "3", "7" and "30". Any
                // other position sends an empty string. Changing the label list means changing
                // this switch as well.
                String day = "";
                switch (i) {
                    case 0:
                        day = "-1";
                        break;
                    case 1:
                        day = "1";
                        break;
                    case 2:
                        day = "3";
                        break;
                    case 3:
                        day = "7";
                        break;
                    case 4:
                        day = "30";
                        break;
                    default:
                        day = "";
                        break;
                }

                // The listener is called directly, so it must be set before the popup is shown.
                prohibitionListener.onSelected("" + day);
            }
        });
    }


    private List<String> dataList = new ArrayList<>();
    private Context context;


    public void getDataList() {
        // Clearing first keeps the list at five entries if onCreate runs again.
        dataList.clear();


        dataList.add("永久封禁");
        dataList.add("禁言1天");
        dataList.add("禁言3天");
        dataList.add("禁言7天");
        dataList.add("禁言30天");


    }


    private OnProhibitionSelectListener prohibitionListener;

    public OnProhibitionSelectListener getmProhibitionListener() {
        return prohibitionListener;
    }

    public void setmProhibitionListener(OnProhibitionSelectListener mProhibitionListener) {
        this.prohibitionListener = mProhibitionListener;
    }


    public interface OnProhibitionSelectListener {
        void onSelected(String day);
    }
}
