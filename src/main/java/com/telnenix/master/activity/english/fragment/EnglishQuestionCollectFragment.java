/*
 * Shows a vertical list with gray dividers between rows, backed by an
 * EnglishQuestionCollectAdapter over a local list of placeholder entries. The view is built
 * entirely in bindViews and makes no network calls.
 */
package com.telnenix.master.activity.english.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.EnglishQuestionCollectAdapter;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EnglishQuestionCollectFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter by reference; it is filled in bindViews before the
     * adapter is created.
     */
    private List<String> items = new ArrayList<>();
    private EnglishQuestionCollectAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_english_collect;
    }

    /**
     * The bundle is attached as-is, but no code here reads any key from the arguments.
     */
    public static EnglishQuestionCollectFragment newInstance(Bundle bundle) {
        EnglishQuestionCollectFragment fragment = new EnglishQuestionCollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        // A VERTICAL orientation draws dividers between rows stacked top to bottom, which matches
        // the LinearLayoutManager set below.
        DividerItemDecoration itemDecorationHorizontal = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecorationHorizontal.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.alivc_common_rv_divider_gray_vertical));
        recyclerView.addItemDecoration(itemDecorationHorizontal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list always gets six entries, each an empty string. items is cleared first, so
        // running bindViews again on the same instance still leaves exactly six.
        items.clear();
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        items.add("");

        // A new adapter is built on every bindViews call rather than reused, so it always wraps
        // the freshly cleared and refilled list.
        adapter = new EnglishQuestionCollectAdapter(items);
        recyclerView.setAdapter(adapter);

    }
}
