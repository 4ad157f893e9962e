/*
 * An Android screen where the user rates an order, writes text, attaches images and submits a
 * comment. Tapping the grid's add cell opens the gallery with request code 188, and
 * onActivityResult uploads each picked file through uploadPresenter. Each successful upload
 * response appends an ImageBean and its big image URL, which the grid shows. Submit sends the
 * order data from the intent extras, the rating, the text and the uploaded images as JSON through
 * commentPresenter. showCourseDetail closes the screen once the server answers the "playcomment"
 * request.
 */
package com.telnenix.master.activity.purchase.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlania.com.jimlib.utils.ImageEngineHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.ImageBean;
import com.telnenix.master.adapter.GridImageAdapter;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.contract.CommentView;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.presenter.ShopPresenter;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.UploadPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.FullyGridLayoutManager;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.ProperRatingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XiaoHongShuReplyActivity extends BaseMvpActivity<CompositePresenter> implements CourseDetailCallbacks.Callback<String>, CommentView.UploadCallback<String> {

    /**
     * Shows imagePaths with an add cell, limited by maxSelectNum; onUploadSuccess notifies it
     * after appending.
     */
    private GridImageAdapter imageAdapter;
    private UploadPresenter uploadPresenter;

    private ShopPresenter commentPresenter;

    /**
     * Big image URLs from upload responses. The adapter holds this same list instance, so it is
     * changed in place and never reassigned.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Uploaded image pairs that are sent as "imgs". They are appended in the same step as
     * imagePaths, so index positions match.
     */
    private List<ImageBean> imageBeans = new ArrayList<>();
    /**
     * Replaced, not appended, by each gallery result.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    ProperRatingBar ratingBar;
    EditText contentEdit;
    TextView orderTimeView;
    TextView orderNoView;
    TextView submitView;
    ImageView backView;

    private RecyclerView recyclerView;

    /**
     * Grid limit passed to the adapter. The gallery allows one pick per visit, so images arrive
     * one at a time.
     */
    private int maxSelectNum = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    public void initData() {

    }

    /**
     * 点评提交
     */
    private void submitComment() {
        HttpParams params = new HttpParams();
        // Reads the extras without a null check, so the launching intent must carry extras. A
        // missing key gives an empty string.
        params.put("obj_id", getIntent().getExtras().getString("goods_id", ""));
        // The float rating is concatenated to a string, so 4 stars is sent as "4.0".
        params.put("grade", ratingBar.getRating() + "");
        params.put("order_no", getIntent().getExtras().getString("order_id", ""));
        params.put("content", contentEdit.getText().toString().trim());
        // With no uploaded images the key is left out entirely rather than sent as an empty array.
        if (imageBeans.size() > 0) {
            // Gson writes a JSON array with one object per uploaded image, in upload order.
            params.put("imgs", new Gson().toJson(imageBeans).toString());
        }
        params.put("module_type", "9");
        commentPresenter.submitPlayComment(params);
    }

    @Override
    public void initView() {
        // initOrderInfo must run first because it assigns contentEdit and ratingBar, which the
        // submit listener reads.
        initOrderInfo();
        initRecyclerAndActions();
    }

    private void initRecyclerAndActions() {
        recyclerView = findViewById(R.id.recycle);
        // Four columns, matching imageSpanCount(4) in the gallery.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        submitView = findViewById(R.id.tv_actionbar_right);
        backView = findViewById(R.id.backview);
        submitView.setText("提交");
        submitView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a tap that follows the previous one too quickly, so a double tap does not
                // send the comment twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The check looks at uploaded images, not at the images picked in the latest
                // gallery result. An image whose upload failed or is still running does not count.
                if (contentEdit.getText().toString().trim().equals("") && imageBeans.size() == 0) {
                    ToastUtils.show("请添加评论内容或图片");
                    return;
                }
                submitComment();
            }
        });

        // The adapter shares imagePaths, so later appends show after notifyDataSetChanged.
        imageAdapter = new GridImageAdapter(imagePaths, maxSelectNum, onAddPicClickListener);
        recyclerView.setAdapter(imageAdapter);
    }

    public void initOrderInfo() {
        orderTimeView =  findViewById(R.id.tv_oder_time);
        orderNoView =  findViewById(R.id.tv_order);
        // A failure here, such as missing extras, is swallowed so the screen still opens.
        // contentEdit and ratingBar are looked up after the try, so they are set even then.
        try {
            orderTimeView.setText("订单时间：" + getIntent().getExtras().getString("order_time", ""));
            orderNoView.setText("订单编号：" + getIntent().getExtras().getString("order_id", ""));
            Glide.with(XiaoHongShuReplyActivity.this)
                    .load(getIntent().getExtras().getString("imgurl"))
                    .into((ImageView) findViewById(R.id.imageView1));
        } catch (Exception ex) {
        }
        contentEdit = findViewById(R.id.edit_content);
        ratingBar = findViewById(R.id.lowerRatingBar);
    }

    private GridImageAdapter.GridImageListener onAddPicClickListener = new GridImageAdapter.GridImageListener() {
        @Override
        public void onAddClick() {
            // Request code 188 must match the case in onActivityResult, or the picked images are
            // never uploaded.
            PictureSelector.create(XiaoHongShuReplyActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(ImageEngineHolder.getInstance())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(true)
                    .isGif(true)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .openClickSound(false)
                    .minimumCompressSize(1024)
                    .forResult(188);
        }

        @Override
        public void onDeleteClick(int position) {
            // A position past the uploaded beans is ignored instead of throwing.
            if (imageBeans.size() > position) {
                imageBeans.remove(position);
            }
        }
    };

    @Override
    protected CompositePresenter createPresenter() {
        // References to both presenters are kept so the activity can call them directly. Adding
        // them to the composite ties their callbacks to this view.
        CompositePresenter presenter = new CompositePresenter(XiaoHongShuReplyActivity.this);
        uploadPresenter = new UploadPresenter();
        commentPresenter = new ShopPresenter();
        presenter.addPresenters(commentPresenter);
        presenter.addPresenters(uploadPresenter);
        return presenter;
    }


    @Override
    public void showCourseDetail(String t) {
        try {
            JSONObject object = new JSONObject(t);
            // Only a response named "playcomment" counts as a successful submit. It posts an empty
            // string on shopReplyCommentKey for listeners, then closes.
            if ("playcomment".equals(object.optString("name"))) {
                LiveEventBus.get(EventKeys.shopReplyCommentKey).post("");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadFailed(String msg) {
        // Shows the server or network message and adds nothing to the lists.
        ToastUtils.show(msg);
    }

    /**
     * 图片上传成功回调
     */
    @Override
    public void onUploadSuccess(String t) {
        try {
            // Expects {"data":{"big_img":…,"small_img":…}}. Without "data" the call throws, the
            // catch below runs, and nothing is added. A missing key becomes "".
            String big_img = new JSONObject(t).optJSONObject("data").optString("big_img");
            String samll_img = new JSONObject(t).optJSONObject("data").optString("small_img");
            ImageBean imageBean = new ImageBean();
            imageBean.setBig_img(big_img);
            imageBean.setSmall_img(samll_img);
            // The bean and the path are added together so that both lists stay aligned.
            imageBeans.add(imageBean);
            imagePaths.add(big_img);
            imageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     */
    public void uploadSelectedFiles() {
        // Sends one upload request per picked file. Each result comes back through onUploadSuccess
        // or onUploadFailed.
        for (int i = 0; i < selectedMedia.size(); i++) {
            LocalMedia media = selectedMedia.get(i);
            String path = "";
            // A GIF always uploads its original path. Other images use the compressed path when
            // compression produced one, otherwise the original.
            if (media.getMimeType().toUpperCase().equals("IMAGE/GIF")) {
                path = media.getPath();
            } else if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            HttpParams params = new HttpParams();
            params.put("sid","0");
            params.put("file", new File(path));
            uploadPresenter.postForm(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, so nothing is uploaded.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 188:  // 图片选择结果回调
                // Replaces the previous selection, so earlier picks are not uploaded again.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                uploadSelectedFiles();
                break;
        }
    }

    @Override
    public void onError(String msg) {
        // Shows presenter errors as a toast without changing any state.
        ToastUtils.show(msg);
    }
}
