/*
 * Shows a one-time form where the user picks a target school and major and enters four exam
 * scores, then posts them to the server. On each resume it fetches the school and major option
 * lists. The two picker rows pass those lists to selection screens through startActivityForResult,
 * and the replies come back in onActivityResult under request codes 2 and 5, setting the target
 * ids and labels. initView seeds the ids and labels from saved preferences, and a successful
 * submit writes them back before opening RankEntranceActivity. The list and status requests
 * register their subscriptions in a CompositeDisposable that onDestroy disposes.
 */
package com.telnenix.master.activity.rank;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.master.R;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectMajorActivity;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectOneActivity;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.bean.RegisterBean.MajorBean;
import com.telnenix.master.bean.RegisterBean.RegisterDataBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.ComSinglePopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EntranceResultsActivity extends BaseActivity {
    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.nktxt)
    TextView nktxt;
    @BindView(R.id.stxt)
    TextView stxt;
    @BindView(R.id.kyyxview)
    RelativeLayout kyyxview;
    @BindView(R.id.kytxt)
    TextView kytxt;
    @BindView(R.id.kyzyview)
    RelativeLayout kyzyview;
    @BindView(R.id.catview)
    TextView catview;
    @BindView(R.id.edzz)
    EditText edzz;
    @BindView(R.id.edwy)
    EditText edwy;
    @BindView(R.id.edzyy)
    EditText edzyy;
    @BindView(R.id.edzye)
    EditText edzye;
    /**
     * Option lists handed to the picker screens as Serializable extras. Each successful load
     * replaces the list object, so a failed or non-200 reply leaves the previous contents in
     * place. An empty list is treated as not yet loaded by the click handler.
     */
    private List<MajorBean.DataBean> majorList = new ArrayList<>();
    private List<RegisterDataBean.DataBean> registerList = new ArrayList<>();
    /**
     * Ids sent as target_school_id and target_major_id. They start empty, are seeded from
     * preferences in initView, and are overwritten by picker results.
     */
    private String targetSchoolId = "";
    private String targetMajorId = "";
    private String degreeType = "";//学位类型(xue/zhuan)
    /**
     * Holds the subscriptions of the list and status requests so onDestroy can cancel calls still
     * in flight before their callbacks touch views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance_results;
    }

    /**
     * Runs from onResume, so both lists are fetched again every time the screen returns, including
     * after a picker screen closes. It also runs when a picker row is tapped while its list is
     * still empty.
     */
    public void refreshData() {
        //加载考研院校
        loadRegisterList();
        //加载考研专业
        loadMajorList();
    }

    //加载专业列表
    public void loadMajorList() {
        // The network call runs on the io scheduler and the result is delivered on the main
        // thread, so majorList is only written on the UI thread, the same thread that reads it in
        // onViewClicked.
        final HttpParams params = new HttpParams();
        params.put("type", "3");
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.userAreaList, MajorBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MajorBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(MajorBean resultBean) {
                        // Only code 200 replaces the list. Other codes and onError are dropped
                        // silently, and the empty-list check in onViewClicked triggers the retry.
                        if (resultBean.getCode() == 200) {
                            majorList = resultBean.getData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //加载考研院校列表
    public void loadRegisterList() {
        final HttpParams params = new HttpParams();
        // Same flow as loadMajorList but with no parameters, filling registerList from the school
        // list endpoint.
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.userSchoolList, RegisterDataBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RegisterDataBean resultBean) {
                        if (resultBean.getCode() == 200) {
                            registerList = resultBean.getData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadActivityStatus() {
        HttpParams params = new HttpParams();
        // Asks the permission endpoint about the "volunteer_2020" activity. The reply only affects
        // focus: pass "1" moves focus to the politics field. Any other pass value changes nothing.
        params.put("activity", "volunteer_2020");

        HttpManagerService.request(appContext, HttpMethod.GET, ApiUrls.activityPermission, ActivityBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ActivityBean resultBean) {
                        if (resultBean.getCode() == 200) {
                            if (TextUtils.equals(resultBean.getData().getPass(), "1")) {
                                // Posting to the view's queue defers the focus change until after
                                // the current layout pass. clearFocus followed by re-enabling
                                // focusability lets the later requestFocus take effect even if the
                                // field already held focus.
                                edzz.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        edzz.clearFocus();
                                        edzz.setFocusable(true);
                                        edzz.setFocusableInTouchMode(true);
                                        edzz.requestFocus();
                                    }
                                });

                            }
                        } else {
                            // A non-200 code shows a failure toast, while a network error in
                            // onError is ignored.
                            ToastUtils.show("加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void submitInfo() {
        // The flag defaults to false, so the first tap only shows the one-time notice and returns
        // without sending anything. Confirming stores true, and the user must tap again to submit.
        // Closing the popup without confirming leaves the flag false, so the notice appears again
        // on the next tap.
        if (!(boolean) PrefsUtil.get(appContext, AppConstants.rankTrue, false)) {
            final ComSinglePopWindow comSinglePopWindow = new ComSinglePopWindow(this, new ComSinglePopWindow.ConfirmListener() {
                @Override
                public void onConfirm() {
                    PrefsUtil.put(appContext, AppConstants.rankTrue, true);
                }
            }, "每人仅有一次提交数据的机会，请认真填写");

            new XPopup.Builder(this)
                    .asCustom(comSinglePopWindow)
                    .show();
            return;
        }
        // The scores are sent as raw field text without trimming or checks. For example, an empty
        // English field posts english as an empty string.
        HttpParams params = new HttpParams();
        params.put("target_school_id", "" + targetSchoolId);
        params.put("target_major_id", "" + targetMajorId);
        params.put("politics", "" + edzz.getText().toString());//政治
        params.put("english", "" + edwy.getText().toString());//英语
        params.put("major_1", "" + edzyy.getText().toString());//专业课一
        params.put("major_2", "" + edzye.getText().toString());//专业课二
        // The response is requested as a plain String and parsed by hand below. doOnSubscribe
        // shows the loading state, and either onComplete or onError clears it.
        HttpManagerService.request(appContext, HttpMethod.POST, ApiUrls.volunteerGrade, String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        onLoadStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String resultBean) {
                        try {
                            // The raw string is parsed here. If parsing fails, the exception is
                            // printed and a failure toast is shown.
                            if (new JSONObject(resultBean).optString("code").equals("200")) {
                                // The saved ids and the labels currently shown are what initView
                                // restores on the next visit. RankEntranceActivity is started
                                // without extras.
                                PrefsUtil.put(appContext, AppConstants.targetId, "" + targetSchoolId);
                                PrefsUtil.put(appContext, AppConstants.targetName, "" + stxt.getText().toString());
                                PrefsUtil.put(appContext, AppConstants.targetMajorId, "" + targetMajorId);
                                PrefsUtil.put(appContext, AppConstants.targetMajorName, "" + kytxt.getText().toString());
                                Intent intent = new Intent(EntranceResultsActivity.this, RankEntranceActivity.class);
                                startActivity(intent);
                                finish();

                            }
                            // Runs for success and failure codes alike, so the server's message is
                            // shown even after finish() has been called on success.
                            ToastUtils.show(new JSONObject(resultBean).optString("message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("提交失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadSuccess();
                        ToastUtils.show("提交失败");
                    }

                    @Override
                    public void onComplete() {
                        onLoadSuccess();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String text) {

    }

    @Override
    public void initView() {
        // PrefsUtil.get returns an Object, and the "" + prefix turns it into a String. When
        // nothing is saved the default "" is used.
        targetSchoolId = "" + PrefsUtil.get(appContext, AppConstants.targetId, "");
        targetMajorId = "" + PrefsUtil.get(appContext, AppConstants.targetMajorId, "");
        nktxt.setText("" + PrefsUtil.get(appContext, AppConstants.nickname, ""));
        stxt.setText("" + PrefsUtil.get(appContext, AppConstants.targetName, ""));
        kytxt.setText("" + PrefsUtil.get(appContext, AppConstants.targetMajorName, ""));

        // Only the English and first major-course fields are watched, so the button colour
        // reflects just those two. The colour is visual only, because the click still calls
        // submitInfo whatever it shows.
        edwy.addTextChangedListener(inputWatcher);
        edzyy.addTextChangedListener(inputWatcher);
        loadActivityStatus();
    }

    @Override
    public void initData() {

    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming means whitespace counts as empty. For example, edwy "  " with edzyy "80"
            // gives gray, while "60" and "80" gives the active colour.
            if (edwy.getText().toString().trim().equals("") || edzyy.getText().toString().trim().equals("")) {
                catview.setBackgroundResource(R.color.backgroupgraycolor);
            } else {
                catview.setBackgroundResource(R.color.toolbar_start_color);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns null data, which keeps the previous selection.
        if (data == null) {
            return;
        }
        // The request codes match onViewClicked: 2 is the school picker and 5 is the major picker.
        // Both pickers return the chosen id under "area_id" and its label under "title".
        switch (requestCode) {
            case 2:
                targetSchoolId = data.getStringExtra("area_id");
                stxt.setText(data.getStringExtra("title"));
                break;
            case 5:
                kytxt.setText(data.getStringExtra("title"));
                // Maps the returned degree label to "zhuan" or "xue". Any other label leaves
                // degreeType unchanged.
                switch (data.getStringExtra("seleteEd")) {
                    case "专硕":
                        degreeType = "zhuan";
                        break;
                    case "学硕":
                        degreeType = "xue";
                        break;
                }
                targetMajorId = data.getStringExtra("area_id");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @OnClick({R.id.backview, R.id.kyyxview, R.id.kyzyview, R.id.catview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.kyyxview:
                // If the school list has not arrived yet, whether still loading or failed, the tap
                // refetches both lists and shows a toast instead of opening an empty picker.
                if (registerList == null || registerList.size() == 0) {
                    refreshData();
                    ToastUtils.show("获取信息失败");
                    return;
                }
                Intent intent = new Intent(EntranceResultsActivity.this, RegisterSelectOneActivity.class);
                intent.putExtra("dataList", (Serializable) registerList);
                intent.putExtra("type", "2");
                intent.putExtra("title", "考研院校");
                startActivityForResult(intent, 2);
                break;
            case R.id.kyzyview:
                if (majorList == null || majorList.size() == 0) {
                    refreshData();
                    ToastUtils.show("获取信息失败");
                    return;
                }
                // The major picker gets type "3" plus an extra "istrue" flag, and its result comes
                // back under request code 5.
                Intent intent2 = new Intent(EntranceResultsActivity.this, RegisterSelectMajorActivity.class);
                intent2.putExtra("dataList", (Serializable) majorList);
                intent2.putExtra("type", "3");
                intent2.putExtra("title", "考研专业");
                intent2.putExtra("istrue", true);
                startActivityForResult(intent2, 5);
                break;
            case R.id.catview:
                submitInfo();
                break;
        }
    }
}
