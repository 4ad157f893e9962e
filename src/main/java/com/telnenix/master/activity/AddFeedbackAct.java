/*
 * Collects a feedback report (question type, text, optional phone number and one optional picture)
 * and submits it through AccountPresenter. initView wires the views, fills in the saved phone
 * number and asks for question types, and initData builds the grid adapter that shows them. Every
 * presenter reply comes back through onSuccess, which branches on the reply's "type" field.
 * Picking an image starts its upload at once. Submit is refused until a question type is known and
 * any picked picture has an upload URL.
 */
package com.telnenix.master.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlania.com.jimlib.utils.PictureImageEngine;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.FeedBackQuestionBean;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.presenter.AccountPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.RequestMediaPermissionPop;
import com.telnenix.master.widget.edittext.FormatValidator;
import com.lxj.xpopup.XPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddFeedbackAct extends BaseMvpActivity<AccountPresenter> implements ApiCallbacks.ResultListener<JSONObject> {

    private AccountPresenter presenter;
    /**
     * Id of the selected question type, first set from the first loaded item; it stays null when
     * loading fails or returns no items, so submit is refused.
     */
    private String questionId;
    /**
     * Backing list handed to the adapter in initData; the click handler indexes it by adapter
     * position, so it must hold the same items in the same order.
     */
    private List<FeedBackQuestionBean.FeedBackQuestionDataBean> questionList = new ArrayList<>();
    public BaseQuickAdapter<FeedBackQuestionBean.FeedBackQuestionDataBean, BaseViewHolder> questionAdapter;
    private TextView  titleView;
    private RecyclerView recyclerView;
    private EditText contentEdit;
    private TextView contactButton;
    private ImageView picImage;
    private EditText phoneEdit;
    /**
     * Result of the last picker return; a non-empty list tells submit that a picture was chosen
     * and must have an uploaded URL.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private String uploadedUrl;
    private TextView backView;

    public static Intent newIntent(Context c) {
        return new Intent(c, AddFeedbackAct.class);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Replies are told apart only by this string, so a reply with an unknown type is ignored.
        String type = result.optString("type");
        if (type.equals("getQuestionType")) {
            FeedBackQuestionBean bean = new Gson().fromJson(result.optString("value"), FeedBackQuestionBean.class);
            if (bean.getCode() == 200) {
                // Preselects the first type so a user who never taps the grid still submits a
                // valid id; with three types, item 0 is highlighted and its id becomes questionId.
                if (bean.getData().size() > 0) {
                    questionId = bean.getData().get(0).getId();
                    bean.getData().get(0).setSelected(true);
                }
                // Needs questionAdapter from initData to exist before the question-type reply is
                // handled.
                questionAdapter.addData(bean.getData());
                questionAdapter.notifyDataSetChanged();
            }
        } else if (type.equals("uploadFeedBackFile")) {
            RequestCommonBean bean = new Gson().fromJson(result.optString("value"), RequestCommonBean.class);
            if (bean.getCode() == 200) {
                // Only the latest successful upload is kept. A pick clears it, so while that upload
                // is pending or after it fails, submit is refused.
                uploadedUrl = bean.getData().getUrl();
            } else {
                ToastUtils.show("图片上传失败，请重新上传");
            }
        } else if (type.equals("submitFeedBack")) {
            RequestCommonBean bean = new Gson().fromJson(result.optString("value"), RequestCommonBean.class);
            ToastUtils.show(bean.getMessage());
            // The server message is shown either way, but the screen closes only on code 200, so
            // the user can edit and retry after a failure.
            if (bean.getCode() == 200) {
                finish();
            }
        }
    }

    @Override
    public void onError(String errMsg) {

    }


    @Override
    protected AccountPresenter createPresenter() {
        // Keeps its own reference so click handlers can call the presenter without going through
        // the base class.
        return presenter = new AccountPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_feedback;
    }



    public void openPictureSelector() {
        // The picker opens only when both camera and write-storage are already granted; otherwise
        // the user is asked first and must tap the image again.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // Single selection with compression on; onActivityResult reads the compressed path, so
            // compression has to stay enabled for an upload to start.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(PictureImageEngine.createEngine())
                    .isMaxSelectEnabledMask(true)//选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(1)
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .closeAndroidQChangeWH(true)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向 int
                    .isOriginalImageControl(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .isEnableCrop(false)
                    .isCompress(true)
                    .synOrAsy(false)//同步true或异步false 压缩
                    .withAspectRatio(1, 1)// int 裁剪比例
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(true)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .isOpenClickSound(false)
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            // The popup's callback is what triggers the system permission request.
            new XPopup.Builder(this).asCustom(new RequestMediaPermissionPop(this,() -> requestMediaPermissions())).show();
        }

    }
    private void requestMediaPermissions() {
        // Request code 1 is not matched anywhere in this class.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                1);
    }

    @Override
    public void initData() {
        (questionAdapter = new BaseQuickAdapter<FeedBackQuestionBean.FeedBackQuestionDataBean, BaseViewHolder>(R.layout.item_question_type, questionList) {
            @Override
            protected void convert(BaseViewHolder helper, FeedBackQuestionBean.FeedBackQuestionDataBean item) {
                TextView typeView = helper.getView(R.id.tv_content);
                typeView.setText(item.getTitle());
                typeView.setSelected(item.isSelected());
            }
        }).setOnItemClickListener((adapter, view, position) -> onQuestionItemClick(adapter, view, position));
        recyclerView.setAdapter(questionAdapter);
    }

    // Only the clicked question type stays selected
    private void onQuestionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With types at positions 0, 1, 2 and a tap on 1, items 0 and 2 are cleared, item 1 is
        // set, and questionId takes item 1's id.
        FeedBackQuestionBean.FeedBackQuestionDataBean bean = (FeedBackQuestionBean.FeedBackQuestionDataBean) adapter.getItem(position);
        for (int i = 0; i < questionList.size(); i++) {
            if (i == position) {
                questionId = bean.getId();
                bean.setSelected(true);
            } else {
                questionList.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.back_view);
        titleView = findViewById(R.id.title);
        contactButton = findViewById(R.id.btn_contact_service);
        recyclerView = findViewById(R.id.recyclerview);
        picImage = findViewById(R.id.img_pic);
        phoneEdit = findViewById(R.id.tv_phonenum);
        contentEdit = findViewById(R.id.et_content);
        titleView.setText("问题反馈");
        // Prefills the number saved under USER_PHONE, or an empty field when none is saved.
        String tel = (String) SpUtils.get(this, AppConstants.USER_PHONE, "");
        phoneEdit.setText(tel);
        backView.setOnClickListener(v -> onBackClick(v));
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        picImage.setOnClickListener(v -> onPictureClick(v));
        contactButton.setOnClickListener(v -> onSubmitClick(v));
        // Question types are requested here, and their reply goes to onSuccess under
        // "getQuestionType".
        presenter.loadQuestionTypes();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPictureClick(View v) {
        openPictureSelector();
    }

    private void onSubmitClick(View v) {
        String content = contentEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Checked first, so a failed type load blocks submit before the content is even read.
        if (TextUtils.isEmpty(questionId)) {
            ToastUtils.show("获取问题类型失败");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入内容");
            return;
        }
        // The phone number is optional: an empty field skips the format check, and only non-empty
        // input must pass the validator.
        if (!TextUtils.isEmpty(phone) && !FormatValidator.isValid(176, phone)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // A picked picture whose upload is pending or failed leaves uploadedUrl empty, so submit
        // waits instead of sending feedback without it.
        if (!mediaList.isEmpty() && TextUtils.isEmpty(uploadedUrl)) {
            ToastUtils.show("图片上传失败，请重新上传");
            return;
        }
        // Concatenating with an empty string turns whatever is stored under this key into a String
        // before it is passed on.
        String subId = "" + SpUtils.get(mContext, "cThemeId", "");
        presenter.submitFeedback(questionId, content, uploadedUrl, phone, subId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no Intent, which leaves the previous picture and URL
        // untouched.
        if (data == null) return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            mediaList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : mediaList) {
                if (media.getCompressPath() != null) {
                    // Clearing the URL before the new upload keeps submit from sending the
                    // previous picture's URL while this one is in flight.
                    uploadedUrl = null;
                    Glide.with(this).load(media.getCompressPath()).into(picImage);
                    // The picture is previewed right away from the local compressed file, and its
                    // server URL arrives later in onSuccess.
                    presenter.uploadFeedbackFile(media.getCompressPath());
                }
            }
        }
    }
}
