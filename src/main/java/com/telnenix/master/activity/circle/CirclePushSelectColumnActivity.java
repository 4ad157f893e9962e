/*
 * Lets the user pick sub-columns for a post. The presenter's response is parsed in
 * showCollectResult into the top-level columns shown in rvName, with the first one selected and
 * its child fragment loaded. Tapping a column swaps in a new child fragment for it. The child
 * fragments report each checked or unchecked sub-column on a LiveEventBus key; observeSelection
 * keeps selectedChildren in step with those events, posts a flag on a second key when the count
 * reaches three or drops, and refreshes the title. Publishing returns the chosen ids as a
 * comma-separated "cid" extra through setResult.
 */
package com.telnenix.master.activity.circle;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garlania.com.supporfragment.base.SupportFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.adapter.CirclePushColumnNameAdapter;
import com.telnenix.master.activity.circle.bean.CircleChildColumnBean;
import com.telnenix.master.activity.circle.bean.CircleSelectColumnBean;
import com.telnenix.master.activity.circle.fragment.CircleChildColumnFragment;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子发布时候的选择版块
 */
public class CirclePushSelectColumnActivity extends BaseMvpActivity<CirclePresenter> implements CollectContract.CollectView<String> {

    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.rv_name)
    RecyclerView rvName;
    @BindView(R.id.blocktv)
    TextView blocktv;
    /**
     * Kept by createPresenter so that loadColumns can call it directly.
     */
    CirclePresenter circlePresenter;
    private List<CircleSelectColumnBean.DataBean> columnList = new ArrayList<>();  //作为一级的List
    /**
     * The chosen sub-columns, passed to every child fragment and kept in step by observeSelection.
     */
    private List<CircleChildColumnBean.DataBean.ChildrenBean> selectedChildren = new ArrayList<>();
    CirclePushColumnNameAdapter columnAdapter;


    @Override
    public void initData() {
        loadColumns();
        observeSelection();
    }

    @Override
    protected CirclePresenter createPresenter() {
        circlePresenter = new CirclePresenter();
        return circlePresenter;
    }


    public void loadColumns() {
        HttpParams params = new HttpParams();
        // Sends an empty parameter set; showCollectResult parses the JSON string it receives.
        circlePresenter.loadCircleDetail(params);
    }

    @Override
    public void showCollectResult(String string) {
        CircleSelectColumnBean circleSelectColumnBean = new Gson().fromJson(string, CircleSelectColumnBean.class);
        if (circleSelectColumnBean.getData() != null && circleSelectColumnBean.getData().size() > 0) {
            columnList = circleSelectColumnBean.getData();
            // The first column starts selected, and its child fragment is created with index 0 and
            // loaded as the root, so later taps have a fragment to replace.
            columnList.get(0).setIs_Select(1);
            columnAdapter.setList(columnList);
            CircleChildColumnFragment circleChildColumnFragmentNew = CircleChildColumnFragment.newInstance(0, circleSelectColumnBean.getData().get(0).getId() + "", selectedChildren);
            loadRootFragment(R.id.chidfragment, circleChildColumnFragmentNew, false, false);
        }
    }


    public void observeSelection() {
        // Bound to this activity's lifecycle, so events stop reaching it once the activity is
        // destroyed.
        LiveEventBus.get(EventKeys.circlePutValueKey, CircleChildColumnBean.DataBean.ChildrenBean.class).observe(this, new Observer<CircleChildColumnBean.DataBean.ChildrenBean>() {
            @Override
            public void onChanged(@Nullable CircleChildColumnBean.DataBean.ChildrenBean childrenBean) {
                // An is_Select of 0 means the sub-column was unchecked: false is posted on the
                // count key, and every entry with the same id is removed. Any other value adds the
                // entry and posts true once exactly three are held.
                if (childrenBean.getIs_Select() == 0) {
                    LiveEventBus.get(EventKeys.circleNumValueKey).post(false);
                    Iterator<CircleChildColumnBean.DataBean.ChildrenBean> iterator = selectedChildren.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getId() == childrenBean.getId()) {
                            iterator.remove();
                        }
                    }
                } else {
                    selectedChildren.add(childrenBean);
                    if (selectedChildren.size() == 3) {
                        LiveEventBus.get(EventKeys.circleNumValueKey).post(true);
                    }
                }
                updateSelectedTitle(); // 更新已选版块标题
            }
        });
    }

    /**
     * Lists the chosen titles after the label, e.g. titles A and B give "已选版块：A, B". The stream
     * path (API 24 and up) and the loop build the same list.
     */
    public void updateSelectedTitle() {
        if (selectedChildren.size() == 0) {
            blocktv.setText("已选版块：");
        } else {
            List<String> titles = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titles = selectedChildren.stream()
                        .map(CircleChildColumnBean.DataBean.ChildrenBean::getTitle)
                        .collect(Collectors.toList());
            } else {
                for (int i = 0; i < selectedChildren.size(); i++) {
                    titles.add(selectedChildren.get(i).getTitle());
                }
            }
            blocktv.setText("已选版块："+titles.toString().substring(1, titles.toString().length() - 1));
        }
    }

    /**
     * Replaces the current child fragment only if one was found, i.e. after showCollectResult has
     * loaded the first one; otherwise the tap does nothing.
     */
    public void showChildFragment(CircleChildColumnFragment circleChildColumnFragmentNew) {
        // 在点击某一项后跳转到第二个Fragment
        SupportFragment fragment = findFragment(CircleChildColumnFragment.class);
        if (fragment != null) {
            fragment.replaceFragment(circleChildColumnFragmentNew, false);
        }
    }


    @Override
    public void initView() {

        rvName.setLayoutManager(new LinearLayoutManager(this));
        columnAdapter = new CirclePushColumnNameAdapter(columnList);
        rvName.setAdapter(columnAdapter);


        columnAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Single choice: every column is cleared, the tapped one is marked, and a child
                // fragment for that position and id is swapped in.
                if (columnList != null && columnList.size() > 0) {
                    for (int i = 0; i < columnList.size(); i++) {
                        columnList.get(i).setIs_Select(0);
                    }

                    columnList.get(position).setIs_Select(1);
                    columnAdapter.notifyDataSetChanged();
                    CircleChildColumnFragment circleChildColumnFragmentNew = CircleChildColumnFragment.newInstance(position, columnList.get(position).getId() + "", selectedChildren);
                    showChildFragment(circleChildColumnFragmentNew);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        LiveEventBus.get(EventKeys.circleNumValueKey, Boolean.class).observeForever(aBoolean -> {
        });
        super.onDestroy();
    }

    @Override
    public void onError(String reason) {
        ToastUtils.show(reason);
    }

    @OnClick({R.id.backview, R.id.tv_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.tv_push:
                // 提交选中的栏目和子栏目逻辑     ids
                if (selectedChildren.size() == 0) {
                    ToastUtils.show("请选择版块");
                    return;
                }
                List<String> cidList = new ArrayList<>();
                if (selectedChildren != null && selectedChildren.size() > 0) {
                    for (int i = 0; i < selectedChildren.size(); i++) {
                        cidList.add(selectedChildren.get(i).getId() + "");
                    }
                }
                Intent intent = new Intent(CirclePushSelectColumnActivity.this,CirclePushActivity.class);
                // The brackets are cut from the list text, e.g. ids 5 and 9 give "5, 9". The
                // Intent is only handed back as a RESULT_OK result, along with the launcher's
                // "bodys" extra, so the launching Intent must carry extras.
                intent.putExtra("cid",cidList.toString().substring(1, cidList.toString().length() - 1) + "");
                intent.putExtra("bodys",getIntent().getExtras().getString("bodys") + "");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_push_select_column;
    }
}
