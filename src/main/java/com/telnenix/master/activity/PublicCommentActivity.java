/*
 * Writes a new comment, replies to one, or edits an existing one, with at most one attached image.
 * CommentPresenter sends the text and UploadPresenter uploads the image; both are grouped in a
 * CompositePresenter. Intent extras drive the screen: isEditing routes to submitEdit and pre-fills
 * text, image, time and counts, isReply adds the parent and target ids, and sid, obj_id,
 * module_type and id go into the request. Picking an image uploads it at once, and onUploadSuccess
 * stores the returned URLs that a later submit sends. For an admin, a new post first opens
 * CorpCupActivity, and the virtual_user_id it returns is attached before submitReply runs.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlania.com.jimlib.utils.GlideEngine;
import cn.garlania.com.supporfragment.SupportHelper;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.CorpCupActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.contract.CommentView;
import com.telnenix.master.contract.OnPublishListener;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.presenter.UploadPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * des:评论，回复，编辑，添加图片
 * <pre>
 **/
public class PublicCommentActivity extends BaseMvpActivity<CompositePresenter> implements CommentView.UploadCallback<String>, OnPublishListener.CommentView<String> {
    /**
     * Server URLs of the attached image. They are set by onUploadSuccess or by the edit extras and
     * cleared by the close button. An empty bigImg is what makes text mandatory on submit.
     */
    public String smallImg = "", bigImg = "";
    public TextView rightView, backView;
    public EditText contentView;
    public TextView titleView;
    public GlideImageView addImage;
    public ImageView closeView;
    public String content;
    private EditText timeView, supportView, opposeView;
    private LinearLayout containerLayout;
    private CommentPresenter commentPresenter;
    private UploadPresenter mediaPresenter;
    /**
     * Replaced with the picker result each time an image is chosen; each entry is uploaded
     * separately.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Set only from the CorpCupActivity result. submitReply sends it only for admin users and only
     * when it is non-empty.
     */
    public String virtualUserId;
    /**
     * Must differ from the gallery code PictureConfig.CHOOSE_REQUEST, because both results
     * arrive in the same onActivityResult.
     */
    public static int virtualUserRequestCode = 1;

    @Override
    protected CompositePresenter createPresenter() {
        // Both child presenters are registered with the composite and also kept in fields, so
        // publishing and uploading can be called on them directly.
        CompositePresenter compositePresenter = new CompositePresenter<>(this);
        commentPresenter = new CommentPresenter();
        mediaPresenter = new UploadPresenter();
        compositePresenter.addPresenters(commentPresenter);
        compositePresenter.addPresenters(mediaPresenter);
        return compositePresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_comment;
    }

