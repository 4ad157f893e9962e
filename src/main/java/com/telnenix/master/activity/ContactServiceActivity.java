/*
 * Shows the contact-service screen, whose two buttons each open a chat with a support account
 * fetched from the server. initView wires the title and back button, and initData asks the
 * presenter for the contact list. When that list arrives in showComments, the buttons get
 * listeners that read user ids from it. Until then, tapping either button does nothing.
 */
package com.telnenix.master.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.ContactBean;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.presenter.UserPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.lzy.okgo.model.HttpParams;

public class ContactServiceActivity extends BaseMvpActivity<UserPresenter> implements CommentContract.CommentView<ContactBean> {

    private TextView backView;
    private TextView tvTitle;
    private Button btnTechFeedback;
    private Button btnOnlineService;
    private UserPresenter userPresenter;

    @Override
    public void initView() {
        btnTechFeedback = (Button) findViewById(R.id.jishufankui);
        btnOnlineService = (Button) findViewById(R.id.zaixiankefu);
        tvTitle = (TextView) findViewById(R.id.title);
        // The title is fixed text set in code; the layout only supplies the view.
        tvTitle.setText("联系客服");
        backView = (TextView) findViewById(R.id.back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // This request is sent with no parameters. Its result comes back through showComments,
        // which is the only place the chat buttons become active.
        userPresenter.loadContacts(new HttpParams());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected UserPresenter createPresenter() {
        // The field is set here because initData calls loadContacts through userPresenter, not
        // through the base class.
        return userPresenter = new UserPresenter();
    }

    @Override
    public void showComments(ContactBean bean) {
        // The listener captures bean, so each tap reads the list as it was delivered. The list
        // needs at least two entries: index 1 backs the technical-feedback button and index 0 the
        // online-service button.
        btnTechFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the second contact (index 1). For example, a list [A, B] opens a chat
                // with B.
                ClickUtils.startChat(ContactServiceActivity.this,bean.getData().get(1).getUser_uuid());
            }
        });
        btnOnlineService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the first contact (index 0). For the list [A, B] it opens a chat with
                // A.
                ClickUtils.startChat(ContactServiceActivity.this,bean.getData().get(0).getUser_uuid());
            }
        });
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_service;
    }
}
