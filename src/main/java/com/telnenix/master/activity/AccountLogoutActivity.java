/*
 * The next button refuses to continue until the agreement box is ticked, showing a prompt instead.
 * Once the box is ticked, it opens AccountLogoutPhoneActivity and closes this screen.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.widget.CheckBox;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.ToastUtils;

/**
 * Notice before cancelling the account; once the user agrees, the next step verifies the phone.
 */
public class AccountLogoutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_logout;
    }

    @Override
    public void initView() {
        final CheckBox agreeBox = findViewById(R.id.agree);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.next).setOnClickListener(v -> {
            if (!agreeBox.isChecked()) {
                ToastUtils.showToast("请先阅读并同意注销须知");
                return;
            }
            startActivity(new Intent(AccountLogoutActivity.this, AccountLogoutPhoneActivity.class));
            // Finishing here means that pressing back on the phone step skips this notice.
            finish();
        });
    }

    @Override
    public void initData() {
    }
}
