/*
 * Edits a shipping address that arrives as a bean in the launching intent, then sends it through
 * the presenter. initView copies the bean into the form and seeds the province, city and county
 * codes; the area row opens ShopAreaActivity, whose result replaces those codes. On save, the
 * fields are checked in a fixed order, and a non-empty "order_no" extra decides between updateShop
 * and addAddress. The JSON reply picks which LiveEventBus key to post before the screen closes.
 */
package com.telnenix.master.activity.purchase.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.ShowAddressBean;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.presenter.ShopPresenter;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.ClickUtils;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * Form that fills in a shipping address from the "dataBean" extra and submits it. Results come
 * back through showCourseDetail and onError.
 */
public class TianjiashouhuodizhiActivity extends BaseMvpActivity<ShopPresenter> implements CourseDetailCallbacks.Callback<String> {

    ImageView backView;
    EditText receiverName, receiverPhone, postcode, streetDetail;
    TextView titleText;
    TextView areaText;

    /**
     * Region codes sent as province, city and county. initView seeds them from the bean and
     * onActivityResult overwrites them, so they are always the latest picked region rather than
     * the text shown.
     */
    private String province, city, county;
    /**
     * Bean from the "dataBean" extra; besides pre-filling the form it supplies addr_id and id for
     * both submit paths.
     */
    public ShowAddressBean.DataBean address;

    private RelativeLayout areaRow;
    private ShopPresenter shopPresenter;

    @Override
    protected ShopPresenter createPresenter() {
        // The reference is kept so the submit methods can call addAddress and updateShop directly.
        shopPresenter = new ShopPresenter();
        return shopPresenter;
    }

