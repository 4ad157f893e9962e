/*
 * Shows the user's profile, read from stored preferences, and lets it be edited. The screen opens
 * read-only; the header button enables edit mode, and a second tap validates and sends the values
 * through the profile presenter. Most rows open a picker under a request code, and
 * onActivityResult writes the returned title into the row and its id into a paired field. A picked
 * avatar is cropped, shown and uploaded, and its URL is kept for submission. On success the edited
 * values go back to preferences and the screen closes. While the stored target major id is "0", a
 * highlight guide runs and leaving is refused.
 */
package com.telnenix.master.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlania.com.jimlib.utils.PictureImageEngine;
import cn.garlania.com.supporfragment.util.EventDispatcher;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telnenix.master.R;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectMajorActivity;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectOneActivity;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectTimeActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.LoginUserBean;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.contract.CommentView;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.presenter.UploadPresenter;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.guide.ExamMajorGuideStyle;
import com.telnenix.master.utils.guide.SaveGuideStyle;
import com.telnenix.master.utils.guide.SchoolGuideStyle;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.widget.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the editable rows and as the callback for both the avatar
 * upload and the profile update; the header and back buttons get separate anonymous listeners.
 */
public class PeopleInfoActivity extends BaseMvpActivity<CompositePresenter> implements CommentView.UploadCallback<RequestCommonBean>,
        ApiCallbacks.DataCallback<LoginUserBean>, View.OnClickListener {

    /**
     * Root container whose direct children setEditMode walks to restyle rows; the layout's nesting
     * decides which views it reaches.
     */
    private LinearLayout linview;
    private RelativeLayout relheader;
    private CircleImageView ivRegisterPhoto;
    private ImageView backview;
    private TextView rightview;
    private RelativeLayout changepass;
    private RelativeLayout rlUniversity;
    private TextView tvUniversity;
    private RelativeLayout rlUniversityMajor;
    private TextView tvUniversityMajor;
    private RelativeLayout rlExamsUniversity;
    private TextView tvExamsUniversity;
    private RelativeLayout rlExamsMajor;
    private TextView tvExamsMajor;
    private RelativeLayout rlExamsTime;
    private TextView tvExamsTime;
    private RelativeLayout relSex;
    private TextView etSex;
    private EditText etNickname;
    private RelativeLayout rlGrade;
    private TextView tvGrade;
    private TextView tvGradeTxt;
    private RelativeLayout rlPreparationStatus;
    private TextView tvPreparationStatus;
    private TextView tvPreparationStatusTxt;

    /**
     * Created in createPresenter and also registered with the composite presenter; submitInfo
     * calls it directly.
     */
    private UserPresenter2 profileModel;
    /**
     * Receives the cropped image path from onActivityResult.
     */
    private UploadPresenter avatarUploadModel;
    /**
     * Replaced by each image-picker result; only entries with a crop path are used.
     */
    private List<LocalMedia> selectImgList = new ArrayList<>();
    private int currentState = 0;    //0 状态不可编辑   1 可编辑状态
//  本科院校id
    private String nowId = "";
//  本科专业id
    private String nowMajorId = "";
//  目标院校id
    private String targetId = "";
//  目标专业id
    private String targetMajorId = "";
//  考试时间
    private String examTime = "";
//  性别
    private String sex = "";
//  年级ID
    private String gradeId = "";

//  备考状态id
    private String currentState2 = "";

    //考研专业类型
    private String type="";


    /**
     * Builds the composite presenter and registers both presenters with it, keeping direct
     * references in fields so other methods can call each one.
     */
    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter compositePresenter = new CompositePresenter(this);
        profileModel = new UserPresenter2();
        avatarUploadModel = new UploadPresenter();
        compositePresenter.addPresenters(profileModel);
        compositePresenter.addPresenters(avatarUploadModel);
        return compositePresenter;
    }

    /**
     * Upload failures only show the message; avatarUrl keeps its previous value, so the next
     * submit sends the old URL.
     */
    @Override
    public void onUploadFailed(String requestInfo) {
        ToastUtils.show(requestInfo);
    }

    /**
     * Errors reported through the data callback only show the message; currentState is untouched,
     * so the screen stays editable for a retry.
     */
    @Override
    public void onError(String errMsg) {
        ToastUtils.show(errMsg);
    }

    /**
     * Colours the status bar white on API 19 and above; earlier versions keep the default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    /**
     * Opens the gallery for exactly one image, with camera capture, a 1:1 circular crop and
     * compression; the pick comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    public void openImagePicker() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(PictureImageEngine.createEngine())// 图片加载引擎
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .isMaxSelectEnabledMask(true)// 选择数到了最大阈值列表是否启用蒙层效果
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1)// 视频最大选择数量 ；如果ofAll()模式请设置isWithVideoImage(true)
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .isOriginalImageControl(false)// 是否开启原图功能，true则表示是原图功能，false则表示不是原图功能
                .selectionMode(PictureConfig.SINGLE)// PictureConfig.MULTIPLE : PictureConfig.SINGLE 多选 or 单选
                .isSingleDirectReturn(true) //当选择模式为single是 是否开启直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪 true or false
                .isCompress(true)// 是否压缩 true or false
                .synOrAsy(false)// 同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)//圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false      true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false         true or false
                .isOpenClickSound(false)// 拍照是否开启声音 true or false
                .cutOutQuality(90)// 裁剪输出质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Fills the rows and their paired id fields from preferences, each read defaulting to an empty
     * string; prefixing with "" turns the returned value into a String. Must run after initView
     * has looked up the views, and it seeds avatarUrl, which submitInfo checks.
     */
    public void loadUserInfo() {
        avatarUrl = "" + PrefsUtil.get(appContext, AppConstants.avatar, "");
        ((RequestBuilder) Glide.with(appContext).load(PrefsUtil.get(appContext, AppConstants.avatar, "")).centerCrop()).into(ivRegisterPhoto);
        etNickname.setText("" + PrefsUtil.get(appContext, AppConstants.nickname, ""));
        etSex.setText("" + PrefsUtil.get(appContext, AppConstants.sexText, ""));
        sex = "" + PrefsUtil.get(appContext, AppConstants.sex, "");
        tvUniversity.setText("" + PrefsUtil.get(appContext, AppConstants.nowName, ""));
        nowId = "" + PrefsUtil.get(appContext, AppConstants.nowId, "");
        tvUniversityMajor.setText("" + PrefsUtil.get(appContext, AppConstants.nowMajorName, ""));
        nowMajorId = "" + PrefsUtil.get(appContext, AppConstants.nowMajorId, "");
        tvExamsUniversity.setText("" + PrefsUtil.get(appContext, AppConstants.targetName, ""));
        targetId = "" + PrefsUtil.get(appContext, AppConstants.targetId, "");
        tvExamsMajor.setText("" + PrefsUtil.get(appContext, AppConstants.targetMajorName, ""));
        targetMajorId = "" + PrefsUtil.get(appContext, AppConstants.targetMajorId, "");
        // Exam time is stored as its display title, so the same value fills both the row and the
        // examTime field, matching how case 3 of onActivityResult sets them.
        tvExamsTime.setText("" + PrefsUtil.get(appContext, AppConstants.examTime, ""));
        examTime = "" + PrefsUtil.get(appContext, AppConstants.examTime, "");
        // type has no visible row; it comes only from preferences or from the exam-major picker,
        // and submitInfo sends it only when non-empty.
        type = "" + PrefsUtil.get(appContext, AppConstants.examType, "");
        gradeId = "" + PrefsUtil.get(appContext, AppConstants.gradeId, "");
        currentState2 = "" + PrefsUtil.get(appContext, AppConstants.currentState, "");
        tvGrade.setText("" + PrefsUtil.get(appContext, AppConstants.gradeTitle, ""));
        tvPreparationStatus.setText("" + PrefsUtil.get(appContext, AppConstants.currentStateTitle, ""));
    }

    /**
     * Avatar URL sent with the profile; set from preferences in loadUserInfo and replaced by each
     * successful upload.
     */
    private String avatarUrl;

    /**
     * Success handler of the profile update; the response itself is not read. It returns the
     * screen to read-only mode, then copies the submitted ids and the titles currently shown into
     * preferences, so a later loadUserInfo sees the saved values. The avatar is not written here
     * because onUploadSuccess already stored it.
     */
    @Override
    public void onSuccess(LoginUserBean response) {
        currentState = 0;
        rightview.setText("编辑");
        setEditMode(currentState);
        PrefsUtil.put(appContext, AppConstants.nickname, "" + etNickname.getText().toString().trim());
        PrefsUtil.put(appContext, AppConstants.sex, "" + sex);
        PrefsUtil.put(appContext, AppConstants.sexText, "" + etSex.getText().toString());
        PrefsUtil.put(appContext, AppConstants.targetId, "" + targetId);
        PrefsUtil.put(appContext, AppConstants.targetName, "" + tvExamsUniversity.getText().toString());
        PrefsUtil.put(appContext, AppConstants.targetMajorId, "" + targetMajorId);
        PrefsUtil.put(appContext, AppConstants.targetMajorName, "" + tvExamsMajor.getText().toString());
        PrefsUtil.put(appContext, AppConstants.nowId, "" + nowId);
        PrefsUtil.put(appContext, AppConstants.nowName, "" + tvUniversity.getText().toString());
        PrefsUtil.put(appContext, AppConstants.nowMajorId, "" + nowMajorId);
        PrefsUtil.put(appContext, AppConstants.nowMajorName, "" + tvUniversityMajor.getText().toString());
        PrefsUtil.put(appContext, AppConstants.examTime, "" + examTime);
        PrefsUtil.put(appContext, AppConstants.examType, "" + type);
        PrefsUtil.put(appContext, AppConstants.gradeTitle, tvGrade.getText().toString());
        PrefsUtil.put(appContext, AppConstants.gradeId, gradeId);
        PrefsUtil.put(appContext, AppConstants.currentStateTitle, tvPreparationStatus.getText().toString());
        PrefsUtil.put(appContext, AppConstants.currentState, currentState2);
        // Broadcasts the exitLogin constant through EventDispatcher, then closes the screen.
        EventDispatcher.getInstance(this).send(AppConstants.exitLogin);
        finish();
    }

    /**
     * Stores the uploaded image's URL in preferences at once as well as in avatarUrl, so it
     * persists even if the profile is never saved and is included in the next submitInfo.
     */
    @Override
    public void onUploadSuccess(RequestCommonBean requestBase) {
        PrefsUtil.put(appContext, AppConstants.avatar, requestBase.getData().getUrl());

        avatarUrl = requestBase.getData().getUrl();
    }

    /**
     * Checks the required rows in order and stops at the first empty one with a toast naming it;
     * for example, with both the undergraduate school and exam time empty, only the school is
     * reported. The nickname is not checked. When all pass it builds form parameters from the id
     * fields rather than the displayed titles, apart from avatar and nickname, and calls
     * updateUserInfo.
     */
    public void submitInfo() {
        // avatarUrl must already hold a value from loadUserInfo or an upload; an empty string
        // means no avatar has been stored.
        if (avatarUrl.equals("")) {
            ToastUtils.show("请上传头像");
            return;
        }
        if (tvUniversity.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择本科院校");
            return;
        }
        if (tvUniversityMajor.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择本科专业");
            return;
        }
        if (tvExamsUniversity.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择考研院校");
            return;
        }
        if (tvExamsMajor.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择考研专业");
            return;
        }
        if (tvExamsTime.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择考研时间");
            return;
        }
        if (TextUtils.isEmpty(etSex.getText().toString())) {
            ToastUtils.show("请选择您的性别");
            return;
        }
        if (tvExamsTime.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择考研时间");
            return;
        }
        if (TextUtils.isEmpty(tvGrade.getText().toString())) {
            ToastUtils.show("请选择年级");
            return;
        }
        if (TextUtils.isEmpty(tvPreparationStatus.getText().toString())) {
            ToastUtils.show("请选择备考状态");
            return;
        }

        HttpParams params = new HttpParams();
        // Each put passes an empty boolean array as the varargs replace flag, so the library's
        // default applies.
        params.put("avatar", avatarUrl + "", new boolean[0]);
        params.put("nickname", etNickname.getText().toString(), new boolean[0]);
        params.put("now_id", nowId, new boolean[0]);
        params.put("now_major_id", nowMajorId, new boolean[0]);
        params.put("target_id", targetId, new boolean[0]);
        params.put("target_major_id", targetMajorId, new boolean[0]);
        params.put("exam_time", examTime, new boolean[0]);
        params.put("sex", sex, new boolean[0]);
        // type is left out of the request when empty, for example when no exam major was picked in
        // this session and none was stored.
        if (!"".equals(type) && type != null){
            params.put("type",type,new boolean[0]);
        }
        params.put("grade_id", gradeId, new boolean[0]);
        params.put("current_state", currentState2, new boolean[0]);

        // Only starts the request; the screen stays in edit mode until the success callback
        // switches it back.
        profileModel.updateUserInfo(params);

    }


    /**
     * Restyles rows for mode 0 (read-only) or any other value (editable) by walking two nestings
     * under linview. For a LinearLayout child it looks inside each RelativeLayout cell: in mode 0
     * all TextViews lose compound drawables and turn light grey; otherwise they turn dark and each
     * TextView after the first in the cell gets a right arrow. For a RelativeLayout child,
     * TextViews are recoloured the same way and ImageViews are hidden in mode 0, shown otherwise.
     * Deeper views are untouched.
     */
    public void setEditMode(int mode) {
        for (int i = 0; i < linview.getChildCount(); i++) {
            if (linview.getChildAt(i) instanceof LinearLayout) {
                LinearLayout childRow = (LinearLayout) linview.getChildAt(i);
                for (int j = 0; j < childRow.getChildCount(); j++) {
                    if (childRow.getChildAt(j) instanceof RelativeLayout) {
                        RelativeLayout childRel = (RelativeLayout) childRow.getChildAt(j);
                        for (int k = 0; k < childRel.getChildCount(); k++) {
                            if (childRel.getChildAt(k) instanceof TextView) {
                                TextView textView = (TextView) childRel.getChildAt(k);
                                if (mode == 0) {

                                    textView.setCompoundDrawables(null, null, null, null);
                                    textView.setTextColor(appContext.getResources().getColor(R.color.gray_light));

                                } else {

                                    // Index 0 is skipped, so for a cell holding TextViews at
                                    // indices 0 and 1, only the one at index 1 gets the arrow.
                                    if (k > 0) {
                                        Drawable mDrawableRight = appContext.getResources().getDrawable(R.drawable.icon_indicator_right);
                                        // setCompoundDrawables uses the drawable's own bounds, so
                                        // they are set to its minimum size first; without this the
                                        // arrow would be drawn at zero size.
                                        mDrawableRight.setBounds(0, 0, mDrawableRight.getMinimumWidth(), mDrawableRight.getMinimumHeight());
                                        textView.setCompoundDrawables(null, null, mDrawableRight, null);
                                    }
                                    textView.setTextColor(appContext.getResources().getColor(R.color.font_back));
                                }
                            }
                        }
                    }
                }
            }
            if (linview.getChildAt(i) instanceof RelativeLayout) {
                RelativeLayout childRow = (RelativeLayout) linview.getChildAt(i);
                for (int j = 0; j < childRow.getChildCount(); j++) {
                    if (childRow.getChildAt(j) instanceof TextView) {
                        TextView textView = (TextView) childRow.getChildAt(j);
                        if (mode == 0) {
                            textView.setTextColor(appContext.getResources().getColor(R.color.gray_light));
                        } else {
                            textView.setTextColor(appContext.getResources().getColor(R.color.font_back));
                        }
                    }
                    if (childRow.getChildAt(j) instanceof ImageView) {
                        ImageView imageView = (ImageView) childRow.getChildAt(j);
                        if (mode == 0) {
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /*
     * 显示第一个引导页
     */

    public void showFirstGuide() {
        // First of three chained guides: highlights the header button on a dimmed overlay, and its
        // dismissal opens the second guide, so the three always appear in this order.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rightview)
                .setAlpha(150)
                .setHighTargetPadding(10)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showSecondGuide();
            }
        });
        builder.addComponent(new SchoolGuideStyle());
        Guide guide = builder.createGuide();
        guide.show(this);
    }

    /**
     * Second guide: highlights the exam-major row with rounded corners; on dismissal it relabels
     * the header button as save and starts the save guide. Only the label changes; currentState
     * stays 0, so the next tap on the button still enters edit mode.
     */
    public void showSecondGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rlExamsMajor)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                rightview.setText("保存");
                showSaveGuide();
            }
        });
        builder.addComponent(new ExamMajorGuideStyle());
        Guide guide = builder.createGuide();
        guide.show(this);
    }

    /**
     * Last guide: highlights the header button again with a fade-out exit and restores its edit
     * label when dismissed, undoing the relabel made by the second guide.
     */
    @SuppressLint("ResourceType")
    public void showSaveGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rightview)
                .setAlpha(150)
                .setHighTargetPadding(10)
                .setHighTargetGraphStyle(1)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                rightview.setText("编辑");
            }
        });
        builder.addComponent(new SaveGuideStyle());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_people_info;
    }

    /**
     * Looks up the views, wires listeners, and starts in read-only mode with values from
     * preferences; setEditMode(0) and loadUserInfo must come after the lookups because both use
     * the found views.
     */
    @Override
    public void initView() {
        linview = findViewById(R.id.linview);
        relheader = findViewById(R.id.relheader);
        ivRegisterPhoto = findViewById(R.id.iv_register_photo);
        backview = findViewById(R.id.backview);
        rightview = findViewById(R.id.rightview);
        changepass = findViewById(R.id.changepass);
        rlUniversity = findViewById(R.id.rl_university);
        tvUniversity = findViewById(R.id.tv_university);
        rlUniversityMajor = findViewById(R.id.rl_university_major);
        tvUniversityMajor = findViewById(R.id.tv_university_major);
        rlExamsUniversity = findViewById(R.id.rl_exams_university);
        tvExamsUniversity = findViewById(R.id.tv_exams_university);
        rlExamsMajor = findViewById(R.id.rl_exams_major);
        tvExamsMajor = findViewById(R.id.tv_exams_major);
        rlExamsTime = findViewById(R.id.rl_exams_time);
        tvExamsTime = findViewById(R.id.tv_exams_time);
        relSex = findViewById(R.id.rel_sex);
        etSex = findViewById(R.id.et_sex);
        etNickname = findViewById(R.id.et_nickname);
        rlGrade = findViewById(R.id.rl_grade);
        tvGrade = findViewById(R.id.tv_grade);
        tvGradeTxt = findViewById(R.id.tv_grade_txt);
        rlPreparationStatus = findViewById(R.id.rl_preparation_status);
        tvPreparationStatus = findViewById(R.id.tv_preparation_status);
        tvPreparationStatusTxt = findViewById(R.id.tv_preparation_status_txt);

        changepass.setOnClickListener(this);
        relheader.setOnClickListener(this);
        rlUniversity.setOnClickListener(this);
        rlUniversityMajor.setOnClickListener(this);
        rlExamsUniversity.setOnClickListener(this);
        rlExamsMajor.setOnClickListener(this);
        rlExamsTime.setOnClickListener(this);
        relSex.setOnClickListener(this);
        rlGrade.setOnClickListener(this);
        rlPreparationStatus.setOnClickListener(this);

        rightview.setVisibility(View.VISIBLE);
        rightview.setText("编辑");
        // The first tap in read-only mode switches to edit mode; any tap in edit mode submits.
        // Returning to read-only happens only in onSuccess, so a failed or rejected submission
        // leaves editing on.
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == 0) {
                    currentState = 1;
                    rightview.setText("保存");
                    setEditMode(currentState);
                } else {
                    submitInfo();
                }
            }
        });
        // Same rule as onBackPressedSupport: leaving is refused while the stored target major id
        // reads "0", and a missing key defaults to "0" here. The toast differs by whether a major
        // has been picked but not yet saved.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(PrefsUtil.get(appContext, AppConstants.targetMajorId, "0") + "")) {
                    if ("".equals(targetMajorId) || "0".equals(targetMajorId)) {
                        ToastUtils.show("请选择考研专业");
                    } else {
                        ToastUtils.show("请点击保存按钮");
                    }
                } else {
                    finish();
                }
            }
        });


        setEditMode(0);
        loadUserInfo();


        try {
            // The guide runs under the same condition that blocks leaving; the catch prints any
            // exception from the read or the post so the screen still opens.
            if ("0".equals(PrefsUtil.get(appContext, AppConstants.targetMajorId, "0") + "")) {
                // Posting delays the guide until after the current layout pass, so the highlighted
                // views have a size and position.
                rightview.post(new Runnable() {
                    @Override
                    public void run() {
                        showFirstGuide();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    /**
     * With a stored target major id of "0" the screen stays and prompts: a targetMajorId of "" or
     * "0" asks for an exam major, while a picked but unsaved id such as "12" asks the user to
     * press save. Any other stored id closes normally.
     */
    @Override
    public void onBackPressedSupport() {
        if ("0".equals(PrefsUtil.get(appContext, AppConstants.targetMajorId, "0") + "")) {
            if ("".equals(targetMajorId) || "0".equals(targetMajorId)) {
                ToastUtils.show("请选择考研专业");
            } else {
                ToastUtils.show("请点击保存按钮");
            }
        } else {
            finish();
        }
    }

    /**
     * Routes each picker's result by request code; codes 1 to 8 match the ones onClick uses, and
     * CHOOSE_REQUEST comes from openImagePicker. A null intent returns without changing anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Codes 1, 2, 4, 7 and 8 take the id from the "area_id" extra and the visible text
            // from "title"; code 3 uses the title as both.
            case 1: //本科院校
                nowId = data.getStringExtra("area_id");//本科院校id

                tvUniversity.setText(data.getStringExtra("title"));
                break;
            case 2: //考研院校
                targetId = data.getStringExtra("area_id");//院校id
                tvExamsUniversity.setText(data.getStringExtra("title"));
                break;
            case 3:
                tvExamsTime.setText(data.getStringExtra("title"));
                examTime = data.getStringExtra("title");
                break;
            case 4:
                tvUniversityMajor.setText(data.getStringExtra("title"));
                nowMajorId = data.getStringExtra("area_id");//本科专业id
                break;
            // The exam-major result also carries selectedType, which becomes the optional type
            // parameter of submitInfo.
            case 5:
                tvExamsMajor.setText(data.getStringExtra("title"));
                targetMajorId = data.getStringExtra("area_id");//考研专业id
                type=data.getStringExtra("selectedType");
                break;
            // Maps the chosen label to the code sent as sex: "男" gives "1", "女" gives "2", and any
            // other label, such as "保密", gives "0".
            case 6:
                String title = data.getStringExtra("title");
                etSex.setText(data.getStringExtra("title"));
                if (title.equals("男")) {
                    sex = "1";
                } else if (title.equals("女")) {
                    sex = "2";
                } else {
                    sex = "0";
                }
                break;
            case 7:
                gradeId = data.getStringExtra("area_id");
                tvGrade.setText(data.getStringExtra("title"));
                break;
            case 8:
                //备考状态
                currentState2 = data.getStringExtra("area_id");
                tvPreparationStatus.setText(data.getStringExtra("title"));
                break;
            // A returned item is shown and uploaded only when it was cropped and has a crop path;
            // uncropped items and ones without a path are skipped. With maxSelectNum(1) there is
            // normally one item.
            case PictureConfig.CHOOSE_REQUEST:


                selectImgList = PictureSelector.obtainMultipleResult(data);

                for (LocalMedia media : selectImgList) {
                    if (media.isCut()) {
                        String path;
                        if (media.getCutPath() != null) {
                            path = media.getCutPath();
                        } else {
                            continue;
                        }

                        // Shows the local crop right away; avatarUrl changes only once the upload
                        // succeeds, so submitting before then still sends the previous URL.
                        Glide.with(PeopleInfoActivity.this)
                                .load(path)
                                .into(ivRegisterPhoto);
                        avatarUploadModel.uploadAvatar(path);
                    }
                }
                break;
        }
    }


    /**
     * Handles the editable rows; in read-only mode every row, including the avatar and password
     * rows, only shows a prompt to tap edit first.
     */
    @Override
    public void onClick(View v) {
        if (currentState == 0) {
            ToastUtils.show("请先点击编辑按钮进行修改！");
            return;
        }
        switch (v.getId()) {
            case R.id.relheader:
                openImagePicker();
                break;
            case R.id.rl_university:
                // Each picker gets its own request code, which onActivityResult uses to decide
                // which row and field receive the answer.
                Intent intent = new Intent(PeopleInfoActivity.this, RegisterSelectOneActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("title", "本科院校");
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_university_major:
                Intent majorintent = new Intent(PeopleInfoActivity.this, RegisterSelectMajorActivity.class);
                majorintent.putExtra("type", "1");
                majorintent.putExtra("selectedType","");
                majorintent.putExtra("major_id","0");
                majorintent.putExtra("title", "本科专业");
                majorintent.putExtra("istrue", true);
                startActivityForResult(majorintent, 4);
                break;
            case R.id.rl_exams_university:
                Intent examintent = new Intent(PeopleInfoActivity.this, RegisterSelectOneActivity.class);
                examintent.putExtra("type", "2");
                examintent.putExtra("title", "考研院校");
                startActivityForResult(examintent, 2);
                break;
            case R.id.rl_exams_major:
                Intent examMajorIntent = new Intent(PeopleInfoActivity.this, RegisterSelectMajorActivity.class);
                examMajorIntent.putExtra("type", "3");
                examMajorIntent.putExtra("title", "考研专业");
                examMajorIntent.putExtra("selectedType","");
                examMajorIntent.putExtra("major_id","0");
                examMajorIntent.putExtra("istrue", true);
                startActivityForResult(examMajorIntent, 5);
                break;
            case R.id.rl_exams_time:
                Intent examtimeintent = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                examtimeintent.putExtra("title", "考研时间");
                examtimeintent.putExtra("type", "examTime");
                startActivityForResult(examtimeintent, 3);
                break;
            // Opened with startActivity rather than for a result, so nothing returns to
            // onActivityResult.
            case R.id.changepass:
                Intent checkphoneintent = new Intent(PeopleInfoActivity.this, ForgetPasswordActivity.class);
                checkphoneintent.putExtra("type", "2");
                startActivity(checkphoneintent);
                break;
            case R.id.rel_sex:
                // The choices are passed as a serializable list along with the current text; the
                // labels must match those case 6 of onActivityResult maps to codes, or the chosen
                // value is sent as "0".
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                list.add("保密");
                Intent sexintent = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                sexintent.putExtra("dataList", (Serializable) list);
                sexintent.putExtra("type", "sex");
                sexintent.putExtra("content", etSex.getText().toString());
                sexintent.putExtra("title", "性别");
                startActivityForResult(sexintent, 6);
                break;
            case R.id.rl_grade:
                //年级
                Intent gradeIntent = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                gradeIntent.putExtra("title", "选择年级");
                gradeIntent.putExtra("sextrue", false);
                gradeIntent.putExtra("type", "grade");
                startActivityForResult(gradeIntent, 7);
                break;
            case R.id.rl_preparation_status:
                //备考状态
                Intent preparationStatusIntent = new Intent(PeopleInfoActivity.this, RegisterSelectTimeActivity.class);
                preparationStatusIntent.putExtra("title", "选择备考状态");
                preparationStatusIntent.putExtra("type", "preparationStatus");
                startActivityForResult(preparationStatusIntent, 8);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
