/*
 * Collects a new user's profile during sign-up and submits it together with the mobile number,
 * code and password carried in the launching intent. Each form row opens a picker screen under its
 * own request code, and onActivityResult copies the returned title into that row's text view and
 * the returned id into a matching field. The avatar is cropped, shown at once and uploaded through
 * UploadPresenter, and only the URL that comes back lets submitRegister proceed. submitRegister
 * checks the rows in screen order, builds the request parameters and calls
 * UserPresenter2.register. On success the returned profile is written to preferences and the app
 * restarts on MainActivity in a fresh task.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlania.com.jimlib.utils.GlideEngine;
import cn.garlania.com.supporfragment.util.BroadcastHelper;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectMajorActivity;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectOneActivity;
import com.telnenix.master.activity.RegisterCommon.RegisterSelectTimeActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.LoginUserBean;
import com.telnenix.master.bean.RegisterBean.MajorBean;
import com.telnenix.master.bean.RegisterBean.RegisterDataBean;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.contract.CommentView;
import com.telnenix.master.presenter.UploadPresenter;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.DigestUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.CircleImageView;
import com.telnenix.master.widget.edittext.PhoneValidator;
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
 * 填写用户信息
 */
public class RegisterUserInfoActivity extends BaseMvpActivity<CompositePresenter> implements CommentView.UploadCallback<RequestCommonBean>, ApiCallbacks.DataCallback<LoginUserBean>, View.OnClickListener {
    //    头像
    private RelativeLayout headerLayout;
    //    头像
    private CircleImageView photoView;
    //    返回按钮
    private TextView backView;
    /**
     * Set only by onUploadSuccess, so it stays null until the server has returned the uploaded
     * image URL. submitRegister refuses to continue while it is empty.
     */
    private String avatarUrl;

    //    请选择本科院校
    private RelativeLayout universityLayout;
    /**
     * Filled from request code 1, whose id goes to nowSchoolId. submitRegister treats a blank
     * trimmed text as not chosen.
     */
    private TextView universityText;
    //    请选择本科专业
    private RelativeLayout universityMajorLayout;
    /**
     * Filled from request code 4, whose id goes to nowMajorId.
     */
    private TextView universityMajorText;
    //    选择目标院校
    private RelativeLayout examsUniversityLayout;
    /**
     * Filled from request code 2, whose id goes to targetSchoolId.
     */
    private TextView examsUniversityText;
    //    选择目标专业
    private RelativeLayout examsMajorLayout;
    /**
     * Filled from request code 5, which also sets targetMajorId and majorType.
     */
    private TextView examsMajorText;
    //    请选择考研时间
    private RelativeLayout examsTimeLayout;
    /**
     * Filled from request code 3. The shown title is itself the value sent as exam_time.
     */
    private TextView examsTimeText;

    //    选择年级
    private RelativeLayout gradeLayout;
    /**
     * Filled from request code 7. submitRegister checks it with isEmpty, without trimming.
     */
    private TextView gradeText;
    //    请选择备考状态
    private RelativeLayout preparationLayout;
    /**
     * Filled from request code 8, whose id goes to currentState.
     */
    private TextView preparationText;

    //    性别
    private RelativeLayout sexLayout;
    /**
     * Holds the title returned for request code 6, and is passed back to the picker as the current
     * content when the row is opened again.
     */
    private TextView sexText;

    //    用户昵称
    private EditText nicknameEdit;

    //    完成按钮
    private Button completeButton;

    //    注册model
    private UserPresenter2 registerModel;
    /**
     * Both presenters are created in createPresenter and also added to the composite presenter, so
     * they are null until that call has run.
     */
    private UploadPresenter avatarUploadModel;

    /**
     * Replaced by each image picker result. Only its cropped entries are used.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Empty: nothing is loaded up front, because every value on this form comes from picker
     * results.
     */
    @Override
    public void initData() {
    }