    /**
     * Allows exactly one image (minimum and maximum are 1). The result returns with request code
     * PictureConfig.CHOOSE_REQUEST, which onActivityResult checks. Compression is on, so non-GIF
     * results carry a compressed path.
     */
    public void openGallery() {
        // A file can come back uncompressed, for example when it falls under minimumCompressSize,
        // which is why onActivityResult falls back to the original path when isCompressed is
        // false.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(1024)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void initView() {
        closeView = findViewById(R.id.close);
        rightView = findViewById(R.id.mRightView);
        rightView.setText("发表");
        backView = findViewById(R.id.back_view);
        contentView = findViewById(R.id.content);
        timeView = findViewById(R.id.timetxt);
        supportView = findViewById(R.id.supporttxt);
        opposeView = findViewById(R.id.opposetxt);
        containerLayout = findViewById(R.id.linview);
        titleView = findViewById(R.id.title);
        // Requires the launching intent to carry an extras bundle; getExtras() returning null
        // would throw here.
        titleView.setText(getIntent().getExtras().getString("nickName"));
        addImage = findViewById(R.id.addimg);
        // The 200 ms delay lets the view attach before focus is requested and the soft keyboard is
        // shown.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.requestFocus();
                contentView.findFocus();
                SupportHelper.showSoftInput(contentView);
            }
        }, 200);
        if (getIntent().getExtras().getString("module_type").equals("1")) {
        }


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicCommentActivity.this.finish();
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode always goes straight to submitEdit. Only a new comment or reply checks
                // the admin flag.
                if (getIntent().getBooleanExtra("isEditing", false)) {
                    submitEdit();
                } else {
                    //判断当前用户是否为管理员
                    if (PrefsUtil.get(appContext, AppConstants.admin, "0").equals("1")) {
                        // Admins choose a virtual user first, and submitReply is then called from
                        // onActivityResult rather than here. The empty bundle is sent under
                        // bundleIntent, the same key the result is read from.
                        Intent intent = new Intent(PublicCommentActivity.this, CorpCupActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("bundleIntent", bundle);
                        startActivityForResult(intent, virtualUserRequestCode);
                    } else {
                        submitReply();
                    }
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both URLs removes the image from the next submit, because both submit
                // methods send image fields only when smallImg is non-empty. The placeholder
                // drawable is reloaded into the image slot.
                closeView.setVisibility(View.INVISIBLE);
                Glide.with(appContext).load(R.drawable.addimg).centerCrop().into(addImage);
                smallImg = "";
                bigImg = "";
            }
        });
        if (getIntent().getBooleanExtra("isEditing", false)) {
            // Edit mode requires s_img, b_img and content as non-null strings, since isEmpty is
            // called directly on content and bigImg.
            smallImg = getIntent().getExtras().getString("s_img");
            bigImg = getIntent().getExtras().getString("b_img");
            content = getIntent().getExtras().getString("content");
            if (!content.isEmpty()) {
                contentView.setText(content);
                contentView.setSelection(content.length());
            }
            if (!bigImg.isEmpty()) {
                Glide.with(appContext).load(bigImg).centerCrop().into(addImage);
            }

            // times is parsed as a long and formatted as yyyy-MM-dd HH:mm. A parse failure only
            // prints the stack trace and leaves the time field empty.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("times"))) {
                try {
                    String startdate = "" + ClickUtils.formatTime(Long.parseLong(getIntent().getExtras().getString("times")), "yyyy-MM-dd HH:mm");
                    timeView.setText("" + startdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            supportView.setText(getIntent().getExtras().getString("support"));
            opposeView.setText(getIntent().getExtras().getString("oppose"));
        }
        // The time, support and oppose fields are shown only when an admin edits an existing
        // comment; they are hidden in every other case.
        if (PrefsUtil.get(appContext, AppConstants.admin, "").equals("1")) {
            if (getIntent().getBooleanExtra("isEditing", false)) {
                containerLayout.setVisibility(View.VISIBLE);
            } else {
                containerLayout.setVisibility(View.GONE);
            }
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }

    public void submitReply() {
        // The text rules apply only when no image is attached. For example, "abcd" with no image
        // is rejected, while an image with empty text is accepted.
        if (TextUtils.isEmpty(bigImg)) {

            if (TextUtils.isEmpty(contentView.getText().toString())) {
                ToastUtils.showShort("评论内容不能为空");
                return;
            }
            if (contentView.getText().toString().length() < 5) {
                ToastUtils.showShort("评论内容不能小于5个字符");
                return;
            }
        }
        HttpParams params = new HttpParams();
        // sid falls back to "0" when the extra is absent.
        params.put("sid", "" + getIntent().getExtras().getString("sid", "0"));
        params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        // Both image fields depend on smallImg, so an upload that returned only big_img sends no
        // image.
        if (!TextUtils.isEmpty(smallImg)) {
            params.put("small_img", "" + smallImg);
            params.put("big_img", "" + bigImg);
        }
        // The parent, primary and target user ids are added only for replies; a plain comment
        // leaves them out.
        if (getIntent().getExtras().getBoolean("isReply", false)) {
            params.put("parent_id", getIntent().getExtras().getString("parent_id"));
            params.put("reply_primary_id", getIntent().getExtras().getString("reply_primary_id"));
            params.put("to_user_id", getIntent().getExtras().getString("to_user_id"));
        }
        params.put("content", "" + contentView.getText().toString());
        // virtual_user_id goes out only for admins, and only after a CorpCupActivity result has
        // set it.
        if (PrefsUtil.get(appContext, AppConstants.admin, "0").equals("1")) {
            if (!TextUtils.isEmpty(virtualUserId)) {
                params.put("virtual_user_id", "" + virtualUserId);
            }
        }
        // The result comes back asynchronously through onPublishSuccess or the error callbacks
        // below.
        commentPresenter.publishComment(params);
    }

    public void submitEdit() {
        // Unlike submitReply, an attached image still enforces the 5-character minimum whenever
        // text is present. For example, an image with "abc" is rejected, while an image with empty
        // text is accepted.
        if (TextUtils.isEmpty(bigImg)) {
            if (TextUtils.isEmpty(contentView.getText().toString())) {
                ToastUtils.showShort("评论内容不能为空");
                return;
            }
            if (contentView.getText().toString().length() < 5) {
                ToastUtils.showShort("评论内容不能小于5个字符");
                return;
            }
        } else {
            if (!contentView.getText().toString().isEmpty()) {
                if (contentView.getText().toString().length() < 5) {
                    ToastUtils.showShort("评论内容不能小于5个字符");
                    return;
                }
            }
        }
        HttpParams params = new HttpParams();
        params.put("content", contentView.getText().toString());
        params.put("sid", "" + getIntent().getExtras().getString("sid", "0"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        params.put("id", getIntent().getExtras().getString("id"));
        // The counts are sent only when filled in. These fields are hidden for non-admins, but
        // they still hold the support and oppose values pre-filled from extras, so those values
        // are sent when non-empty.
        if (!supportView.getText().toString().isEmpty()) {
            params.put("praise_num", supportView.getText().toString());
        }
        if (!opposeView.getText().toString().isEmpty()) {
            params.put("oppose_num", opposeView.getText().toString());
        }

        if (!TextUtils.isEmpty(smallImg)) {
            params.put("small_img", "" + smallImg);
            params.put("big_img", "" + bigImg);
        }
        commentPresenter.edit(params);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onUploadSuccess(String result) {
        try {
            // If the response has no data object, the exception is caught before either field is
            // assigned, so the previous URLs stay in place.
            bigImg = new JSONObject(result).optJSONObject("data").optString("big_img");
            smallImg = new JSONObject(result).optJSONObject("data").optString("small_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
    }

    @Override
    public void onError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onUploadFailed(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onPublishSuccess(String result) {
        // The payload is empty, so subscribers on commentKey learn only that a comment changed and
        // must reload on their own.
        LiveEventBus.get(EventKeys.commentKey).post("");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without a result can return null data, which ends handling here before
        // resultCode is checked.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The picker allows one image, so this loop normally runs once. Each pass shows
                // the image and posts it as a multipart file together with sid.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia type : selectedMedia) {
                    String path = "";
                    // GIFs upload from the original path. Other images upload from the
                    // compressed path when there is one, else from the original path. The MIME
                    // check ignores case.
                    if (type.getMimeType().toUpperCase().equals("IMAGE/GIF")) {
                        //gif
                        path = type.getPath();
                    } else {
                        if (type.isCompressed()) {
                            path = type.getCompressPath();
                        } else {
                            path = type.getPath();
                        }
                    }
                    closeView.setVisibility(View.VISIBLE);
                    addImage.load(path);
                    HttpParams params = new HttpParams();
                    params.put("sid", "" + getIntent().getExtras().getString("sid", "0"));
                    // An upload is started for each selection. onUploadSuccess later overwrites
                    // smallImg and bigImg with the URLs from the server.
                    params.put("file", new File(path));
                    mediaPresenter.postForm(params);
                }
            } else if (requestCode == virtualUserRequestCode) {
                //虚拟用户
                Bundle extras = data.getBundleExtra("bundleIntent");
                // Reads the same bundleIntent key used at launch. submitReply then attaches this
                // id, because only admins reach this path.
                virtualUserId = extras.getString("virtual_user_id");
                submitReply();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white. The last argument is 0 on API 23
        // and above, and 20 below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(PublicCommentActivity.this, -1, 0);
        } else {
            StatusBarUtil.setColor(PublicCommentActivity.this, -1, 20);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
