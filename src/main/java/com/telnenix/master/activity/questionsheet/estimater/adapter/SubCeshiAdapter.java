/*
 * The constructor passes context and options unchanged to SubCeshiDaAdapter and adds no members,
 * so any change there also applies here.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter;

import android.content.Context;

import com.telnenix.master.bean.QuestionBean;

import java.util.List;

/**
 * Same option list as SubCeshiDaAdapter.
 */
public class SubCeshiAdapter extends SubCeshiDaAdapter {

    public SubCeshiAdapter(Context context, List<QuestionBean.DataBean.OptionBean> options) {
        super(context, options);
    }
}