    TextView saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xinzengshouhuodizhi;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps for which ClickUtils.isFastClick returns true are dropped before any case runs,
            // including save.
            if (ClickUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.backview:
                    finish();
                    break;
                case R.id.r3:
                    // Opens the picker at its top level with an empty area_id and level "1"; the
                    // choice comes back under request code 4096.
                    Intent i = new Intent(TianjiashouhuodizhiActivity.this, ShopAreaActivity.class);
                    i.putExtra("area_id", "");
                    i.putExtra("level", "1");
                    startActivityForResult(i, 4096);

                    break;
                case R.id.tv_baocun:

                    // The first failing check shows its toast and stops, so nothing is sent until
                    // every field passes. Phone and postcode must trim to exactly 11 and 6
                    // characters; a 10-digit phone is rejected by the length check.
                    if (receiverName.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写收货人姓名");
                    } else if (receiverPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写收货人手机号");
                    } else if (receiverPhone.getText().toString().trim().length() > 11 || receiverPhone.getText().toString().trim().length() < 11) {
                        ToastUtils.show("手机号为11位，请输入正确的手机号");
                    } else if (areaText.getText().toString().trim().equals("")) {
                        ToastUtils.show("请选择您选在的省市县");
                    } else if (streetDetail.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写收货人详细地址");
                    } else if (postcode.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写收货地址的邮编");
                    } else if (postcode.getText().toString().trim().length() > 6 || postcode.getText().toString().trim().length() < 6) {
                        ToastUtils.show("邮政编号为6位，请输入正确的邮政编号");
                    } else {
                        // A present, non-empty "order_no" extra means the address belongs to an
                        // order's shipment and goes to updateShop; otherwise it is saved as a user
                        // address.
                        if (getIntent().getExtras().getString("order_no") != null && !"".equals(getIntent().getExtras().getString("order_no"))) {
                            submitExpressAddress();
                        } else {
                            submitAddress();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * addr_id is added only when the bean's id differs from the empty string, which separates
     * editing an existing address from adding one.
     */
    protected void submitAddress() {
        HttpParams params = new HttpParams();
        if (!TextUtils.equals(address.getAddr_id(), "")) {
            params.put("addr_id", address.getAddr_id());
        }
        params.put("province", province);
        params.put("city", city);
        params.put("county",

                county);
        // Text is sent untrimmed even though validation looked at trimmed values.
        params.put("street", streetDetail.getText().toString());
        params.put("mobile", receiverPhone.getText().toString());
        params.put("name", receiverName.getText().toString());
        params.put("postcode", postcode.getText().toString());

        shopPresenter.addAddress(params);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // Every later prefill and both submit paths read this bean, so the extra must be supplied.
        address = (ShowAddressBean.DataBean) getIntent().getSerializableExtra("dataBean");

        receiverName = ((EditText) findViewById(R.id.tv_shouhuoren));
        receiverPhone = ((EditText) findViewById(R.id.tv_phone));
        postcode = ((EditText) findViewById(R.id.tv_youxiangbainhao));
        backView = (ImageView) findViewById(R.id.backview);
        titleText = ((TextView) findViewById(R.id.title));
        areaText = ((TextView) findViewById(R.id.t2));
        streetDetail = ((EditText) findViewById(R.id.tt2));
        saveButton = ((TextView) findViewById(R.id.tv_baocun));
        areaRow = ((RelativeLayout) findViewById(R.id.r3));

        backView.setOnClickListener(clickListener);
        streetDetail.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        areaRow.setOnClickListener(clickListener);

        receiverName.setText(address.getName());

        receiverPhone.setText(address.getMobile());

        postcode.setText(address.getPostcode());


        // A non-empty area_str marks an existing address: its region text is shown and the title
        // is changed, otherwise the layout's title stays.
        if (!TextUtils.isEmpty(address.getArea_str())) {

            areaText.setText(address.getArea_str());
            titleText.setText("修改收货地址");
        }
        streetDetail.setText(address.getStreet());
        // Seeding the codes lets a save without reopening the picker resend the bean's own region.
        province = address.getProvince();
        city = address.getCity();
        county = address.getCounty();
    }

    @Override
    public void showCourseDetail(String s) {
        try {
            // The reply's "name" field selects the event: "shopAddAddress" posts
            // shopAddressAddValueKey, "shopChange" posts shopChangeDataKey, and each then
            // finishes. Any other name, or a parse failure caught below, leaves the screen open.
            if ("shopAddAddress".equals(new JSONObject(s).optString("name"))) {
                LiveEventBus.get(EventKeys.shopAddressAddValueKey).post("");
                finish();
            } else if ("shopChange".equals(new JSONObject(s).optString("name"))) {
                LiveEventBus.get(EventKeys.shopChangeDataKey).post("");
                finish();
            }
        } catch (Exception e) {

        }

    }


    public void submitExpressAddress() {
        HttpParams params = new HttpParams();
        // order_express_id comes from the bean's id and user_address_id from its addr_id;
        // concatenating with "" makes order_no a string.
        params.put("order_express_id", address.getId());     //快递id
        params.put("order_no", "" + getIntent().getExtras().getString("order_no"));     //订单编号
        params.put("user_address_id", address.getAddr_id());     //用户地址id
        params.put("province", province);
        params.put("city", city);
        params.put("county",
                county);
        params.put("street", streetDetail.getText().toString());
        params.put("mobile", receiverPhone.getText().toString());
        params.put("name", receiverName.getText().toString());
        params.put("postcode", postcode.getText().toString());
        shopPresenter.updateShop(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no data the previous codes and text are kept.
        if (data == null) {
            return;
        }

        if (requestCode == 4096) {
            // The area1 to area3 codes replace the seeded ones, and the three titles are joined
            // with single spaces for display, so titles "A", "B", "C" show as "A B C".
            province = data.getExtras().getString("area1");
            city = data.getExtras().getString("area2");
            county = data.getExtras().getString("area3");

            areaText.setText(data.getExtras().getString("area1_title") + " " + data.getExtras().getString("area2_title") + " " + data.getExtras().getString("area3_title"));
        }
    }

    @Override
    public void onError(String s) {
        // Failures are only shown as a toast; the form stays filled so the user can save again.
        ToastUtils.show(s);
    }
}
