/*
 * Lets the user build a custom list of circle blocks for the current theme and saves its order
 * through the presenter. initData requests the block list. showCollectResult turns the blockList
 * reply into three sections: the user's own blocks, common blocks and major blocks.
 * CircleBlockAdapter then shows the user's blocks as a list with delete buttons and the other two
 * sections as tappable lists. toggleBlockSelect and removeSelectedBlock keep section 0 and the
 * is_select flags in step. Leaving through back calls submitBlockSort, and its changeBlock reply
 * posts a change event and closes the screen.
 */
package com.telnenix.master.activity.circle;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.adapter.CircleColumnEmptyAdapter;
import com.telnenix.master.activity.circle.adapter.CircleColumnMainAdapter;
import com.telnenix.master.activity.circle.adapter.CircleMyColumnDraggableAdapter;
import com.telnenix.master.activity.circle.adapter.CircleSeleteColumnAdapter;
import com.telnenix.master.activity.circle.bean.CircleBlockBean;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.SubDataConversionBean;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 圈子自定义版块
 */
public class CircleSelectColumnCopyActivity extends BaseMvpActivity<CirclePresenter> implements CollectContract.CollectView<String> {

    public RecyclerView blockRecycler;
    public CircleBlockAdapter blockAdapter;
    private TextView backView, titleView;
    /**
     * Once a list has loaded, index 0 holds the user's own blocks, 1 the common blocks and 2 the
     * major blocks. The other methods address sections by these positions.
     */
    public List<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> sections = new ArrayList<>();
    /**
     * Set by the last findBlockIndex call. It equals the searched list's size when the id was not
     * found.
     */
    int selectedIndex;
    /**
     * Cap on section 0's size. At exactly this count, unselected blocks are drawn grey and taps on
     * them only show a toast.
     */
    private int maxSelectCount = 100;
    private CirclePresenter circlePresenter;
    /**
     * Refilled with three labels on each block list reply and shown by the empty-slot list above
     * the user's blocks.
     */
    private List<String> placeholderNames = new ArrayList<>();
    /**
     * Stays false until a block list has been parsed and set on the adapter. While it is false,
     * including after a failed parse, submitBlockSort closes without saving.
     */
    private boolean blockListLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_list;
    }

    @Override
    public void initView() {

        backView = findViewById(R.id.back_view);
        titleView = findViewById(R.id.title);

        titleView.setText("自定义论坛");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back does not close directly: it saves the order first, and the screen closes
                // when the save reply or an error arrives.
                submitBlockSort();
            }
        });
        blockRecycler = findViewById(R.id.recyclerView);


        blockRecycler.setLayoutManager(new LinearLayoutManager(this));

        blockAdapter = new CircleBlockAdapter(sections);
        blockRecycler.setAdapter(blockAdapter);


    }

    public void refreshData() {
        submitBlockSort();
    }

    @Override
    public void initData() {
        HttpParams httpParams = new HttpParams();
        // The theme id comes from preferences under cThemeId, with an empty string when none is
        // stored.
        httpParams.put("theme_id", PrefsUtil.get(appContext, "cThemeId", "") + "");
        circlePresenter.getBlockList(httpParams);
    }

    @Override

    protected CirclePresenter createPresenter() {
        circlePresenter = new CirclePresenter();
        return circlePresenter;
    }

    /**
     * 判断小板块是否存在
     */
    public boolean findBlockIndex(int id, List<CircleBlockBean.DataBean.MajorBean> data) {

        // Linear scan by id that leaves the match's position in selectedIndex. For ids [4, 9, 2]
        // and id 9 it returns true with selectedIndex 1; for id 5 it returns false with
        // selectedIndex 3.
        selectedIndex = 0;
        boolean isContain = false;

        for (CircleBlockBean.DataBean.MajorBean BlockBean : data
        ) {
            if (BlockBean.getId() == id) {
                isContain = true;
                break;
            }

            selectedIndex++;

        }

        return isContain;
    }


    @Override
    public void onError(String errorMsg) {
        ToastUtils.show(errorMsg);
        finish();
    }

    @Override
    public void showCollectResult(String message) {

        try {
            String name = new JSONObject(message).optString("name");
            if (name.equals("blockList")) {

                String list = new JSONObject(message).optString("value");
                placeholderNames.clear();
                for (int i = 0; i < 3; i++) {
                    placeholderNames.add("版块" + (i + 1));
                }

                // Cleared before parsing, so a failure partway through leaves saving disabled.
                blockListLoaded = false;
                sections.clear();
                CircleBlockBean circleBlockBeans = new Gson().fromJson(list, CircleBlockBean.class);
                SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> customBlock = new SubDataConversionBean<>();
                customBlock.setTitle("我的版块");
                customBlock.setDec("按住拖动可调整顺序");
                // A missing custom list becomes an empty one, so section 0 always has a list to
                // add to.
                List<CircleBlockBean.DataBean.MajorBean> customList = circleBlockBeans.getData().getCustom();
                if (customList == null) {
                    customList = new ArrayList<>();
                }
                customBlock.setDataList(customList);
                sections.add(customBlock);
                if (circleBlockBeans.getData().getCustom() != null && circleBlockBeans.getData().getCustom().size() > 0) {
                    for (int i = 0; i < circleBlockBeans.getData().getCustom().size(); i++) {
                        // Each custom block with pid 1 is marked selected and appended to the
                        // common list, and each with pid 2 to the major list. The item binder for
                        // those sections hides the text of selected entries, so these copies stay
                        // out of sight until they are removed from section 0.
                        if (1 == circleBlockBeans.getData().getCustom().get(i).getPid()) {
                            circleBlockBeans.getData().getCustom().get(i).setIs_select(1);
                            circleBlockBeans.getData().getCommon().add(circleBlockBeans.getData().getCustom().get(i));
                        } else if (2 == circleBlockBeans.getData().getCustom().get(i).getPid()) {
                            circleBlockBeans.getData().getCustom().get(i).setIs_select(1);
                            circleBlockBeans.getData().getMajor().add(circleBlockBeans.getData().getCustom().get(i));
                        }
                    }
                }

                SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> section = new SubDataConversionBean<>();
                section.setTitle("公共版块");
                section.setDec("点击添加至我的版块");
                section.setDataList(circleBlockBeans.getData().getCommon());
                sections.add(section);

                SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> specSolidSection = new SubDataConversionBean<>();
                specSolidSection.setTitle("专业版块");
                specSolidSection.setDec("点击添加至我的版块");
                specSolidSection.setDataList(circleBlockBeans.getData().getMajor());
                sections.add(specSolidSection);


                // Exceptions anywhere in this branch end handling in the catch below.
                blockAdapter.setList(sections);
                blockListLoaded = true;

            } else if (name.equals("changeBlock")) {


                // Announces the changed block order to observers of circleChangeValueKey, using an
                // empty event, before closing.
                LiveEventBus.get(EventKeys.circleChangeValueKey).post(new EventThing<>());
                finish();
            }
        } catch (Exception e) {
            ToastUtils.show("数据解析失败");
        }


    }


    /**
     * Draws one row per section. The inner myColumnAdapter and selectColumnAdapter come from
     * CircleColumnMainAdapter; this class only sets their binders, data and click handling.
     */
    public class CircleBlockAdapter extends CircleColumnMainAdapter<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> {


        public CircleBlockAdapter(List<SubDataConversionBean<CircleBlockBean.DataBean.MajorBean>> sections) {
            super(sections);
        }


        @Override
        protected void convert(@NotNull BaseViewHolder helper, @NotNull SubDataConversionBean<CircleBlockBean.DataBean.MajorBean> item) {
            super.convert(helper, item);

            TextView blocktitle = helper.getView(R.id.tv_sub_title);
            TextView blockdec = helper.getView(R.id.tv_title);
            RecyclerView topList = helper.getView(R.id.rv_tans_item);

            blockdec.setText(item.title);

            blocktitle.setText(item.getDec());

            // Position 0 is the user's own blocks: it shows the placeholder list and a delete
            // button on every block. All later positions use the selectable list.
            if (helper.getAdapterPosition() == 0) {


                topList.setVisibility(View.VISIBLE);

                CircleColumnEmptyAdapter emptyAdapter = new CircleColumnEmptyAdapter(placeholderNames);
                topList.setLayoutManager(new LinearLayoutManager(appContext));
                topList.setAdapter(emptyAdapter);

                myColumnAdapter.setBindListener(new CircleMyColumnDraggableAdapter.ItemBinder<CircleBlockBean.DataBean.MajorBean>() {
                    @Override
                    public void bind(BaseViewHolder holder, CircleBlockBean.DataBean.MajorBean item) {
                        ImageView ivDelete = holder.getView(R.id.iv_delete_column);

                        TextView tvContent = holder.getView(R.id.tv_content);
                        tvContent.setText(item.getTitle());

                        ivDelete.setVisibility(View.VISIBLE);
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the holder's position at click time, so it stays correct
                                // after earlier deletions shift the list.
                                removeSelectedBlock(holder.getAdapterPosition());
                            }
                        });
                    }
                });

                myColumnAdapter.setList(item.getDataList());


            } else {

                topList.setVisibility(View.GONE);


                selectColumnAdapter.setBindListener(new CircleSeleteColumnAdapter.ItemBinder<CircleBlockBean.DataBean.MajorBean>() {
                    @Override
                    public void bind(BaseViewHolder holder, CircleBlockBean.DataBean.MajorBean item) {
                        TextView tvContent = holder.getView(R.id.tv_content);

                        tvContent.setText(item.getTitle());

                        // A selected block already appears in section 0, so its entry here is
                        // hidden rather than drawn highlighted.
                        if (item.getIs_select() == 1) {
                            tvContent.setBackgroundResource(R.drawable.fefbe7_5_f8d930_1);
                            tvContent.setTextColor(Color.parseColor("#ff010101"));

                            tvContent.setVisibility(View.GONE);
                        } else {
                            tvContent.setVisibility(View.VISIBLE);
                            // At the cap, unselected blocks are drawn grey to show that no more
                            // can be added.
                            if (sections.get(0).getDataList().size() == maxSelectCount) {
                                tvContent.setBackgroundResource(R.drawable.shape_column_gray);
                                tvContent.setTextColor(Color.parseColor("#ffBABABA"));
                            } else {
                                tvContent.setBackgroundResource(R.drawable.ffffff_5_999999_1);
                                tvContent.setTextColor(Color.parseColor("#ff010101"));
                            }

                        }


                    }
                });
                selectColumnAdapter.setList(item.getDataList());
                selectColumnAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A selected block can always be tapped to deselect it. An unselected
                        // block is refused only when section 0 holds exactly maxSelectCount
                        // entries.
                        if (sections.get(0).getDataList().size() == maxSelectCount && sections.get(helper.getAdapterPosition()).getDataList().get(position).getIs_select() == 0) {
                            ToastUtils.show("最多选择" + maxSelectCount + "个版块");
                        } else {
                            toggleBlockSelect(helper.getAdapterPosition(), position);
                        }
                    }
                });
            }


        }
    }

    /**
     * Flips a block's is_select flag and mirrors the change in section 0: a block with the same id
     * there is removed, otherwise the tapped block is appended. For example, tapping unselected id
     * 7 while section 0 holds [3, 5] sets the flag to 1 and makes it [3, 5, 7]. Tapping it again
     * sets the flag to 0 and removes it.
     */
    public void toggleBlockSelect(int sectionIndex, int position) {

        if (sections.get(sectionIndex).getDataList().get(position).getIs_select() == 1) {
            sections.get(sectionIndex).getDataList().get(position).setIs_select(0);
        } else {
            sections.get(sectionIndex).getDataList().get(position).setIs_select(1);
        }

        if (sections.get(0).getDataList() != null && sections.get(0).getDataList().size() > 0) {
            if (findBlockIndex(sections.get(sectionIndex).getDataList().get(position).getId(), sections.get(0).getDataList())) {
                // remove(Object) deletes the first element equal to the one at selectedIndex,
                // which findBlockIndex has just set.
                sections.get(0).getDataList().remove(sections.get(0).getDataList().get(selectedIndex));

            } else {
                sections.get(0).getDataList().add(sections.get(sectionIndex).getDataList().get(position));
            }
        } else {
            // An empty section 0 cannot contain the block, so it is appended without a search.
            sections.get(0).getDataList().add(sections.get(sectionIndex).getDataList().get(position));
        }

        blockAdapter.notifyDataSetChanged();
    }

    /**
     * The argument is a position within section 0, not a section index. The block is removed
     * there, then every entry with its id in any section has is_select cleared, so it shows as
     * addable again.
     */
    public void removeSelectedBlock(int section) {
        int blockId = sections.get(0).getDataList().get(section).getId();
        sections.get(0).getDataList().remove(section);


        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).getDataList().size() > 0) {
                for (int k = 0; k < sections.get(i).getDataList().size(); k++) {

                    if (sections.get(i).getDataList().get(k).getId() == blockId) {
                        sections.get(i).getDataList().get(k).setIs_select(0);
                    }

                }

            }
        }


        blockAdapter.notifyDataSetChanged();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    /**
     * Builds block_sort by joining, with commas, the ids of the flagged blocks held by section 0's
     * inner adapter, in that adapter's order. If no list has loaded, it closes without sending
     * anything.
     */
    private void submitBlockSort() {

        if (!blockListLoaded) {
            finish();
            return;
        }
        List<CircleBlockBean.DataBean.MajorBean> selectList = blockAdapter.myColumnAdapter.getData();
        HttpParams q = new HttpParams();
        q.put("theme_id", PrefsUtil.get(appContext, "cThemeId", "") + "");
        if (selectList != null && selectList.size() > 0) {

            String blockParams = "";
            for (int i = 0; i < selectList.size(); i++) {
                if (!"".equals(selectList.get(i).getId()) && 1 == selectList.get(i).getIs_select()) {
                    blockParams += selectList.get(i).getId() + ",";
                }

            }

            // Drops the trailing comma: ids 3 and 7 build "3,7," and send "3,7". An empty string
            // is sent when no block qualifies.
            if (blockParams.length() > 0) {
                q.put("block_sort", blockParams.substring(0, blockParams.length() - 1) + "");
            } else {
                q.put("block_sort", "");
            }

        } else {
            q.put("block_sort", "");

        }

        // The reply returns through showCollectResult as changeBlock, or through onError, which
        // also closes the screen.
        circlePresenter.changeBlockSort(q);
    }


}
