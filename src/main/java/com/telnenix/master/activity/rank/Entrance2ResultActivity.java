/*
 * Collects a target school, college, major and direction one level at a time through
 * ChoiceActivity, then either submits them or passes them on. initData reads the "type" and
 * "activity" extras and starts a permission check. Presenter results come back through
 * showActivityData, keyed by a "name" field. Each pick returns through onActivityResult and clears
 * every level below it, and onViewClicked refuses to open a level until the one above is set. The
 * final button submits directly when type is "stat"; otherwise it opens EntranceInputActivity,
 * whose result closes this screen.
 */
package com.telnenix.master.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.master.R;
import com.telnenix.master.activity.rank.choice.ChoiceActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.EntranceInputPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.DataCallback;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Entrance2ResultActivity extends BaseMvpActivity<CompositePresenter> implements DataCallback, DataContract.ActivityView<String> {
    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.relView)
    RelativeLayout relView;
    @BindView(R.id.nktxt)
    TextView nktxt;
    @BindView(R.id.niview)
    RelativeLayout niview;
    @BindView(R.id.stxt)
    TextView stxt;
    @BindView(R.id.kyyxview)
    RelativeLayout kyyxview;
    @BindView(R.id.kytxt)
    TextView kytxt;
    @BindView(R.id.kyzyview)
    RelativeLayout kyzyview;
    @BindView(R.id.tvzhuanye)
    TextView tvzhuanye;
    @BindView(R.id.relzhuanye)
    RelativeLayout relzhuanye;
    @BindView(R.id.tvfangxiang)
    TextView tvfangxiang;
    @BindView(R.id.relfangxiang)
    RelativeLayout relfangxiang;
    @BindView(R.id.catview)
    TextView catview;
    /**
     * Ids of the chosen levels. An empty string means not chosen yet, which is what the click
     * checks test.
     */
    private String schoolId = "";
    private String collegeId = "";
    private String majorId = "";
    private String directionId = "";
    public EntranceInputPresenter entranceInputPresenter;
    /**
     * type and activity2 come from the launching intent and are forwarded to every next screen.
     */
    private String type = "";
    private String activity2 = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance2_result;
    }


    @Override
    public void initView() {
        // Shows the exam year saved in preferences; the "" + turns the stored value into text, and
        // a missing key shows empty.
        nktxt.setText("" + PrefsUtil.get(appContext, AppConstants.KEY_EXAM_YEAR, ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initData() {
        type = getIntent().getExtras().getString("type", "");
        activity2 = getIntent().getExtras().getString("activity", "");
        // The permission result comes back through showActivityData under the name "permission".
        entranceInputPresenter.checkPermission(activity2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves every choice as it was. Request code 5 closes this screen
        // only when data is non-null.
        if (data == null) {
            return;
        }
        // Request codes 1 to 4 are school, college, major and direction, and each clears the
        // levels below it. Example: a new school at code 1 blanks college, major and direction, so
        // the final button stays blocked until all three are chosen again. Code 5 is the return
        // from EntranceInputActivity.
        switch (requestCode) {
            case 1:
                stxt.setText(data.getStringExtra("name"));
                schoolId = data.getStringExtra("id");
                kytxt.setText("");
                tvzhuanye.setText("");
                tvfangxiang.setText("");
                collegeId = "";
                directionId = "";
                majorId = "";
                break;
            case 2:
                kytxt.setText(data.getStringExtra("name"));
                collegeId = data.getStringExtra("id");
                tvzhuanye.setText("");
                tvfangxiang.setText("");
                directionId = "";
                majorId = "";
                break;
            case 3:
                tvzhuanye.setText(data.getStringExtra("name"));
                majorId = data.getStringExtra("id");
                tvfangxiang.setText("");
                directionId = "";
                break;
            case 4:
                tvfangxiang.setText(data.getStringExtra("name"));
                directionId = data.getStringExtra("id");
                break;
            case 5:
                finish();
                break;
        }
    }

    @OnClick({R.id.backview, R.id.kyyxview, R.id.kyzyview, R.id.relzhuanye, R.id.relfangxiang, R.id.catview})
    public void onViewClicked(View view) {
        Intent intent = null;
        // ChoiceActivity gets list type 1 for schools, 3 for colleges, 4 for majors and 5 for
        // directions, along with the parent level's id. The request codes are 1 to 4 in that same
        // order.
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.kyyxview:
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.kyzyview:
                // Each level after schools needs the level above it; if that id is empty, a toast
                // asks for it and nothing opens.
                if (schoolId.equals("")) {
                    ToastUtils.show("请选择院校信息");
                    return;
                }
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("id", schoolId + "");
                startActivityForResult(intent, 2);
                break;
            case R.id.relzhuanye:
                if (collegeId.equals("")) {
                    ToastUtils.show("请选择学院信息");
                    return;
                }
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("id", collegeId + "");
                startActivityForResult(intent, 3);
                break;
            case R.id.relfangxiang:
                if (majorId.equals("")) {
                    ToastUtils.show("请选择专业信息");
                    return;
                }
                intent = new Intent(this, ChoiceActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("id", majorId);
                startActivityForResult(intent, 4);
                break;
            case R.id.catview:
                if (directionId.equals("")) {
                    ToastUtils.show("请选择方向信息");
                    return;
                }
                // Only "stat" submits from here. The result arrives in showActivityData as "submitData".
                if (type.equals("stat")) {
                    HttpParams params = new HttpParams();
                    params.put("school_id", schoolId, new boolean[0]);
                    params.put("college_id", collegeId, new boolean[0]);
                    params.put("major_id", majorId, new boolean[0]);
                    params.put("direction_id", directionId, new boolean[0]);
                    params.put("type", type, new boolean[0]);
                    entranceInputPresenter.submitData(params);
                } else {
                    // Any other type sends the ids on to EntranceInputActivity under target_* keys
                    // with request code 5, so its result reaches case 5 in onActivityResult.
                    intent = new Intent(this, EntranceInputActivity.class);
                    intent.putExtra("target_direction_id", directionId);
                    intent.putExtra("target_school_id", schoolId);
                    intent.putExtra("target_college_id", collegeId);
                    intent.putExtra("target_major_id", majorId);
                    intent.putExtra("type", type);
                    intent.putExtra("activity", activity2);
                    startActivityForResult(intent, 5);
                }

                break;
        }
    }

    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter compositePresenter = new CompositePresenter(this);
        // entranceInputPresenter is assigned only here, and initData and the click handlers use it.
        compositePresenter.addPresenters(entranceInputPresenter = new EntranceInputPresenter());
        return compositePresenter;
    }


    @Override
    public void onData(String requestJsonBuilder) {
        // The activity registers itself as the DataCallback in ClickUtils.showPermissionDialog;
        // any string delivered here is forwarded unchanged to presenter.sendRequest.
        entranceInputPresenter.sendRequest(requestJsonBuilder);
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void showActivityData(String requestJsonBuilder) {
        // "permission" carries a "value" that is itself a JSON string holding data.pass. Example:
        // a value of {"data":{"pass":0}} opens the permission dialog with that raw value, while
        // any other pass does nothing. "share" is ignored. "submitData" opens RankEntranceActivity
        // with the same type and activity and closes this screen. Malformed JSON is printed and
        // dropped.
        try {
            JSONObject jsonObject = new JSONObject(requestJsonBuilder);
            if (jsonObject.optString("name").equals("permission")) {
                String value = new JSONObject(requestJsonBuilder).optString("value");
                JSONObject jsonObject1 = new JSONObject(value);
                JSONObject data = jsonObject1.optJSONObject("data");
                int pass = data.optInt("pass");
                if (pass == 0) {
                    ClickUtils.showPermissionDialog(this, value, this, "");
                }
            } else if (jsonObject.optString("name").equals("share")) {
            } else if ("submitData".equals(jsonObject.optString("name"))) {
                Intent mainIntent = new Intent(this, RankEntranceActivity.class);
                mainIntent.putExtra("type", type);
                mainIntent.putExtra("activity", activity2);
                startActivity(mainIntent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
