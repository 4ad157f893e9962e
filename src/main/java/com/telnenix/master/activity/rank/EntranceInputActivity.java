/*
 * Fills a list with subject groups and sends the scores typed into them, with an optional image,
 * through the presenter. initView calls loadScoreData, and the presenter's replies all come back
 * through showActivityData, which tells them apart by their "name" field. scoreList holds the
 * group entries. ScoreInputAdapter and its row listeners write scores and subject marks (type 1)
 * into those same DataBean objects, and submitScores reads them back. An image upload runs on its
 * own, and its reply only sets schoolReport, which submitScores adds when it is not empty.
 */
package com.telnenix.master.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garlania.com.jimlib.utils.PictureImageEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.rank.bean.EntransImatBean;
import com.telnenix.master.activity.rank.bean.ScoreBean;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.EntranceInputPresenter;
import com.telnenix.master.popwondow.ComSinglePopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen where the user enters one score per subject group for the target direction given in the
 * intent extras, can attach one image, and submits. Server replies arrive through showActivityData.
 */
public class EntranceInputActivity extends BaseMvpActivity<EntranceInputPresenter> implements DataContract.ActivityView<String> {


    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.catview)
    TextView catview;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.addimg)
    ImageView addimg;
    @BindView(R.id.relView)
    RelativeLayout relView;
    /**
     * Replaced by each picker result. Only the compressed path of each item is used.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private EntranceInputPresenter entranceInputPresenter;
    /**
     * Built in showActivityData once the "scoreinfo" reply arrives. It is null until then.
     */
    public CommAdapter<List<EntransImatBean.DataBean>> scoreAdapter;
    /**
     * Each inner list is one row. A one-entry group is a fixed subject, and a larger group needs a
     * subject picked (type 1). The list stays empty until "scoreinfo" arrives, so submitting
     * before then sends the score array "[]".
     */
    private List<List<EntransImatBean.DataBean>> scoreList = new ArrayList<>();
    /**
     * Address of the uploaded image. The empty string means no image, and submitScores leaves
     * school_report out in that case.
     */
    private String schoolReport = "";

    @Override
    protected EntranceInputPresenter createPresenter() {
        entranceInputPresenter = new EntranceInputPresenter();
        return entranceInputPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance_input;
    }

    @Override
    public void initData() {

    }

    /**
     * Asks for the subject groups of the target direction. The reply comes back in showActivityData under
     * the name "scoreinfo".
     */
    public void loadScoreData() {
        HttpParams params = new HttpParams();
        params.put("direction_id", "" + getIntent().getExtras().getString("target_direction_id"));
        // The presenter answers through showActivityData with the name "scoreinfo", or through
        // onError.
        entranceInputPresenter.getScoreInfo(params);
    }

    public void uploadImage(File file) {
        entranceInputPresenter.uploadScoreImage(file);
    }

    public void openPictureSelector() {
        // Limited to exactly one image, compressed and not cropped. The picked media comes back to
        // onActivityResult with request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureImageEngine.getInstance())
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
                .isGif(true)
                .openClickSound(false)
                .minimumCompressSize(1024)
                .forResult(188);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent carries no media, so nothing is shown or uploaded.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // With maxSelectNum(1) this loop normally sees one item. An item that was not
                    // compressed is neither shown nor uploaded.
                    for (LocalMedia media : selectedMedia) {
                        //这个是压缩后的路径
                        if (media.isCompressed()) {
                            // Shows the close button so the chosen image can be removed again.
                            close.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(appContext).load(media.getCompressPath()).centerCrop()).into(addimg);
                            // The upload reply sets schoolReport in showActivityData. Until it arrives, a
                            // submission carries no image.
                            uploadImage(new File(media.getCompressPath()));
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void showActivityData(String result) {
        try {
            // Each reply is JSON whose "name" says which request it answers and whose "value"
            // holds the payload. A reply that fails to parse is only printed, and the screen keeps
            // its state.
            JSONObject jsonObject = new JSONObject(result);
            if ("imagescore".equals(jsonObject.optString("name"))) {
                //上传的图片返回的图片地址
                String strings = jsonObject.optString("value");
                schoolReport = strings;
            } else if ("scoreinfo".equals(jsonObject.optString("name"))) {
                String strings = jsonObject.optString("value");
                // The adapter gets this same list, so edits made in the rows change the objects
                // that submitScores later reads.
                scoreList = new Gson().fromJson(strings, EntransImatBean.class).getData();
                scoreAdapter = new ScoreInputAdapter(this, scoreList, appContext, R.layout.layout_entransinput_item);
                listview.setAdapter(scoreAdapter);
            } else if ("submitData".equals(jsonObject.optString("name"))) {
                // Reports success to the caller, then opens RankEntranceActivity with this
                // screen's "type" and "activity" extras (empty when absent) and closes this
                // screen.
                setResult(RESULT_OK,new Intent());
                Intent intent = new Intent(this, RankEntranceActivity.class);
                intent.putExtra("type", getIntent().getExtras().getString("type", ""));
                intent.putExtra("activity", getIntent().getExtras().getString("activity", ""));
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Shows the presenter's error text as a toast.
        ToastUtils.showError(errorMsg);
    }

    @OnClick({R.id.backview, R.id.addimg, R.id.catview, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.addimg:
                openPictureSelector();
                break;
            case R.id.catview:
                submitScores();
                break;
            case R.id.close:
                // Hides the close button, puts back the placeholder image and clears schoolReport,
                // so the next submission has no school_report.
                close.setVisibility(View.INVISIBLE);
                Glide.with(appContext).load(R.drawable.rpmscimg).into(addimg);
                schoolReport = "";
                break;

        }
    }

    public void submitScores() {
        // On the first submission only the one-time-submission notice is shown, and nothing is
        // sent. Confirming it stores the flag, so the data goes out on the next tap of catview,
        // and later visits skip the notice.
        boolean aBoolean = (boolean) PrefsUtil.get(appContext, AppConstants.rankTrue, false);
        if (!aBoolean) {
            ComSinglePopWindow popWindow = new ComSinglePopWindow(this, new ComSinglePopWindow.ConfirmListener() {
                @Override
                public void onConfirm() {
                    PrefsUtil.put(appContext, AppConstants.rankTrue, true);
                }
            }, "每人仅有一次提交数据的机会，请认真填写");
            new XPopup.Builder(this).asCustom(popWindow).show();
            return;
        }

        List<ScoreBean> list = new ArrayList<>();
        // Builds one ScoreBean per group, in list order. For example, [[A "90"], [B type 0, C type
        // 1 "80"]] gives [{A,"90"},{C,"80"}]. Any empty score, or a group with no marked entry,
        // shows a toast and returns before anything is sent.
        for (int i = 0; i < scoreList.size(); i++) {
            ScoreBean scoreBean = new ScoreBean();
            if (scoreList.get(i).size() > 1) {
                boolean aBoolean1 = false;
                for (int j = 0; j < scoreList.get(i).size(); j++) {
                    // If several entries were marked, the last one wins. SubjectSelectListener
                    // clears the other marks, so normally only one is marked.
                    if (scoreList.get(i).get(j).getType() == 1) {
                        aBoolean1 = true;
                        scoreBean.setId(scoreList.get(i).get(j).getId() + "");
                        scoreBean.setScore(scoreList.get(i).get(j).getScore());
                        if (scoreList.get(i).get(j).getScore().equals("")) {
                            ToastUtils.showToast("请认真填写分数");
                            return;
                        }
                    }
                }
                if (aBoolean1 == false) {
                    ToastUtils.showToast("请选择科目");
                    return;
                }
            } else {
                // The only entry of a one-entry group is sent without needing a type-1 mark.
                scoreBean.setId(scoreList.get(i).get(0).getId() + "");
                scoreBean.setScore(scoreList.get(i).get(0).getScore());
                if (scoreList.get(i).get(0).getScore().equals("")) {
                    ToastUtils.showToast("请认真填写分数");
                    return;
                }
            }
            list.add(scoreBean);
        }

        HttpParams params = new HttpParams();
        params.put("school_id", "" + getIntent().getExtras().getString("target_school_id"));
        params.put("college_id", "" + getIntent().getExtras().getString("target_college_id"));
        params.put("major_id", "" + getIntent().getExtras().getString("target_major_id"));
        params.put("direction_id", "" + getIntent().getExtras().getString("target_direction_id"));
        // All scores go as one JSON array string of id and score pairs.
        params.put("score", "" + new Gson().toJson(list).toString());
        if (!schoolReport.equals("")) {
            params.put("school_report", "" + schoolReport);
        }
        // The reply comes back through showActivityData as "submitData".
        entranceInputPresenter.submitScoreData(params);
    }

    @Override
    public void initView() {
        // Starts the request for the subject groups, which fill the list when they arrive.
        loadScoreData();
    }


}
