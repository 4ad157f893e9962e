/*
 * Lets the user write an answer or analysis for one question as text plus up to nine images, then
 * submits it through one of two presenter calls chosen by the "keyName" argument. bindViews fills
 * the form from the passed analysis or, if that is empty, from a draft in preferences. Picked
 * images go through onActivityResult, uploadImages and the upload presenter, and the returned URLs
 * are appended to imagePaths in onUploadSuccess. imagePaths is one list shared by the adapter, the
 * drag callback, the draft and the submission. The host activity calls onSearch to submit and
 * onBack to save and leave; showAnswer posts the server result on LiveEventBus and closes the
 * activity.
 */
package com.telnenix.master.activity.Subjective.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlania.com.jimlib.utils.PictureEngine;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.adapter.GridImageAdapter;
import com.telnenix.master.adapter.ItemTouchCallback;
import com.telnenix.master.adapter.ToggleListener;
import com.telnenix.master.adapter.ItemChildClickListener;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.bean.UploadImageBean;
import com.telnenix.master.contract.AnswerContract;
import com.telnenix.master.contract.UploadContract;
import com.telnenix.master.presenter.AnswerPresenter;
import com.telnenix.master.presenter.UploadPresenter;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.FullyGridLayoutManager;
import com.telnenix.master.utils.SoftKeyboardWatcher;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 写解析页面
 * 简述：输入框、图片
 */
public class ComposeFragment extends BaseMvpFragment<CompositePresenter> implements UploadContract.UploadView<UploadImageBean>, AnswerContract.AnswerView<String>, ComposeAnsActivity.ComposeListener {

    private EditText answerEdit;
    private TextView submitButton;
    private RecyclerView imageRecycler;

    /**
     * Image URLs or paths in display order; the same instance is given to the adapter and the drag
     * callback, so drags reorder it in place and later code must mutate it rather than reassign
     * it.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Result of the latest picker session only; each pick replaces it before upload.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private int maxImageCount = 9;
    private GridImageAdapter imageAdapter;

    private ItemTouchHelper touchHelper;
    private ToggleListener dragStateListener;
    private ItemTouchCallback touchCallback;
    private ImageView emojiButton;
    private CheckBox hideCheckBox;
    private ImageView collapseButton;
    private LinearLayout bottomLayout;
    /**
     * Replaced in bindViews by the "dataBean" argument, which may be null; the null checks below
     * depend on that.
     */
    private AnalySisBean.DataBean analysisData = new AnalySisBean.DataBean();
    private UploadPresenter uploadPresenter;
    private AnswerPresenter answerPresenter;

    /**
     * Called by the host activity; saving the draft first keeps text and images when the screen
     * closes.
     */
    @Override
    public void onBack() {
        saveDraft();
        getActivity().finish();
    }

    @Override
    public void onUploadFailed(String s) {
        ToastUtils.show(s);
    }

    /**
     * Registering as the activity's listener routes its back and submit actions to onBack and
     * onSearch; the cast needs the host to be ComposeAnsActivity.
     */
    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        ((ComposeAnsActivity) getActivity()).setListener(this);


        analysisData = (AnalySisBean.DataBean) getArguments().getSerializable("dataBean");

        hideCheckBox = (CheckBox) holder.findView(R.id.checkid);
        answerEdit = (EditText) holder.findView(R.id.editup);
        imageRecycler = (RecyclerView) holder.findView(R.id.recycle);
        emojiButton = (ImageView) holder.findView(R.id.circle_biaoqing);
        submitButton = (TextView) holder.findView(R.id.submit);
        collapseButton= (ImageView) holder.findView(R.id.down);
        bottomLayout=(LinearLayout) holder.findView(R.id.buttomid);