    /**
     * Looks up each row and its text view, then routes every row click except the back button to
     * this activity's onClick, which dispatches on the view id.
     */
    @Override
    public void initView() {
//        头像
        headerLayout = (RelativeLayout) this.findViewById(R.id.relheader);
        photoView = (CircleImageView) this.findViewById(R.id.iv_register_photo);
        backView = (TextView) this.findViewById(R.id.back_view);
        // The back button only closes this screen, and nothing entered is kept.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerLayout.setOnClickListener(this);

        //        请选择本科院校
        universityLayout = (RelativeLayout) this.findViewById(R.id.rl_university);
        universityText = (TextView) this.findViewById(R.id.tv_university);
        //    请选择本科专业
        universityMajorLayout = (RelativeLayout) this.findViewById(R.id.rl_university_major);
        universityMajorText = (TextView) this.findViewById(R.id.tv_university_major);
        //    选择目标院校
        examsUniversityLayout = (RelativeLayout) this.findViewById(R.id.rl_exams_university);
        examsUniversityText = (TextView) this.findViewById(R.id.tv_exams_university);
        //    选择目标专业
        examsMajorLayout = (RelativeLayout) this.findViewById(R.id.rl_exams_major);
        examsMajorText = (TextView) this.findViewById(R.id.tv_exams_major);
        //    请选择考研时间
        examsTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_exams_time);
        examsTimeText = (TextView) this.findViewById(R.id.tv_exams_time);

        //    完成按钮
        completeButton = (Button) this.findViewById(R.id.bt_complete);
        //    性别
        sexLayout = (RelativeLayout) this.findViewById(R.id.rel_sex);
        sexText = (TextView) this.findViewById(R.id.et_sex);
        //    用户昵称
        nicknameEdit = (EditText) this.findViewById(R.id.et_nickname);


        //    选择年级
        gradeLayout = (RelativeLayout) this.findViewById(R.id.rl_grade);
        gradeText = (TextView) this.findViewById(R.id.tv_grade);
        //    请选择备考状态
        preparationLayout = (RelativeLayout) this.findViewById(R.id.rl_preparation_status);
        preparationText = (TextView) this.findViewById(R.id.tv_preparation_status);

        //        请选择本科院校
        universityLayout.setOnClickListener(this);
        //    请选择本科专业
        universityMajorLayout.setOnClickListener(this);
        //    选择目标院校
        examsUniversityLayout.setOnClickListener(this);
        //    选择目标专业
        examsMajorLayout.setOnClickListener(this);
        //    请选择考研时间
        examsTimeLayout.setOnClickListener(this);

