/*
 * Shows a report screen whose submit button first checks for an active network through
 * ConnectivityManager. With a network, it shows the progress layout and, after 500 milliseconds, a
 * success toast; it then hides the progress layout and closes. Without a network, it only shows a
 * toast asking the user to connect. The back button closes the screen.
 */
package cn.garlania.com.jimlib.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlania.com.jimlib.R;
import cn.garlania.com.jimlib.utils.ToastUtil;

public class ReportActivity extends BaseActivity {
    ImageView backButton;
    TextView submitButton;
    LinearLayout progressLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportim);
        backButton = (ImageView) findViewById(R.id.jmui_return_btn);
        progressLayout = (LinearLayout) findViewById(R.id.linep);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.this.finish();
            }
        });
        submitButton = (TextView) findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // This is null when there is no active network. That case then
                    // falls through to the connect-network message.
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // isAvailable is checked as well, so a network that is reported but not
                    // available is treated the same as no network.
                    if(info != null && info.isAvailable()){
                        progressLayout.setVisibility(View.VISIBLE);
                        // A Handler created with no arguments binds to the looper of the thread
                        // running this click, the main thread, so the delayed runnable can update
                        // views.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(ReportActivity.this==null){
                                    return;
                                }
                                ToastUtil.show(ReportActivity.this,"提交成功");
                                progressLayout.setVisibility(View.GONE);
                                ReportActivity.this.finish();
                            }
                        }, 500);

                    }else{
                        ToastUtil.show(ReportActivity.this,"请先连接网络！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    finish();
                }

            }
        });
    }
}