        // keyName picks the mode: "exam_id" (mock analysis) hides the checkbox, "unit_id" (public
        // analysis) labels it "set private", and any other value labels it "set public".
        if ("exam_id".equals(getArguments().getString("keyName"))) {//模拟解析
            hideCheckBox.setVisibility(View.GONE);
        } else {
            hideCheckBox.setVisibility(View.VISIBLE);
            if ("unit_id".equals(getArguments().getString("keyName"))) {//公共解析
                hideCheckBox.setText("设为私密");
            } else {
                hideCheckBox.setText("设为公开");
            }
        }
        // This icon opens the image picker through the same listener the grid's add cell uses.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageActionListener.onAddClick();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Posting defers the focus request until the view is attached and laid out.
        answerEdit.post(new Runnable() {
            @Override
            public void run() {
                answerEdit.setFocusable(true);
                answerEdit.setFocusableInTouchMode(true);
                answerEdit.requestFocus();

            }
        });


        // Keyboard listening
        SoftKeyboardWatcher.attach(getActivity(), new SoftKeyboardWatcher.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                //隐藏键盘
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                bottomLayout.setLayoutParams(params);
            }

            // Raising the bottom bar's bottom margin by the keyboard height keeps it above the
            // keyboard; onKeyboardHidden resets it to zero.
            @Override
            public void onKeyboardShown(int height) {
                //显示键盘
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.setMargins(0, 0, 0, height);
                bottomLayout.setLayoutParams(params);
            }
        });

        // Image add list
        // 3列表样式
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);
        imageAdapter = new GridImageAdapter(imagePaths, maxImageCount, imageActionListener);
        imageRecycler.setAdapter(imageAdapter);
        dragStateListener = new ToggleListener() {
            @Override
            public void onEnabledChanged(boolean state) {

            }

            @Override
            public void onVisibilityChanged(boolean state) {

            }
        };
        // The callback gets the same list and adapter, so a drag moves entries in imagePaths
        // itself.
        touchCallback = new ItemTouchCallback(imagePaths, imageAdapter, dragStateListener);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(imageRecycler);

        imageAdapter.setOnItemLongClickListener(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, int position, View v) {
                // 设置是否可拖拽
                touchCallback.setCanDrag(true);
                // 设置是否可侧滑
                touchCallback.setCanSwipe(true);
                // Dragging starts for any cell when imagePaths holds exactly maxImageCount
                // entries; otherwise the trailing add cell is excluded.
                int size = imagePaths.size();
                if (size == maxImageCount) {
                    touchHelper.startDrag(holder);
                } else {
                    // Example: with 4 images, positions 0 to 3 start a drag and position 4, the
                    // add cell, does nothing.
                    if (holder.getLayoutPosition() != size) {
                        touchHelper.startDrag(holder);
                    }
                }
            }
        });
        // The checkbox meaning flips with the mode: for "unit_id" checked means is_hide 1,
        // otherwise checked means is_hide 0; onSearch maps it back the same way, and a null
        // analysis leaves it unchecked.
        if ("unit_id".equals(getArguments().getString("keyName"))) {//公共解析
            hideCheckBox.setChecked(analysisData != null && analysisData.getIs_hide() == 1);
        } else {
            hideCheckBox.setChecked(analysisData != null && analysisData.getIs_hide() == 0);
        }

        if (analysisData != null) {
            // A local draft is restored only when the passed analysis has empty text and no
            // images; otherwise the server's text and images are shown.
            if ("".equals(analysisData.getAnalysis()) && analysisData.getImg().size() <= 0) {
                try {
                    // Draft key is prefix + keyName + question_id + user id, so drafts are kept
                    // per mode, question and user.
                    String local_message = (String) PrefsUtil.get(context, AppConstants.composeInfo+getArguments().getString("keyName")+getArguments().getString("question_id")+PrefsUtil.get(getActivity(), AppConstants.userId, ""), "");
                    if (!"".equals(local_message)) {
                        answerEdit.setText(local_message);
                    }
                    // Prefixing "" turns whatever the stored value is into a String for the
                    // emptiness check.
                    String local_img = "" + PrefsUtil.get(context, AppConstants.composeInfoImg+getArguments().getString("keyName")+getArguments().getString("question_id")+PrefsUtil.get(getActivity(), AppConstants.userId,""), "");

                    if (!"".equals(local_img)) {
                        Gson gson = new Gson();
                        // The stored value is a JSON array of strings written by saveDraft.
                        List<String> imgStringList =gson.fromJson((String) PrefsUtil.get(context, AppConstants.composeInfoImg+getArguments().getString("keyName")+getArguments().getString("question_id")+PrefsUtil.get(getActivity(), AppConstants.userId,""), ""), new TypeToken<List<String>>() {}.getType());
                        if (imgStringList != null && imgStringList.size() > 0) {
                            imagePaths.clear();
                            imagePaths.addAll(imgStringList);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                answerEdit.setText(analysisData.getAnalysis());
                if (analysisData.getImg() != null && analysisData.getImg().size() > 0) {
                    imagePaths.clear();
                    imagePaths.addAll(analysisData.getImg());
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected CompositePresenter createPresenter() {
        // Both presenters are kept in fields as well, so uploadImages and onSearch can call the
        // one they need.
        CompositePresenter compositePresenter = new CompositePresenter(this);
        uploadPresenter = new UploadPresenter();
        compositePresenter.addPresenters(uploadPresenter);
        answerPresenter = new AnswerPresenter();
        compositePresenter.addPresenters(answerPresenter);
        return compositePresenter;
    }

    /**
     * The system back action also saves the draft before the default handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        //本地保存
        saveDraft();

        return super.onBackPressedSupport();
    }

    /**
     * Text is always written, even when empty. The image list is written when it is
     * non-empty; an empty list clears the stored image draft.
     */
    public void saveDraft() {
        //本地保存
        PrefsUtil.put(context, AppConstants.composeInfo+getArguments().getString("keyName")+getArguments().getString("question_id")+PrefsUtil.get(getActivity(), AppConstants.userId,""), answerEdit.getText().toString());
        // Uses the same key scheme bindViews reads.
        PrefsUtil.put(context, AppConstants.composeInfoImg+getArguments().getString("keyName")+getArguments().getString("question_id")+PrefsUtil.get(getActivity(), AppConstants.userId,""), imagePaths.size() > 0 ? new Gson().toJson(imagePaths).toString() : "");
    }

    /**
     * The response's "name" picks the branch: "analysis" parses "value" as an AnalySisBean, posts
     * its data under "sid--question_id" and notifies myAnalysisKey; "esanasislydata" posts the
     * local text and images instead. The activity finishes after either branch or when the name
     * matches neither, but not after an exception.
     */
    @Override
    public void showAnswer(String o) {
        try {
            JSONObject jsonObject = new JSONObject(o);
            if (jsonObject.optString("name").equals("analysis")) {//公共解析
                String dataString = jsonObject.optString("value");
                Gson gson = new Gson();
                AnalySisBean bean = gson.fromJson(dataString, AnalySisBean.class);
                LiveEventBus.get(getArguments().getString("sid") + "--" + getArguments().getString("question_id"), AnalySisBean.DataBean.class).post(bean.getData());
                LiveEventBus.get(EventKeys.myAnalysisKey).post("");
            } else if (jsonObject.optString("name").equals("esanasislydata")) {//模拟解析
                // The server value is not read here; the posted data is built from the current
                // text and imagePaths.
                AnalySisBean bean = new AnalySisBean();
                bean.getData().setAnalysis(answerEdit.getText().toString());
                bean.getData().setImg(imagePaths);
                LiveEventBus.get(getArguments().getString("sid") + "--" + getArguments().getString("question_id"), AnalySisBean.DataBean.class).post(bean.getData());
            }

            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private GridImageAdapter.GridImageListener imageActionListener = new GridImageAdapter.GridImageListener() {
        @Override
        public void onAddClick() {
            // Opened from the fragment, so the result reaches this fragment's onActivityResult
            // with CHOOSE_REQUEST. One image is picked per session, and compression is on because
            // uploadImages only sends compressed files.
            PictureSelector.create(ComposeFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(PictureEngine.getInstance())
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
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

        @Override
        public void onDeleteClick(int position) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the picker is cancelled, leaves everything unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The new selection is uploaded at once; the URLs come back in onUploadSuccess.
            selectedMedia = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            uploadImages();
        }
    }


    @Override
    public void onError(String error) {
        ToastUtils.show(error);
    }


    @Override
    public void onUploadSuccess(UploadImageBean data) {
        // Clears the picker's image cache, then appends the server's URLs after the existing
        // entries.
        PictureFileUtils.deleteCacheDirFile(getActivity(), PictureMimeType.ofImage());
        imagePaths.addAll(data.getData());
        imageAdapter.setNewImages(imagePaths);
        imageAdapter.notifyDataSetChanged();

    }


    /**
     * 上传已压缩的图片
     */
    public void uploadImages() {
        // Only items flagged compressed that have a non-null compressed path are sent, so other
        // picks add no file.
        List<File> files = new ArrayList<>();
        for (LocalMedia media : selectedMedia) {
            if (media.isCompressed()) {
                if (media.getCompressPath() != null)
                    files.add(new File(media.getCompressPath()));
            }
        }
        HttpParams params = new HttpParams();
        params.putFileParams("file[]", files);
        // Mock mode always sends unit_id "1"; other modes send keyName as the parameter name, with
        // sid as its value.
        if ("exam_id".equals(getArguments().getString("keyName"))) {//模拟解析
            params.put("unit_id", "1", new boolean[0]);
        } else {
            params.put(getArguments().getString("keyName"), "" + getArguments().getString("sid"), new boolean[0]);
        }
        uploadPresenter.uploadUnitImage(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compose;
    }

    /**
     * Rejects a submission only when both text and images are empty. The draft is saved before the
     * request, so a failed request keeps the content; the reply arrives in showAnswer.
     */
    @Override
    public void onSearch() {
        if (TextUtils.isEmpty(answerEdit.getText().toString()) && imagePaths.size() == 0) {
            ToastUtils.show("请填写内容");

            return;
        }
        saveDraft();
        if ("exam_id".equals(getArguments().getString("keyName"))) {//模拟解析
            HttpParams params = new HttpParams();
            params.put("exam_id", "" + getArguments().getString("sid"), new boolean[0]);
            params.put("question_id", "" + getArguments().getString("question_id"), new boolean[0]);
            params.put("answer", "" + answerEdit.getText().toString(), new boolean[0]);
            if (imagePaths!=null&&imagePaths.size()>0){
                // Images go as one JSON array string and only when present.
                params.put("answer_img", "" + new Gson().toJson(imagePaths), new boolean[0]);
            }
            answerPresenter.submitExamAnswer(params);
        } else {
            HttpParams params = new HttpParams();
            params.put(getArguments().getString("keyName"), "" + getArguments().getString("sid"), new boolean[0]);
            params.put("question_id", "" + getArguments().getString("question_id"), new boolean[0]);
            // question_parent_id is sent only when a parent_id argument is non-empty.
            if (!TextUtils.isEmpty(getArguments().getString("parent_id"))){
                params.put("question_parent_id", "" + getArguments().getString("parent_id"), new boolean[0]);
            }
            params.put("analysis", "" + answerEdit.getText().toString(), new boolean[0]);
            if ("unit_id".equals(getArguments().getString("keyName"))) {//公共解析
                params.put("is_hide", hideCheckBox.isChecked() ? "1" : "0", new boolean[0]);
            } else {
                params.put("is_hide", !hideCheckBox.isChecked() ? "1" : "0", new boolean[0]);
            }
            if (imagePaths!=null&&imagePaths.size()>0){
                // Each image URL goes as a repeated "img[]" URL parameter.
                params.putUrlParams("img[]",imagePaths);
            }
            answerPresenter.submitAnalysis(params);
        }
    }
}
