/*
 * Lets the user write a new note or edit an existing one for a question, and attach up to three
 * images to it. initView reads the note text, status and request keys from the intent extras and
 * wires the save button. Picking images runs through the gallery picker, then onActivityResult,
 * uploadImages and onUploadSuccess, which fills mData with the strings the server returns. Saving
 * sends the text plus mData through saveNote, and showNoteResult then posts a LiveEventBus event
 * and closes the screen. mData is one list shared by the grid adapter, the drag callback and the
 * save request, so reordering by drag changes what gets saved.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlania.com.jimlib.utils.PictureImageEngine;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.adapter.GridImageAdapter;
import com.telnenix.master.adapter.ItemChildClickListener;
import com.telnenix.master.adapter.ItemTouchCallback;
import com.telnenix.master.adapter.ToggleListener;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.UploadImageBean;
import com.telnenix.master.contract.CommentView;
import com.telnenix.master.contract.NoteContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.NotePresenter;
import com.telnenix.master.presenter.UploadPresenter;
import com.telnenix.master.utils.FullyGridLayoutManager;
import com.telnenix.master.utils.ToastUtils;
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

public class NoteNewActivity extends BaseMvpActivity<CompositePresenter> implements CommentView.UploadCallback<UploadImageBean>, NoteContract.NoteView<String> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_course_chapter;
    }


    private ImageView backView;

    /**
     * Note text passed in through the "notestr" extra. The save button compares the edited text
     * against it to skip a request when nothing changed.
     */
    private String originalNote;
    private TextView commitView;
    private EditText noteEdit;
    /**
     * Comes from the "noteStatus" extra; "0" means a new note and "1" means editing an existing
     * one.
     */
    private String noteStatus;
    /**
     * Holds the type given to the last saveNote call (1 or 2). showNoteResult reads it to choose
     * the value it posts.
     */
    private int saveType = 0;
    private NotePresenter noteModel;
    private UploadPresenter imageModel;
    private GridImageAdapter mAdapter;

    /**
     * Caps the picker's selection and is passed to the adapter. The long-click handler also checks
     * against it.
     */
    private int maxSelectNum = 3;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private ToggleListener dragListener;
    private ItemTouchCallback touchCallback;
    /**
     * Strings returned by the last successful upload. The same list object is handed to the
     * adapter and to ItemTouchCallback, so it must be changed in place and never reassigned.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Local picks from the gallery. They are passed back to the picker so it opens with them
     * already selected, and uploadImages sends them.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // gridListener is a field initializer, so it is already set when this runs.
        mAdapter = new GridImageAdapter(mData, maxSelectNum, gridListener);
        recyclerView.setAdapter(mAdapter);
        dragListener = new ToggleListener() {
            @Override
            public void onVisibilityChanged(boolean show) {
            }

            @Override
            public void onEnabledChanged(boolean enable) {
            }
        };

        //实例化拖拽帮助类，并回传一个拖拽监听
        touchCallback = new ItemTouchCallback(mData, mAdapter, dragListener);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        //绑定RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView);

        //设置长按拖拽的监听
        mAdapter.setOnItemLongClickListener(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder helper, int position, View v) {
                //是否可以拖拽，这里我们打开了
                touchCallback.setCanDrag(true);
                // 是否可以滑动删除
                touchCallback.setCanSwipe(true);

                // When the selection is full, the item at the last layout position is not dragged;
                // any other item starts a drag. With three images picked, a long press at position
                // 2 does nothing. With two picked, every item can be dragged.
                int itemCount = selectList.size();
                if (itemCount == maxSelectNum) {
                    if (helper.getLayoutPosition() != itemCount - 1) {
                        itemTouchHelper.startDrag(helper);
                    }
                } else {
                    itemTouchHelper.startDrag(helper);
                }
            }
        });
    }

    @Override
    public void onUploadFailed(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    protected CompositePresenter createPresenter() {
        // Both sub-presenters go into one composite, and the fields keep direct references so
        // saveNote and uploadImages can call them.
        CompositePresenter presenter = new CompositePresenter(this);
        this.noteModel = new NotePresenter();
        this.imageModel = new UploadPresenter();
        presenter.addPresenters(this.noteModel);
        presenter.addPresenters(this.imageModel);
        return presenter;
    }

    @Override
    public void showNoteResult(String msg) {
        try {
            // The reply is parsed as JSON. A "name" of "saveNote" posts to the question's event
            // key: 1 when saveType was 1, otherwise 0. The screen closes for any name that parses.
            // A parse failure only prints the stack trace and leaves the screen open.
            JSONObject jsObject = new JSONObject(msg);
            String name = jsObject.optString("name");
            if (name.equals("saveNote")) {
                if (this.saveType == 1) {
                    LiveEventBus.get(EventKeys.questionNoteKey + getIntent().getExtras().getInt("question_id")).post(1);
                } else {
                    LiveEventBus.get(EventKeys.questionNoteKey + getIntent().getExtras().getInt("question_id")).post(0);
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadSuccess(UploadImageBean result) {
        // Clears the picker's cached image files now that the server holds the images.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        // The strings returned for this upload replace the list.
        mData.clear();
        mData.addAll(result.getData());
        // The adapter gets the refreshed list and then a full redraw, since the whole content was
        // replaced.
        mAdapter.setNewImages(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 图片网格的添加与删除点击监听
     */
    private GridImageAdapter.GridImageListener gridListener = new GridImageAdapter.GridImageListener() {

        @Override
        public void onAddClick() {
            // Opens the gallery for images only, with the camera on and compression on. The crop
            // options have no effect because cropping is off. Request code 188 must match the case
            // in onActivityResult.
            PictureSelector.create(NoteNewActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(PictureImageEngine.getInstance())
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .openClickSound(false)
                    .minimumCompressSize(1024)
                    .selectionMedia(selectList)// 是否传入已选图片
                    .forResult(188);

        }

        @Override
        public void onDeleteClick(int position) {
        }
    };

    @Override
    public void initView() {
        backView = findViewById(R.id.backview);
        recyclerView = findViewById(R.id.recycle);
        // Four columns, vertical.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitView = findViewById(R.id.commit);
        noteEdit = findViewById(R.id.edit_note);
        // The "notestr", "noteStatus", "keyName", "sid" and "question_id" extras are read here and
        // in later calls with no null check, so the caller must supply all of them.
        originalNote = getIntent().getExtras().getString("notestr");
        noteStatus = getIntent().getExtras().getString("noteStatus");
        noteEdit.setText(getIntent().getExtras().getString("notestr"));
        if (noteStatus.equals("1")) {
            //编辑状态
            noteEdit.setText(originalNote);
            // Puts the cursor at the end of the existing text.
            noteEdit.setSelection(originalNote.length());
        }
        noteEdit.setEnabled(true);
        commitView.setText("保存");
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new note ("0") may not be empty. When editing, an empty note is still sent, as
                // type 2. An unchanged note with no uploaded images closes without a request.
                if (noteStatus.equals("0")) {
                    //新增笔记
                    if (noteEdit.getText().toString().trim().equals("")) {
                        ToastUtils.showToast("笔记不能为空");
                        return;
                    }
                    saveNote(1);
                } else {
                    //编辑笔记
                    if (noteEdit.getText().toString().trim().equals("")) {
                        saveNote(2);
                        return;
                    }
                    if (originalNote.equals(noteEdit.getText().toString().trim()) && mData.isEmpty()) {
                        ToastUtils.showToast("保存成功！");
                        finish();
                    } else {
                        saveNote(1);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent, for example when the picker is cancelled, leaves the selection and the
        // uploaded images unchanged.
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case 188:
                // 图片选择结果回调
                selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(intent);
                uploadImages();
                break;
        }
    }

    private void saveNote(int type) {
        this.saveType = type;
        HttpParams params = new HttpParams();
        // The "" + prefix turns each value into a string; a null extra would be sent as the text
        // "null".
        params.put("question_id", "" + getIntent().getExtras().getInt("question_id"));
        params.put("note", "" + noteEdit.getText().toString().trim());
        // The parameter name comes from the "keyName" extra and its value from "sid". uploadImages
        // sends the same pair.
        params.put(getIntent().getExtras().getString("keyName"), "" + getIntent().getExtras().getString("sid"));
        // answer_img is sent only when images exist, as a JSON array of the stored strings, for
        // example two entries give ["a","b"].
        if (mData.size()> 0){
            params.put("answer_img", "" + new Gson().toJson(mData).toString());
        }
        this.noteModel.saveNote(params);
    }

    public void uploadImages() {
        List<File> fileArrayList = new ArrayList<>();
        // Uploaded images are rebuilt from the full selection each time. mData is replaced only
        // when the upload succeeds, so a failed upload keeps the previous list.
        for (LocalMedia media : selectList) {
            // Only compressed picks that have a compress path are sent. An uncompressed pick is
            // left out, so the request can carry fewer files than were selected.
            if (media.isCompressed()) {
                if (media.getCompressPath() != null) {
                    fileArrayList.add(new File(media.getCompressPath()));
                }
            }
        }
        HttpParams httpParams = new HttpParams();
        // All files go under one repeated "file[]" field.
        httpParams.putFileParams("file[]", fileArrayList);
        httpParams.put(getIntent().getExtras().getString("keyName"), "" + getIntent().getExtras().getString("sid"));
        this.imageModel.uploadSidImage(httpParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
