/*
 * Shows the child columns under one parent column and lets the user mark children as selected.
 * bindViews reads the arguments (parent id, tab position, previously selected children), builds
 * the adapter with a hint header chosen by position, then asks the presenter for the children
 * using the parent id and a theme id from preferences. showCollectResult receives the response,
 * marks any child whose id matches a previously selected one, and hands the list to the adapter.
 * Each click toggles a child's Is_Select flag, blocked for new selections while the limit flag
 * heard on LiveEventBus is true, and posts the toggled child on another bus key.
 */
package com.telnenix.master.activity.circle.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.adapter.CirclePushColumnContentAdapter;
import com.telnenix.master.activity.circle.bean.CircleChildColumnBean;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleChildColumnFragment extends BaseMvpFragment<CirclePresenter> implements CollectContract.CollectView<CircleChildColumnBean> {
    /**
     * Starts empty so the adapter has a list before the response arrives; showCollectResult
     * replaces this field, and the click handler always indexes the current field.
     */
    private List<CircleChildColumnBean.DataBean> dataList=new ArrayList<>();
    private CirclePushColumnContentAdapter adapter;
    private int position;

    /**
     * Children chosen before this fragment opened, used only to pre-mark matches in the response.
     */
    private List<CircleChildColumnBean.DataBean.ChildrenBean> selectList=new ArrayList<>();//已选
    private CirclePresenter circlePresenter;
    private RecyclerView recyclerView;

    /**
     * The list is cast to Serializable, so it must be a Serializable implementation such as
     * ArrayList or the cast throws; a null list passes through and is skipped later.
     */
    public static CircleChildColumnFragment newInstance(int position,String id, List<CircleChildColumnBean.DataBean.ChildrenBean> selectList){
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        bundle.putInt("position",position);
        bundle.putSerializable("list", (Serializable) selectList);
        CircleChildColumnFragment fragment=new CircleChildColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_child;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        // Unchecked cast back from the bundle; it may be null if null was passed to newInstance.
        selectList = (List<CircleChildColumnBean.DataBean.ChildrenBean>) getArguments().getSerializable("list");
        position = getArguments().getInt("position");
        recyclerView = (RecyclerView) holder.getView(R.id.rechild);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CirclePushColumnContentAdapter(dataList);
        recyclerView.setAdapter(adapter);

        TextView textView = new TextView(getActivity());
        textView.setTextSize(12);
        textView.setLineSpacing(3,1.0f);
        // Converts 24dp to pixels so the header padding scales with screen density; the bottom
        // padding is left at 0.
        final int padding = DensityUtils.dp2px(getActivity(), 24);
        textView.setPadding(padding,padding, padding,0);
        textView.setTextColor(Color.parseColor("#7C7C7C"));
        // Tab 0 gets the hint about general-topic posts; every other position gets the hint about
        // subject-specific posts.
        if(position==0){
            textView.setText(Html.fromHtml("提示: 英语、政治、数学等公共课复习，及其他与专业无关的话题请选择公共版块，<font color='#FF4133'>选择正确的版块可以提高帖子的活跃度。</font>"));
        }else{
            textView.setText(Html.fromHtml("提示: 专业课备考、志愿填报、复试调剂等与专业相关的话题请选择专业版块，<font color='#FF4133'>选择正确的版块可以提高帖子的活跃度。</font>"));
        }

        adapter.addHeaderView(textView);
        // Sent after the adapter exists, because showCollectResult hands the result to it.
        requestChildren();
        adapter.setItemClickListener(new CirclePushColumnContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, int pos) {
                // Deselecting is always allowed; only a new selection is checked against the limit
                // flag, and a blocked selection shows a toast and posts nothing.
                if(dataList.get(position).getChildren().get(pos).getIs_Select()==1){
                    dataList.get(position).getChildren().get(pos).setIs_Select(0);
                }else{
                    if(selectLimitReached){
                        ToastUtils.show("最多选择3个版块");
                        return;
                    }
                    dataList.get(position).getChildren().get(pos).setIs_Select(1);
                }
                adapter.notifyDataSetChanged();
                // Posted after the flag flips, so receivers see the child's new Is_Select value.
                postChildSelected(dataList.get(position).getChildren().get(pos));
            }
        });
        observeSelectLimit();
    }

    /**
     * False until the first event on circleNumValueKey arrives, so selections are unrestricted
     * before then.
     */
    private boolean selectLimitReached;
    public void observeSelectLimit(){
        // Observed with this fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        LiveEventBus.get(EventKeys.circleNumValueKey,Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                selectLimitReached=aBoolean;
            }
        });
    }

    @Override
    protected CirclePresenter createPresenter() {
        // The only place circlePresenter is assigned, so requestChildren depends on this having
        // run first.
        return circlePresenter = new CirclePresenter();
    }

    public void requestChildren() {
        HttpParams params = new HttpParams();
        // Concatenation with an empty string turns the values into strings; a null id would be
        // sent as the text "null".
        params.put("pid", "" + getArguments().getString("id"));
        // Falls back to an empty theme id when nothing is stored under "cThemeId".
        params.put("theme_id", "" + PrefsUtil.get(context, "cThemeId", ""));
        circlePresenter.loadCircleChildColumns(params);
    }

    @Override
    public void showCollectResult(CircleChildColumnBean bean) {
        // The field is replaced before the check, so on a null or empty response the adapter keeps
        // its old rows while dataList holds the new value.
        dataList = bean.getData();
        if (dataList != null && dataList.size() > 0) {
            // mark children that were already selected
            if(selectList!=null&&selectList.size()>0){
                for(int j=0;j<selectList.size();j++){
                    for (int i = 0; i < dataList.size(); i++) {
                        if(dataList.get(i).getChildren()!=null&&dataList.get(i).getChildren().size()>0){
                            for (int k = 0; k < dataList.get(i).getChildren().size(); k++) {
                                // For example, if selectList holds a child with id 7 and group 2
                                // has children with ids 5 and 7, the second child gets Is_Select
                                // 1; matches are only ever set, never cleared.
                                if(selectList.get(j).getId()==dataList.get(i).getChildren().get(k).getId()){
                                    dataList.get(i).getChildren().get(k).setIs_Select(1);
                                }
                            }
                        }
                    }
                }
            }

            adapter.setList(dataList);
        }
    }

    @Override
    public void onError(String msg) {

    }

    public void postChildSelected(CircleChildColumnBean.DataBean.ChildrenBean childSelected){
        // Posts the same child object held in dataList, not a copy.
        LiveEventBus.get(EventKeys.circlePutValueKey).post(childSelected);
    }
}
