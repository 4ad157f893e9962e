/*
 * Lets the user pick up to three sub-sections for a post. loadBankuai fetches the parent sections
 * and renders each as a tappable text row, and tapping one (or the first, automatically) calls
 * loadChildList, which fetches that parent's children, flattens them, sorts them by pinyin for the
 * lettered side bar and re-marks rows already picked. Picks live in selectedItems across parent
 * switches, are toggled by the list click handler and summarised by updateSelectedText. The
 * publish button hands the picked ids back as a comma-separated "cid" extra, plus the incoming
 * "bodys" extra, through setResult. init must run first, because the load callbacks use the views
 * and pinyin helpers it sets up.
 */
package com.telnenix.master.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.circle.adapter.CircleBankuaiAdapter;
import com.telnenix.master.activity.circle.adapter.EmptyAdapter;
import com.telnenix.master.activity.circle.bean.BankuaiBean;
import com.telnenix.master.activity.circle.bean.CircleBankuaiListBean;
import com.telnenix.master.activity.circle.bean.CircleItemBean;
import com.telnenix.master.activity.circle.bean.CircleSortModel;
import com.telnenix.master.activity.circle.sortlist.SideBar;
import com.telnenix.master.activity.circle.sortlist.CharacterParser;
import com.telnenix.master.activity.circle.sortlist.PinyinComparator;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleBankuaiActivity extends BaseActivity {
    private ListView countryListView;
    private LinearLayout allBankuaiLayout, bankuaiLayout;
    private TextView dialogTextView, rightBtn, selectedText;
    public SideBar sideBar;
    private ImageView backView;
    private CharacterParser pinyinHelper;
    public PinyinComparator pinyinComparator;
    private BankuaiBean bankuaiResponse;
    /**
     * The user's picks, at most three, kept across parent switches; rows are matched to them by
     * content title rather than by id.
     */
    private List<CircleItemBean> selectedItems = new ArrayList<>();
    private CircleBankuaiAdapter bankuaiAdapter;
    List<String> selectedNames = new ArrayList<>();
    /**
     * Both subscriptions are kept so that onDestroy can cancel them, and so that loadChildList can
     * cancel an earlier child request.
     */
    private Disposable childDisposable;
    private Disposable bankuaiDisposable;

    private List<BankuaiBean.DataBean> bankuaiList = new ArrayList<>();
    /**
     * The child response comes grouped as a list of lists; onNext flattens it into sortModels.
     */
    private List<List<CircleBankuaiListBean.DataBean>> groupedLists = new ArrayList<>(); // 存储每个子版块的 List
    /**
     * The rows behind the list adapter; the item click handler indexes this list by the clicked
     * position, so the adapter is built on this same list.
     */
    private List<CircleSortModel> sortModels = new ArrayList<>();
    private List<CircleSortModel> filteredModels = new ArrayList<>();
    private List<CircleSortModel> tempModels = new ArrayList<>();

    /**
     * Fetches the children of parent pid and rebuilds the list. A null pid is sent as the text
     * "null".
     */
    public void loadChildList(String pid) {
        // Cancel any in-flight request for a previous parent so that its late response cannot
        // replace the rows of the parent now selected.
        if (childDisposable != null) {
            childDisposable.dispose();
        }
        HttpParams params = new HttpParams();
        params.put("pid", pid + "");
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.bbsChildCategory, CircleBankuaiListBean.class, params)
                .subscribeOn(Schedulers.io())                // 在 IO 线程订阅数据
                .doOnSubscribe(disposable -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CircleBankuaiListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        childDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull CircleBankuaiListBean response) {
                        // If the response holds no groups, nothing below runs and the list keeps
                        // showing its previous rows.
                        groupedLists = response.getData();
                        if (groupedLists != null && groupedLists.size() > 0) {
                            // Cleared before rebuilding so rows from the previously selected
                            // parent do not pile up.
                            sortModels.clear();
                            for (int i = 0; i < groupedLists.size(); i++) {
                                for (int j = 0; j < groupedLists.get(i).size(); j++) {
                                    CircleSortModel circleSortModel = new CircleSortModel();
                                    circleSortModel.setId(groupedLists.get(i).get(j).getId());
                                    circleSortModel.setContent(groupedLists.get(i).get(j).getTitle());
                                    // The sort letter is the uppercased first pinyin character, so
                                    // a title whose pinyin starts with "shu" goes under "S".
                                    // Anything that is not A–Z goes under "#", as does an empty
                                    // pinyin.
                                    String pinyin = pinyinHelper.convertToPinyin(groupedLists.get(i).get(j).getTitle());
                                    String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
                                    // 判断是否为字母
                                    if (sortString.matches("[A-Z]")) {
                                        circleSortModel.setSortLetters(sortString.toUpperCase());
                                    } else {
                                        circleSortModel.setSortLetters("#");
                                    }
                                    sortModels.add(circleSortModel);
                                }
                            }
                            // 根据A-Z排序
                            Collections.sort(sortModels, pinyinComparator);
                            // Reached when every group is empty, e.g. two groups of size 0, so the
                            // list shows the empty adapter instead.
                            if (sortModels.size() <= 0) {
                                countryListView.setAdapter(new EmptyAdapter());
                            } else {
                                // Because picks survive a parent switch, every row whose title
                                // equals a pick is checked again; matching is by title, so two
                                // rows sharing a title both show as selected.
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    for (int i = 0; i < selectedItems.size(); i++) {
                                        if (sortModels != null && sortModels.size() > 0) {
                                            for (int j = 0; j < sortModels.size(); j++) {
                                                if (TextUtils.equals(selectedItems.get(i).getContent(),sortModels.get(j).getContent())) {
                                                    sortModels.get(j).setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                                // A fresh adapter on each load; the side bar listener looks up
                                // letter positions through this field.
                                bankuaiAdapter = new CircleBankuaiAdapter(CircleBankuaiActivity.this, sortModels);
                                countryListView.setAdapter(bankuaiAdapter);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the rows are dropped and the empty adapter is shown, so the
                        // list and sortModels stay in step.
                        sortModels.clear();
                        countryListView.setAdapter(new EmptyAdapter());
                        ToastUtils.show("加载失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the parent sections with no parameters and builds one clickable text row per section
     * in allBankuaiLayout.
     */
    public void loadBankuai() {
        HttpParams params = new HttpParams();
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.bbsParentCategory, BankuaiBean.class, params)
                .subscribeOn(Schedulers.io())                // 在 IO 线程订阅数据
                .doOnSubscribe(disposable -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankuaiBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        bankuaiDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull BankuaiBean response) {
                        bankuaiResponse = response;
                        // Only code 200 counts as success; any other code shows the server's
                        // message instead.
                        if (bankuaiResponse.getCode() == 200) {
                            bankuaiList = bankuaiResponse.getData();
                            if (bankuaiList != null && bankuaiList.size() > 0) {
                                // Clears existing rows so that a repeated load does not duplicate
                                // them.
                                allBankuaiLayout.removeAllViews();
                                for (int i = 0; i < bankuaiList.size(); i++) {
                                    View view = LayoutInflater.from(CircleBankuaiActivity.this).inflate(R.layout.layout_item_text, null);
                                    TextView tv = view.findViewById(R.id.zonghebankuai);
                                    tv.setText("" + bankuaiList.get(i).getName());
                                    allBankuaiLayout.addView(view);
                                    // A copy of i for the click listener, since an inner class can
                                    // only capture an effectively final local.
                                    int index = i;
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Single choice among parents: every row is
                                            // unselected, then the tapped one is selected and its
                                            // children are loaded.
                                            clearSelection(allBankuaiLayout);
                                            tv.setSelected(true);
                                            loadChildList(bankuaiList.get(index).getId());
                                        }
                                    });

                                    // The first parent is preselected and its children are
                                    // fetched, so the list is filled on opening without a tap.
                                    if (i == 0) {
                                        tv.setSelected(true);
                                        loadChildList(bankuaiList.get(i).getId());
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(bankuaiResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.show("加载失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the titles of the first three picks in list form, e.g. picks A and B give "[A, B]", or
     * the "nothing selected" text when there are none.
     */
    public void updateSelectedText() {
        List<String> contentList = new ArrayList<>();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (contentList.size() < 3) {
                    contentList.add(selectedItems.get(i).getContent());
                }
            }
        }
        if (contentList.size() > 0) {
            // 用户有选择，显示选择的内容
            selectedText.setText(contentList.toString());
        } else {
            // 用户没有选择，显示“未选择”
            selectedText.setText("未选择");
        }
    }

    /**
     * Unselects each child row of layout, handling two shapes: a TextView placed directly, or a
     * RelativeLayout whose first child is a TextView. Any other child is left untouched, and
     * exceptions in the RelativeLayout case are swallowed.
     */
    public void clearSelection(LinearLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (layout.getChildAt(i) instanceof RelativeLayout) {
                try {
                    if (((RelativeLayout) layout.getChildAt(i)).getChildCount() > 0 && ((RelativeLayout) layout.getChildAt(i)).getChildAt(0) instanceof TextView) {
                        ((TextView) ((RelativeLayout) layout.getChildAt(i)).getChildAt(0)).setSelected(false);
                    }
                } catch (Exception e) {

                }
            } else if (layout.getChildAt(i) instanceof TextView) {
                ((TextView) layout.getChildAt(i)).setSelected(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Disposing both requests keeps their callbacks from touching views after the activity is
        // gone.
        if (childDisposable != null) {
            childDisposable.dispose();
        }
        if (bankuaiDisposable != null) {
            bankuaiDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Binds views and listeners, then starts loading; it is run from initView.
     */
    public void init() {
        bankuaiLayout = findViewById(R.id.lineBankuai);
        selectedText = findViewById(R.id.weixuanze);
        allBankuaiLayout = findViewById(R.id.lineallbankuai);

        backView = findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightBtn = findViewById(R.id.rightbtn);
        rightBtn.setText("发表");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing needs at least one pick; otherwise a toast asks the user to choose.
                if (selectedItems != null && selectedItems.size() > 0) {
                    List<String> cidList = new ArrayList<>();
                    if (selectedItems != null && selectedItems.size() > 0) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            cidList.add(selectedItems.get(i).getId());
                        }
                    }
                    Intent intent = new Intent(CircleBankuaiActivity.this, CirclePushActivity.class);
                    // The list text loses its brackets, e.g. ids 12 and 34 give "[12, 34]" and
                    // then "12, 34".
                    intent.putExtra("cid", "" + cidList.toString().substring(1, cidList.toString().length() - 1));
                    // The launching Intent must carry extras, since getExtras() is dereferenced
                    // directly; its "bodys" value is passed back unchanged.
                    intent.putExtra("bodys", "" + getIntent().getExtras().getString("bodys"));
                    // The Intent is not started; it only carries the extras back to the caller as
                    // a RESULT_OK result.
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.show("请选择要发表的版块");
                }
            }
        });

        sideBar = findViewById(R.id.sidrbar);
        countryListView = findViewById(R.id.country_lvcountry);
        dialogTextView = findViewById(R.id.dialog);
        sideBar.setTextView(dialogTextView);
        // 实例化中文转拼音工具类
        pinyinHelper = CharacterParser.getInstance();
        // 根据拼音进行排序
        pinyinComparator = new PinyinComparator();

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Exceptions are swallowed, which covers a touch before any child list has loaded,
                // when bankuaiAdapter is still null.
                try {
                    // 该字母首次出现的位置
                    int position = bankuaiAdapter.getPositionForSection(s.charAt(0));
                    // -1 means no row starts with that letter, so the list is left where it is.
                    if (position != -1) {
                        countryListView.setSelection(position);
                    }
                } catch (Exception e) {

                }
            }
        });

        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a checked row unchecks it and removes the matching pick by title;
                // tapping an unchecked row adds a pick unless three are already chosen.
                if (sortModels.get(i).isSelected()) {
                    sortModels.get(i).setSelected(false);
                    if (selectedItems != null && selectedItems.size() > 0) {
                        for (int j = 0; j < selectedItems.size(); j++) {
                            if (TextUtils.equals(sortModels.get(i).getContent(), selectedItems.get(j).getContent())) {
                                selectedItems.remove(j);
                            }
                        }
                    }
                }else {
                    // The cap of three is checked before anything changes, so a fourth tap leaves
                    // both the row and the picks as they were.
                    if (selectedItems.size()>=3){
                        ToastUtils.show("最多只能选择3个！");
                        return;
                    }
                    // 处理用户选择了某项
                    sortModels.get(i).setSelected(true);
                    CircleItemBean item = new CircleItemBean();
                    item.setContent(sortModels.get(i).getContent());
                    item.setId(sortModels.get(i).getId());
                    selectedItems.add(item);
                }
                // Redraws the check marks and then refreshes the summary text from selectedItems.
                bankuaiAdapter.notifyDataSetChanged();
                updateSelectedText();

            }
        });

        // Loading starts last, after every view and listener its callbacks rely on has been set
        // up.
        loadBankuai();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_bankuai;
    }
}
