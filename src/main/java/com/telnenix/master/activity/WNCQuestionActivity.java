/*
 * Hosts one of the user's personal question lists (the kind is chosen by the "type" extra) for a
 * subject or question set, and lets the user reset it. onCreate picks a list fragment from
 * "modeltype" and "type" and passes it the intent extras, while initView sets the title and wires
 * the back and redo buttons. Redo shows a confirm popup; on confirm, loadQuestions asks
 * AnswerPresenter to clear the list. When the reply is named "clearQuestionList", showAnswer
 * broadcasts the type on two LiveEventBus keys so that open lists can refresh.
 */
package com.telnenix.master.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.DataView;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.fragment.SubjectAssignFragment;
import com.telnenix.master.fragment.WNCSubjectAssignFragment;
import com.telnenix.master.popwondow.CenterPopWindow;
import com.telnenix.master.presenter.AnswerPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

public class WNCQuestionActivity extends BaseMvpActivity<AnswerPresenter> implements DataView.AnswerView<String>{

    private AnswerPresenter answerPresenter;
    private ImageView backView;
    private TextView redoView,titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wncquestion;
    }

    /**
     * Sends the "sid" extra (a question set's unit id with modeltype "queSet", else the subject id)
     * and the type to clearQuestionList. The "" + prefix turns a missing type into the text "null".
     */
    public void loadQuestions(){
        HttpParams params =new HttpParams();

        params.put("queSet".equals(getIntent().getExtras().getString("modeltype")) ? "unit_id" : "sid", getIntent().getExtras().getString("sid"));
        params.put("type",""+getIntent().getExtras().getString("type"));
        answerPresenter.clearQuestionList(params);
    }

    public void showRedoDialog(){
        String tips;
        // Only "note", "collection" and "error" get their own prompt. Any other type, such as
        // "comment", gets the generic prompt.
        if (getIntent().getExtras().getString("type").equals("note")){
            tips="是否确定重做本章节下所有的题目";
        }else if (getIntent().getExtras().getString("type").equals("collection")){
            tips="是否确定重做本章节下所有收藏的题目";
        }else if (getIntent().getExtras().getString("type").equals("error")){
            tips="是否确定重做本章节下所有的错题";
        }else {
            tips="是否确定重做章节下所有题";
        }


        CenterPopWindow centerPopWindow = new CenterPopWindow(this,tips);
        new  XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(centerPopWindow)
                .show();

        // The listener is set right after show() within the same main-thread step, so it is in
        // place before any tap on the popup is handled; cancel does nothing.
        centerPopWindow.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                loadQuestions();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected AnswerPresenter createPresenter() {
        answerPresenter = new AnswerPresenter();
        return answerPresenter;
    }

    @Override
    public void showAnswer(String s) {
        try {
            JSONObject jsonObject = JSON.parseObject(s);
            String name = jsonObject.getString("name");
            if ("clearQuestionList".equals(name)) {
                // The first post reaches every listener of the shared key with the type as
                // payload.
                com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.subListQuestionListKey).post(getIntent().getExtras().getString("type"));
                // The second key joins type, modeltype and sid. For example, "error", "queSet" and
                // "12" give "clearerrorqueSet12", so only the list opened for that exact
                // combination reacts. A missing extra appears as "null" in the key.
                com.jeremyliao.liveeventbus.LiveEventBus.get("clear" + getIntent().getExtras().getString("type") + getIntent().getExtras().getString("modeltype") + getIntent().getExtras().getString("sid")).post(getIntent().getExtras().getString("type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        backView = (ImageView)findViewById(R.id.backview);
        redoView = (TextView)findViewById(R.id.redoTxt);
        titleView = (TextView)findViewById(R.id.title);

        // Five types get a title; any other type keeps the layout's default title text.
        if (getIntent().getExtras().getString("type").equals("error")) {
            titleView.setText("我的错题");
        } else if (getIntent().getExtras().getString("type").equals("collection")){
            titleView.setText("我的收藏");
        }else if (getIntent().getExtras().getString("type").equals("comment")){
            titleView.setText("我的评解");
        }else if (getIntent().getExtras().getString("type").equals("praise")){
            titleView.setText("我的点赞");
        }else if (getIntent().getExtras().getString("type").equals("note")){
            titleView.setText("我的笔记");
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showRedoDialog();

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "queSet" branch passes modeltype and the int "series" to the fragment. getInt gives
        // 0 when "series" is absent.
        if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
            WNCSubjectAssignFragment fragment3 = null;
            Bundle bundleData = new Bundle();
            bundleData.putString("modeltype", getIntent().getExtras().getString("modeltype"));
            bundleData.putString("sid", "" + getIntent().getExtras().getString("sid"));
            bundleData.putString("type", "" + getIntent().getExtras().getString("type"));
            bundleData.putInt("series",getIntent().getExtras().getInt("series"));

            // "comment" and "praise" use WNCSubjectAssignFragment and every other type uses
            // SubjectAssignFragment. A new root fragment is added only when none of that class is
            // already present.
            if ("comment".equals(getIntent().getExtras().getString("type")) || "praise".equals(getIntent().getExtras().getString("type"))) {
                fragment3 = findFragment(WNCSubjectAssignFragment.class);

                if (fragment3 == null) {
                    fragment3 = new WNCSubjectAssignFragment();
                    fragment3.setArguments(bundleData);
                    loadRootFragment(R.id.layout_main, fragment3);
                }
            } else {
                if (findFragment(SubjectAssignFragment.class) == null) {
                    SubjectAssignFragment   fragment2 = new SubjectAssignFragment();
                    fragment2.setArguments(bundleData);
                    loadRootFragment(R.id.layout_main, fragment2);
                }
            }

        }else {

            // Outside "queSet", the fragment gets type, sid and the "is_year" extra, stored under
            // the key "is_years", with no modeltype or series.
            if ("comment".equals(getIntent().getExtras().getString("type")) || "praise".equals(getIntent().getExtras().getString("type"))){
                WNCSubjectAssignFragment fragment3 = null;

                fragment3 =findFragment(WNCSubjectAssignFragment.class);

                if (fragment3 == null) {
                    fragment3 = new WNCSubjectAssignFragment();


                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "" + getIntent().getExtras().getString("type"));
                    bundle3.putString("sid", "" + getIntent().getExtras().getString("sid"));
                    // String concatenation turns a missing "is_year" extra into the text "null"
                    // rather than a null value.
                    bundle3.putString("is_years", "" +  getIntent().getExtras().getString("is_year"));

                    fragment3.setArguments(bundle3);
                    loadRootFragment(R.id.layout_main, fragment3);
                }
            } else {
                SubjectAssignFragment fragment2 = null;


                if (findFragment(SubjectAssignFragment.class) == null) {
                    fragment2 = new SubjectAssignFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "" + getIntent().getExtras().getString("type"));
                    bundle2.putString("sid", "" + getIntent().getExtras().getString("sid"));
                    bundle2.putString("is_years", "" + getIntent().getExtras().getString("is_year"));
                    fragment2.setArguments(bundle2);
                    loadRootFragment(R.id.layout_main, fragment2);
                }
            }

        }
    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
