/*
 * Shows the exam ranking for one exam. The header first gets the user's stored avatar, and a GET
 * request to the ranking endpoint then fills in the score, the exam time, the user's rank out of
 * all candidates and a list of ranked users. The request runs on the io scheduler and its result
 * is handled on the main thread. A successful response also gives the share icon a share popup
 * built from the same response, and tapping a ranked row opens that user's comment page. initView
 * must run before initData, because initData and the response handler both use the views it looks
 * up.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.UserCommentInfoActivity;
import com.telnenix.master.activity.questionsheet.bean.RankingBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.SharePopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private ImageView backView;
    private ImageView shareView;
    private CircleImageView avatarView;
    private TextView usernameView,schoolView;
    private ListView listView;

    /**
     * Receives String events on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        //监听事件
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The avatar URL comes from stored preferences, with an empty string when none is saved.
        Glide.with(activity).load(PrefsUtil.get(appContext, AppConstants.avatar, "")).into(avatarView);
        // Cleared here; the text is filled only when the ranking response has code 200.
        usernameView.setText("");
        schoolView.setText("");
        loadRanking();
    }

    public void loadRanking() {
        HttpParams httpParams = new HttpParams();
        // Appending "" turns a missing exam_id extra into the text "null" instead of a null value.
        // kind is always sent as "1".
        httpParams.put("exam_id", getIntent().getExtras().getString("exam_id")+"");
        httpParams.put("kind", "1");
        HttpManagerService.request(appContext, HttpMethod.GET, ApiUrls.examRanking, RankingBean.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//在主线程更新UI
                .subscribe(new Observer<RankingBean>() {
                               @Override
                               public void onSubscribe(Disposable disposable) {
                               }

                               @Override
                               public void onNext(final RankingBean rankingBean) {
                                   // Only code "200" fills the views. Any other code, or an error,
                                   // leaves the header blank and the list without an adapter.
                                   if (rankingBean.getCode() == 200) {
                                       // The two tab characters separate score and time on one
                                       // line. For a score of 85, the text starts with "85分", then
                                       // two tabs, then the exam time.
                                       usernameView.setText(rankingBean.getData().getScore()+"分\t\t"+rankingBean.getData().getExam_time());
                                       // Html.fromHtml renders the user's own rank in red. For
                                       // rank 12 out of 300 candidates, the visible text reads
                                       // "全部院校排名12/300".
                                       String text = "全部院校排名<font color='#FF0000'>" + rankingBean.getData().getOwn_rank() + "</font>/" + rankingBean.getData().getNumber_of_test();
                                       schoolView.setText(Html.fromHtml(text));


                                       // The share icon gets its listener only here, so tapping it
                                       // does nothing until a successful response arrives. The
                                       // listener keeps a reference to this response.
                                       shareView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
                                               shareInfoBean.setShare_url(rankingBean.getData().getShare_url()+"");
                                               // For a title extra of "模考" and an own rank of 5,
                                               // the share title becomes "我的模考排名为第5名".
                                               shareInfoBean.setShare_title("我的"+getIntent().getExtras().getString("title")+"排名为第"+rankingBean.getData().getOwn_rank()+"名");
                                               shareInfoBean.setShare_content("得分"+rankingBean.getData().getScore()+"，用时"+rankingBean.getData().getExam_time()+"全部院校排名第"+rankingBean.getData().getOwn_rank()+"名");
                                               shareInfoBean.setShare_img(rankingBean.getData().getShare_img()+"");
                                               SharePopWindow sharePopWindow = new SharePopWindow(RankingActivity.this, shareInfoBean);
                                               // moveUpToKeyboard(false) keeps the popup from
                                               // moving up when the soft keyboard opens.
                                               new XPopup.Builder(RankingActivity.this)
                                                       .moveUpToKeyboard(false)
                                                       .asCustom(sharePopWindow)
                                                       .show();
                                           }
                                       });



                                       // A new adapter is built on the response's ranking list
                                       // each time a successful response arrives, and it replaces
                                       // any earlier adapter. Each entry uses one
                                       // layout_ranking_item row.
                                       CommAdapter<RankingBean.DataBean.RankBean> adapter = new CommAdapter<RankingBean.DataBean.RankBean>(rankingBean.getData().getRanking(), appContext, R.layout.layout_ranking_item) {
                                           @Override
                                           protected void convert(CommViewHolder viewHolder, final RankingBean.DataBean.RankBean item, int position) {
                                               RelativeLayout relView = (RelativeLayout) viewHolder.getView(R.id.itemrel);

                                               viewHolder.setText(R.id.tv_ranking_grade,item.getScore()+"分").setText(R.id.tv_ranking_accuracy,item.getExam_time()).setText(R.id.tv_ranking_name, item.getNickname());
                                               CircleImageView circleImage = (CircleImageView) viewHolder.getView(R.id.circleimg);
                                               CircleImageView iv_header_img = (CircleImageView) viewHolder.getView(R.id.iv_header_img);
                                               Glide.with(appContext).load(item.getAvatar()).into(iv_header_img);
                                               TextView tvRankingNum = (TextView) viewHolder.getView(R.id.tv_ranking_num);
                                               // The rank comes from the list position, not from a
                                               // field of the entry. Position 0 shows the rankone
                                               // badge, positions 1 and 2 show the second and third
                                               // badges, and position 4 shows the number "5". Each
                                               // branch sets both visibilities, because rows are
                                               // recycled and may carry the other state.
                                               switch (position + 1) {
                                                   case 1:
                                                       circleImage.setVisibility(View.VISIBLE);
                                                       tvRankingNum.setVisibility(View.GONE);
                                                       circleImage.setImageResource(R.drawable.rankone);
                                                       break;
                                                   case 2:
                                                       circleImage.setVisibility(View.VISIBLE);
                                                       tvRankingNum.setVisibility(View.GONE);
                                                       circleImage.setImageResource(R.drawable.ranktwo);
                                                       break;
                                                   case 3:
                                                       circleImage.setVisibility(View.VISIBLE);
                                                       tvRankingNum.setVisibility(View.GONE);
                                                       circleImage.setImageResource(R.drawable.rankthree);
                                                       break;
                                                   default:
                                                       circleImage.setVisibility(View.GONE);
                                                       tvRankingNum.setVisibility(View.VISIBLE);
                                                       tvRankingNum.setText((position + 1) + "");
                                                       break;
                                               }
                                               // The listener is set again on every bind, so a
                                               // recycled row opens the user it now shows.
                                               relView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       //跳转到该用户的评论信息页面
                                                       Intent intent = new Intent(appContext, UserCommentInfoActivity.class);
                                                       intent.putExtra("user_id", item.getUser_id());
                                                       startActivity(intent);
                                                   }
                                               });
                                           }
                                       };
                                       listView.setAdapter(adapter);
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Errors from the request chain end here with a short toast.
                                   // The header stays blank, as initData set it.
                                   Toast.makeText(RankingActivity.this, "排名加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                               }

                               @Override
                               public void onComplete() {
                               }
                           }

                );
    }

    @Override
    public void initView() {
        rootLayout=(RelativeLayout) findViewById(R.id.relView);
        backView = (ImageView) findViewById(R.id.backview);
        shareView = (ImageView) findViewById(R.id.fenxiang);
        avatarView = (CircleImageView) findViewById(R.id.mycenter_icon);
        usernameView = (TextView) findViewById(R.id.tv_username);
        schoolView = (TextView) findViewById(R.id.school);

        listView = (ListView) findViewById(R.id.listview);

        // 顶部留出状态栏的高度
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 步骤1，拿到状态栏的高度
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(appContext);
            // 步骤2，按原布局参数新建LinearLayout.LayoutParams
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rootLayout.getLayoutParams());
            // 步骤3，设置给指定的view控件即可
            params.setMargins(0, statusBarHeight, 0, 0); // left, top, right, bottom
            // The new params copy width and height from the old ones. setMargins sets the top
            // margin to the status bar height and sets left, right and bottom to zero. The check
            // above applies this only above API 19 (KITKAT).
            rootLayout.setLayoutParams(params);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }
}
