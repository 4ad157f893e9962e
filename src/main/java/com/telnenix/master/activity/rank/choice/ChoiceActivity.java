/*
 * Shows one level of a cascading picker (region, school, college, major or direction), selected by
 * the integer "type" extra. It loads that level's options through EntranceInputPresenter and
 * returns the picked id and name to its caller. initData depends on type, which initView sets, and
 * the presenter's JSON reply reaches showActivityData, which fills the list and registers a
 * ChoiceAdapter. Picking a region opens another instance at type 2, and the result of that child
 * is passed back unchanged, so the original caller receives a school, not a region.
 */
package com.telnenix.master.activity.rank.choice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.rank.adapter.ChoiceAdapter;
import com.telnenix.master.activity.rank.bean.ChoiceBean;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.presenter.EntranceInputPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class ChoiceActivity extends BaseMvpActivity<EntranceInputPresenter>  implements DataContract.ActivityView<String> {

    protected RecyclerView recyclerView;

    protected HeaderFooterAdapter adapter;

    /**
     * Values 1 to 5 select the level; 0, the default when the extra is missing, matches no case,
     * so nothing is requested.
     */
    protected int type ;
    private ImageView backView;
    private EntranceInputPresenter entranceInputPresenter;

    @Override
    public void initData() {
        HttpParams params=new HttpParams();
        switch (type){
            case 1:
                //获取所有的地区
                requestData(ApiUrls.volunteerRegion,params);
                break;
            case 2:
                // Types 2 to 5 need an "id" extra naming the parent item, sent under the parent's
                // key. If the extra is missing, ""+null sends the text "null".
                params.put("region_id", ""+getIntent().getExtras().getString("id"));
                requestData(ApiUrls.volunteerSchool,params);
                break;
            case 3:
                params.put("school_id", ""+getIntent().getExtras().getString("id"));
                requestData(ApiUrls.volunteerCollege,params);
                break;
            case 4:
                params.put("college_id", ""+getIntent().getExtras().getString("id"));
                requestData(ApiUrls.volunteerMajor,params);
                break;
            case 5:
                params.put("major_id", ""+getIntent().getExtras().getString("id"));
                requestData(ApiUrls.volunteerDirection,params);
                break;
        }

    }

    @Override
    protected EntranceInputPresenter createPresenter() {
        // Kept in a field so requestData can call the presenter directly.
        entranceInputPresenter=new EntranceInputPresenter();
        return entranceInputPresenter;
    }

    protected void requestData(String str, HttpParams params) {
        entranceInputPresenter.loadData(str,params);
    }
    @Override
    public void showActivityData(String s) {

        try {
            // The reply must be a JSON object whose "name" picks the handler and whose "value"
            // holds the payload as a string; any other name is ignored.
            JSONObject jsonObj = new JSONObject(s);
            String first = jsonObj.optString("name");
            switch (first){
                case "choiceData":
                    String value1 = jsonObj.optString("value");
                    ChoiceBean fourmBean= new Gson().fromJson(value1, ChoiceBean.class);
                    // Clearing first makes a second response replace the list instead of adding to
                    // it.
                    adapter.clearItems();
                    adapter.addAll(fourmBean.getData());
                    ChoiceAdapter choiceAdapter= new ChoiceAdapter(this, new ChoiceAdapter.OnChoiceListener() {
                        @Override
                        public void onChoiceSelected(String id, String name) {
                            //如果是地区
                            switch (type){
                                // A region choice does not finish this screen; the chosen region's
                                // schools open at request code 1, and their result comes back
                                // through onActivityResult.
                                case 1:
                                    //还需要跳转到下一级选择学校
                                    Intent intent = new Intent(ChoiceActivity.this, ChoiceActivity.class);
                                    intent.putExtra("type",2);
                                    intent.putExtra("id",""+id);
                                    startActivityForResult(intent,1);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    // At levels 2 to 5 the pick ends the flow and goes back to the
                                    // caller with RESULT_OK.
                                    Intent intent1 = new Intent();
                                    intent1.putExtra("id",id);
                                    intent1.putExtra("name",name);
                                    setResult(RESULT_OK,intent1);
                                    finish();
                                    break;
                            }
                        }
                    });

                    // Maps DataBean rows to the ChoiceAdapter; this runs again, with a new
                    // listener, on each choiceData reply.
                    adapter.register(ChoiceBean.DataBean.class, choiceAdapter);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice;
    }

    @Override
    public void initView() {
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        type = getIntent().getExtras().getInt("type", 0);
        recyclerView = (RecyclerView) findViewById(R.id.recycleid);
        backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            }
        });
        // Also used by the back arrow, which finishes without setting a result.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this));
        adapter=new HeaderFooterAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed by back or by the back arrow returns no data, so this screen stays open
        // for another choice.
        if (data == null) return;
        // Only request code 1, the school picker opened from the region level, is relayed.
        if (requestCode == 1) {
            Intent intent1 = new Intent();
            intent1.putExtra("id", data.getStringExtra("id"));
            intent1.putExtra("name", data.getStringExtra("name"));
            setResult(RESULT_OK, intent1);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onError(String message) {
        // Load errors from the presenter are only shown as a toast; the list keeps whatever it
        // held before.
        ToastUtils.show(message);
    }
}
