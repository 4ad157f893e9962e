/*
 * Shows one level of a major list passed in by the caller and lets the user either go one level
 * deeper or pick a final entry. initView reads the title, type and list from the launching intent
 * and binds them to the shared list layout. Tapping an entry marked as having children posts its
 * major_id and the type to the server, then opens RegisterSelectMajorFourActivity with the
 * returned list. That screen's result is passed back to this screen's caller. Tapping any other
 * entry returns it at once, and pending requests are held in requestDisposables until onDestroy
 * disposes them.
 */
package com.telnenix.master.activity.RegisterCommon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.RegisterBean.MajorBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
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

public class RegisterSelectMajorThreeActivity extends BaseActivity {
    public ListView listView;
    public ImageView backView;

    public CommAdapter<MajorBean.DataBean> adapter;
    /**
     * initView replaces this empty list with the "dataList" extra, so the adapter and the click
     * handler both read that same object.
     */
    private List<MajorBean.DataBean> dataList = new ArrayList<>();
    /**
     * Read from the "type" extra in initView; it is sent with the request and picks request code 4
     * or 5.
     */
    private String type;
    /**
     * Collects the subscription of each call made by requestData so onDestroy can dispose them all
     * together.
     */
    private CompositeDisposable requestDisposables = new CompositeDisposable();

    /**
     * Empty EventBus handler; String events are delivered on the main thread and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar white through StatusBarUtil on API 19 and above; older versions
        // keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public int getLayoutId() {
        // Reuses the layout of the other selection screens; the list and back-button ids looked up
        // in initView come from it.
        return R.layout.activity_register_select_one;
    }

    /**
     * Asks the server for the children of the tapped entry by posting its id as "major_id"
     * together with the current type. The call runs on the IO scheduler and its result is
     * delivered on the main thread.
     */
    private void requestData(String pid) {
        HttpParams params = new HttpParams();
        params.put("major_id", pid);
        params.put("type", type);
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
                        // Registering here lets onDestroy cancel the call, so a reply arriving
                        // after the screen is gone never starts the next screen.
                        requestDisposables.add(d);
                    }

                    @Override
                    public void onNext(MajorBean data) {
                        // Only code 200 moves on; any other code, like a failure in onError, is
                        // dropped silently and the user stays on this list.
                        if (data.getCode() == 200) {
                            Intent intent1 = new Intent(RegisterSelectMajorThreeActivity.this, RegisterSelectMajorFourActivity.class);
                            intent1.putExtra("type", type);
                            // The returned list becomes the next screen's data, and is_true is the
                            // same flag this screen's adapter checks to hide the imhgj image.
                            intent1.putExtra("dataList", (Serializable) data.getData());
                            intent1.putExtra("title", getIntent().getExtras().getString("title"));
                            intent1.putExtra("is_true", true);
                            // Type "1" uses request code 4 and every other type uses 5;
                            // onActivityResult handles both codes the same way.
                            if (type.equals("1")) {
                                startActivityForResult(intent1, 4);
                            } else {
                                startActivityForResult(intent1, 5);
                            }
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

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitle(getIntent().getExtras().getString("title"));
        listView = (ListView) findViewById(R.id.mRegister_comList);
        backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must supply "dataList" as a serializable list of MajorBean.DataBean; the cast
        // is unchecked, so a wrong element type only fails when a row is read.
        dataList = (List<MajorBean.DataBean>) getIntent().getSerializableExtra("dataList");
        type = getIntent().getExtras().getString("type");
        adapter = new CommAdapter<MajorBean.DataBean>(dataList, appContext, R.layout.layout_register_item) {
            @Override
            protected void convert(CommViewHolder holder, MajorBean.DataBean item, int position) {
                holder.setText(R.id.tv_register_select, item.getTitle());
                ImageView imgview = (ImageView) holder.getView(R.id.imhgj);
                // When the launching intent carries is_true, each row's imhgj image is hidden;
                // otherwise its inflated visibility is left alone.
                if (getIntent().getBooleanExtra("is_true", false)) {
                    imgview.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry whose have is "1" has children and triggers a server lookup; any other
                // value is a final choice. For example, have "1" with major_id "12" posts
                // major_id=12, while have "0" returns at once.
                if (dataList != null && dataList.get(position).getHave().equals("1")) {
                    requestData(dataList.get(position).getMajor_id());
                } else {
                    Intent intent = new Intent(RegisterSelectMajorThreeActivity.this, RegisterSelectMajorActivity.class);
                    // The chosen entry goes back with RESULT_OK as title and area_id, the latter
                    // holding its major_id.
                    intent.putExtra("title", dataList.get(position).getTitle());
                    intent.putExtra("area_id", dataList.get(position).getMajor_id());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every tracked subscription so no callback touches this activity after
        // it is destroyed.
        requestDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without calling setResult delivers no intent, which leaves
        // this screen open so the user can choose again.
        if (data == null) {
            return;
        }
        // resultCode is not checked; codes 4 and 5 both pass the child's intent back unchanged as
        // RESULT_OK and close this screen too, so a pick made deeper ends the whole chain. Other
        // codes are ignored.
        switch (requestCode) {
            case 4:
                setResult(RESULT_OK, data);
                finish();
                break;
            case 5:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
