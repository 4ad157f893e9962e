package com.telnenix.master.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.widget.FlowLayout;

import java.util.List;

/** Text and labels of a course in the course lists. */
public class CourseUtils {

    /** One tag per label in the layout; the layout is hidden when there are none. */
    public static void addLabels(FlowLayout layout, List<String> labels, Context context) {
        layout.removeAllViews();
        if (labels == null || labels.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String label : labels) {
            TextView tag = (TextView) inflater.inflate(R.layout.tag_txt, layout, false);
            tag.setText(label);
            layout.addView(tag);
        }
    }

    /** The price line of a list row: halted sales, the text of a price code, or the current price. */
    public static String getPriceText(LiveListBean.DataBean bean) {
        if (bean.getHalt_sales() == 1) {
            return "停售";
        }
        String code = bean.getPrice() == null ? "" : bean.getPrice();
        switch (code) {
            case "1":
                return "免费";
            case "2":
                return "限时免费";
            case "3":
                return "已售罄";
            case "4":
                return "非单独售卖";
            default:
                return "¥ " + bean.getNow_price();
        }
    }

    public static String getBuyNumText(LiveListBean.DataBean bean) {
        return bean.getBuy_count() + "人已购买";
    }
}