        //    性别、完成按钮、年级、备考状态
        sexLayout.setOnClickListener(this);
        // The complete button goes through onClick to submitRegister, so validation runs on every
        // tap.
        completeButton.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        preparationLayout.setOnClickListener(this);

    }

    //    选择头像图片
    public void openImagePicker() {
        // Opens the gallery for a single image with a camera entry, square crop and no
        // compression, and the result returns to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST. Cropping must stay enabled: onActivityResult uploads only
        // media that has a crop path, so an uncropped pick would change nothing.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.getInstance())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected CompositePresenter createPresenter() {
        // Both presenters share one composite. registerModel and avatarUploadModel keep direct
        // references so the form can call register and uploadAvatar on them.
        CompositePresenter presenter = new CompositePresenter(this);
        registerModel = new UserPresenter2();
        avatarUploadModel = new UploadPresenter();
        presenter.addPresenters(registerModel);
        presenter.addPresenters(avatarUploadModel);
        return presenter;
    }

    /**
     * Receives String events on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_user_info;
    }

    @Override
    public void onUploadFailed(String message) {
        // Shows the upload failure text. avatarUrl keeps its last value, so an earlier successful
        // upload still counts.
        ToastUtils.show(message);
    }

    @Override
    public void onSuccess(LoginUserBean bean) {
        // Each response field is stored as a string in preferences. The "" + prefix turns a null
        // value into the text "null".
        PrefsUtil.put(appContext, AppConstants.userId, "" + bean.getData().getUser_id());
        PrefsUtil.put(appContext, AppConstants.avatar, bean.getData().getAvatar());
        PrefsUtil.put(appContext, AppConstants.nickname, "" + bean.getData().getNickname());
        PrefsUtil.put(appContext, AppConstants.userUuid, "" + bean.getData().getUser_uuid());
        PrefsUtil.put(appContext, AppConstants.sex, "" + bean.getData().getSex());
        PrefsUtil.put(appContext, AppConstants.sexText, "" + bean.getData().getSex_str());
        PrefsUtil.put(appContext, AppConstants.token, "" + bean.getData().getToken());
        PrefsUtil.put(appContext, AppConstants.secret, "" + bean.getData().getSecret());
        PrefsUtil.put(appContext, AppConstants.admin, "" + bean.getData().getIs_admin());
        // The phone comes from the launching intent, not the response, and the stored password is
        // set to an empty string.
        PrefsUtil.put(appContext, AppConstants.phone, getIntent().getExtras().getString("mobile") + "");
        PrefsUtil.put(appContext, AppConstants.password, "");
        PrefsUtil.put(appContext, AppConstants.targetId, "" + bean.getData().getTarget_school_id());
        PrefsUtil.put(appContext, AppConstants.targetName, "" + bean.getData().getTarget_school_name());
        PrefsUtil.put(appContext, AppConstants.targetMajorId, "" + bean.getData().getTarget_major_id());
        PrefsUtil.put(appContext, AppConstants.targetMajorName, "" + bean.getData().getTarget_major_name());
        PrefsUtil.put(appContext, AppConstants.nowId, "" + bean.getData().getNow_school_id());
        PrefsUtil.put(appContext, AppConstants.nowName, "" + bean.getData().getNow_school_name());
        PrefsUtil.put(appContext, AppConstants.nowMajorId, "" + bean.getData().getNow_major_id());
        PrefsUtil.put(appContext, AppConstants.nowMajorName, "" + bean.getData().getNow_major_name());
        PrefsUtil.put(appContext, AppConstants.examTime, "" + bean.getData().getExam_time());
        // examType is this screen's majorType from the target major picker, not a value from the
        // response.
        PrefsUtil.put(appContext, AppConstants.examType, "" + majorType);

        PrefsUtil.put(appContext, AppConstants.gradeTitle, "" + bean.getData().getGrade_title());
        PrefsUtil.put(appContext, AppConstants.gradeId, "" + bean.getData().getGrade_id());
        PrefsUtil.put(appContext, AppConstants.currentState, "" + bean.getData().getCurrent_state());
        PrefsUtil.put(appContext, AppConstants.currentStateTitle, "" + bean.getData().getCurrent_state_title());
        // The exitLogin broadcast is sent after all preferences are written and before
        // MainActivity starts.
        BroadcastHelper.getInstance(RegisterUserInfoActivity.this).send(AppConstants.exitLogin);
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("onClick", false);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so pressing back
        // from MainActivity cannot return to the sign-up screens.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onError(String error) {
        // Registration errors are only shown. The form keeps its values, so the user can tap
        // complete again.
        ToastUtils.show(error);
    }

    @Override
    public void onUploadSuccess(RequestCommonBean bean) {
        // The returned URL is stored both in preferences and in avatarUrl. A later onSuccess
        // overwrites the preference with the avatar from the response.
        PrefsUtil.put(appContext, AppConstants.avatar, bean.getData().getUrl());
        avatarUrl = bean.getData().getUrl();
    }

    //    注册
    public void submitRegister() {
        // Checks run in screen order and stop at the first failure with one toast, so the user
        // fixes one field per tap.
        if (TextUtils.isEmpty(avatarUrl)){
            ToastUtils.show("请上传头像");
            return;
        }
        if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            ToastUtils.show("请输入昵称");
            return;
        }

        // The nickname must pass PhoneValidator, called with 181, before the length check below.
        if (!PhoneValidator.isValid(181, nicknameEdit.getText().toString())) {
            ToastUtils.showLong("用户名只能是中文、英文，数字组合，最小3位，最大10位");
            return;
        }

        // A one-character nickname fails here even if it passed the check above.
        if (nicknameEdit.getText().toString().length() < 2) {
            ToastUtils.show("昵称至少两个字符");
            return;
        }

        // These five rows are compared after trim, so a title made only of spaces counts as unset.
        // The ids are not checked themselves, but each is set in the same onActivityResult case as
        // its text.
        if (universityText.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择本科院校");
            return;
        }
        if (universityMajorText.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择本科专业");
            return;
        }
        if (examsUniversityText.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择考研院校");
            return;
        }
        if (examsMajorText.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择考研专业");
            return;
        }
        if (examsTimeText.getText().toString().trim().equals("")) {
            ToastUtils.show("请选择考研时间");
            return;
        }
        // Sex, grade and preparation use TextUtils.isEmpty without trimming.
        if (TextUtils.isEmpty(sexText.getText().toString())) {
            ToastUtils.show("请选择您的性别");
            return;
        }

        if (TextUtils.isEmpty(gradeText.getText().toString())) {
            ToastUtils.show("请选择年级");
            return;
        }
        if (TextUtils.isEmpty(preparationText.getText().toString())) {
            ToastUtils.show("请选择备考状态");
            return;
        }

        // Every value is sent as a string. The id fields start as "" and are sent exactly as the
        // pickers returned them.
        HttpParams params = new HttpParams();
        params.put("avatar", "" + avatarUrl);
        // mobile and code come from the launching intent's extras, and the "" + prefix turns a
        // missing extra into the text "null".
        params.put("mobile", "" + getIntent().getExtras().getString("mobile"));
        params.put("code", "" + getIntent().getExtras().getString("code"));
        params.put("nickname", "" + nicknameEdit.getText().toString());
        // The password extra is passed through DigestUtils.md5String, and only that result is put
        // into the parameters.
        params.put("password", "" + DigestUtils.md5String(getIntent().getStringExtra("password")));
        params.put("now_id", nowSchoolId);
        params.put("now_major_id", nowMajorId);
        params.put("target_id", targetSchoolId);
        params.put("target_major_id", targetMajorId);
        params.put("exam_time", examTime);
        params.put("sex", sex);
        // type is the selectedType returned by the target major picker.
        params.put("type", majorType);

        params.put("grade_id", gradeId);
        params.put("current_state", currentState);

        // invite_code is added only when the extra is non-empty. getString with a default of ""
        // handles a missing key.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("invitationCode", ""))) {
            params.put("invite_code", "" + getIntent().getExtras().getString("invitationCode", ""));
        }
        // The outcome arrives later through onSuccess or onError.
        registerModel.register(params);
    }


    /**
     * The ids stay "" until the matching picker returns. Each is assigned in onActivityResult from
     * the area_id extra.
     */
    private String nowSchoolId = "";//本科院校id
    private String nowMajorId = "";//本科专业id
    private String targetSchoolId = "";//目标学校id
    private String targetMajorId = "";//目标专业id

    /**
     * examTime is taken from the title extra, not area_id.
     */
    private String examTime = "";//考研时间
    /**
     * sex becomes "1", "2" or "0" through the mapping in onActivityResult case 6.
     */
    private String sex = "";//性别
    private String gradeId = "";//年级
    private String currentState = "";//备考状态


    /**
     * Set from the target major picker's selectedType and sent as type. It is also saved as
     * examType on success.
     */
    private String majorType = "";

    private List<RegisterDataBean.DataBean> universityList = new ArrayList<>();//本科院校
    private List<MajorBean.DataBean> majorList = new ArrayList<>();//专业
    private List<MajorBean.DataBean> examMajorList = new ArrayList<>();//考研专业

    /**
     * Every picker is started under its own request code, and its result lands here. resultCode is
     * not read, so any returned intent is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no intent, such as a cancelled one, leaves all fields unchanged.
        if (data == null) {
            return;
        }


        switch (requestCode) {
            // PictureConfig.CHOOSE_REQUEST must differ from 1 to 8, because duplicate case labels
            // would not compile.
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                // Each cropped image is shown at once from its local path and then uploaded. Only
                // the upload callback sets avatarUrl. The picker is limited to one selection, so
                // the loop normally sees a single item.
                for (LocalMedia media : selectedMedia) {
                    if (media.isCut() && media.getCutPath() != null) {//裁剪
                        Glide.with(RegisterUserInfoActivity.this).load(media.getCutPath()).into(photoView);
                        avatarUploadModel.uploadAvatar(media.getCutPath());
                    }
                }
                break;
            // Each case copies the title into the row text and area_id into the matching id field.
            // The case numbers must equal the request codes used in onClick.
            case 1://本科院校
                nowSchoolId = data.getStringExtra("area_id");
                universityText.setText(data.getStringExtra("title"));
                break;
            case 4://本科专业
                universityMajorText.setText(data.getStringExtra("title"));
                nowMajorId = data.getStringExtra("area_id");
                break;
            case 2://考研院校
                targetSchoolId = data.getStringExtra("area_id");
                examsUniversityText.setText(data.getStringExtra("title"));
                break;
            case 5://考研专业
                examsMajorText.setText(data.getStringExtra("title"));
                targetMajorId = data.getStringExtra("area_id");

                // selectedType is read only for the target major, and the undergraduate major case
                // ignores it.
                majorType = data.getStringExtra("selectedType");
                break;
            case 3:
                examsTimeText.setText(data.getStringExtra("title"));
                // The same title is both displayed and kept as the value to send.
                examTime = data.getStringExtra("title");
                break;
            case 6:
                String sexName = data.getStringExtra("title");
                sexText.setText(data.getStringExtra("title"));

                // The first two options offered in onClick map to "1" and "2". Any other title,
                // including the third option, gives "0". For example, choosing the second entry
                // sets sex to "2".
                if (sexName.equals("男"))
                    sex = "1";
                else if (sexName.equals("女"))
                    sex = "2";
                else
                    sex = "0";
                break;
            case 7://选择年级
                // The grade id comes from area_id, while the title is used only for display and
                // for validation.
                gradeId = data.getStringExtra("area_id");
                gradeText.setText(data.getStringExtra("title"));
                break;
            case 8://备考状态
                currentState = data.getStringExtra("area_id");
                preparationText.setText(data.getStringExtra("title"));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each picker row passes a title and a type to its picker screen, along with a request
        // code that onActivityResult handles under the same number.
        switch (view.getId()) {
            case R.id.relheader://选择头像
                openImagePicker();
                break;
            case R.id.rl_university://选择本科学校
                Intent intentSchool = new Intent(this, RegisterSelectOneActivity.class);
                intentSchool.putExtra("type", "1");
                intentSchool.putExtra("title", "本科院校");
                startActivityForResult(intentSchool, 1);
                break;
            case R.id.rl_university_major://选择本科专业
                Intent intentSchoolMajor = new Intent(this, RegisterSelectMajorActivity.class);
                intentSchoolMajor.putExtra("type", "1");
                intentSchoolMajor.putExtra("selectedType", "");
                // Both major pickers start with major_id "0" and an empty selectedType. Only
                // "type" tells undergraduate ("1") from target ("3").
                intentSchoolMajor.putExtra("major_id", "0");
                intentSchoolMajor.putExtra("title", "本科专业");
                intentSchoolMajor.putExtra("istrue", true);


                startActivityForResult(intentSchoolMajor, 4);
                break;
            case R.id.rl_exams_university://选择考研院校
                Intent intentTargetSchool = new Intent(this, RegisterSelectOneActivity.class);
                intentTargetSchool.putExtra("type", "2");
                intentTargetSchool.putExtra("title", "考研院校");
                startActivityForResult(intentTargetSchool, 2);
                break;
            case R.id.rl_exams_major://选择考研专业
                Intent intentTargetSchoolMajor = new Intent(this, RegisterSelectMajorActivity.class);
                intentTargetSchoolMajor.putExtra("type", "3");
                intentTargetSchoolMajor.putExtra("title", "考研专业");
                intentTargetSchoolMajor.putExtra("selectedType", "");
                intentTargetSchoolMajor.putExtra("major_id", "0");
                intentTargetSchoolMajor.putExtra("istrue", true);

                startActivityForResult(intentTargetSchoolMajor, 5);
                break;
            case R.id.rl_exams_time://考研时间
                Intent intentTime = new Intent(this, RegisterSelectTimeActivity.class);
                intentTime.putExtra("title", "考研时间");
                intentTime.putExtra("type", "examTime");
                startActivityForResult(intentTime, 3);
                break;
            case R.id.bt_complete://完成按钮
                submitRegister();
                break;
            case R.id.rel_sex://选择性别
                // The sex options are built here and sent as a Serializable list, together with
                // the current choice as content.
                List<String> sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
                sexList.add("保密");
                Intent sexIntent = new Intent(this, RegisterSelectTimeActivity.class);
                sexIntent.putExtra("dataList", (Serializable) sexList);
                sexIntent.putExtra("type", "sex");
                sexIntent.putExtra("content", sexText.getText().toString());
                sexIntent.putExtra("title", "性别");
                startActivityForResult(sexIntent, 6);
                break;
            case R.id.rl_grade://选择年级
                Intent gradeIntent = new Intent(this, RegisterSelectTimeActivity.class);
                gradeIntent.putExtra("title", "选择年级");
                // Only the grade picker receives sextrue set to false.
                gradeIntent.putExtra("sextrue", false);
                gradeIntent.putExtra("type", "grade");
                startActivityForResult(gradeIntent, 7);
                break;
            case R.id.rl_preparation_status://选择备考状态
                Intent preparationIntent = new Intent(this, RegisterSelectTimeActivity.class);
                preparationIntent.putExtra("title", "选择备考状态");
                preparationIntent.putExtra("type", "preparationStatus");
                startActivityForResult(preparationIntent, 8);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar to white. The third StatusBarUtil argument is 0 on API 23 and later
        // and 20 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, Color.WHITE, 0);
        } else {
            StatusBarUtil.setColor(this, Color.WHITE, 20);
        }
    }


    @Override
    protected void onDestroy() {
        // Only the base cleanup runs, and no state of this screen is saved.
        super.onDestroy();

    }

}
