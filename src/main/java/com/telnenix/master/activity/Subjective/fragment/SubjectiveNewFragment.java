/*
 * Shows one composite question: a title WebView on top and, below it, either a single content
 * WebView (no sub-questions) or a ViewPager with one SubjectNonFragment page per sub-question plus
 * a tab indicator. The parent SubPubFragment does the WebView setup, loading and actions; this
 * fragment forwards page-finished callbacks, JavaScript messages and analysis callbacks to it. The
 * indicator line colour follows the current sub-question's answer state. Answer events from the
 * event bus update the matching sub-question and rebuild the navigator through the handler.
 * bindViews must run before anything that reads questionBean, subPubFragment or the views.
 */
package com.telnenix.master.activity.Subjective.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.ViewPagerCompat;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectiveNewFragment extends BaseFragment implements View.OnTouchListener, SubPubFragment.AnalysisListener {
    /**
     * Loaded into the title WebView in bindViews.
     */
    public String typeOneUrl = "https://question.example/zhihu.html?type=1";

    /**
     * Loaded into the content WebView in bindViews, whether or not that view ends up visible.
     */
    public String typeTwoUrl = "https://question.example/zhihu.html?type=2";


    /**
     * Set in bindViews by casting getParentFragment, so this fragment must be nested inside a
     * SubPubFragment; every WebView and JavaScript action goes through it.
     */
    public SubPubFragment subPubFragment;
    public MagicIndicator magicIndicator;
    public CommonNavigator commonNavigator;
    private ViewPagerCompat viewPager;
    private WebView titleWebView;
    private WebView contentWebView;
    /**
     * One label per sub-question, filled in bindViews; getCount treats null as zero pages.
     */
    public String[] titles;
    /**
     * Kept so that a tap while a viewer is already showing reuses it rather than stacking a second
     * one.
     */
    ImageViewerPopupView imageViewer;

    private QuestionNewListBean.QuestionBean questionBean;

    private LinearLayout abbrLayout;
    private RelativeLayout bottomSheetLayout;
    /**
     * Not the raw touch Y but sheet height plus raw Y at ACTION_DOWN, so a later move gives the
     * new height as touchStartY minus the current raw Y.
     */
    private float touchStartY;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Message 0 rebuilds the navigator, then re-selects the current page so the fresh navigator,
     * which starts at position 0, shows it and gets the right colour.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initNavigator();
                magicIndicator.onPageSelected(viewPager.getCurrentItem());
                updateIndicatorColor(viewPager.getCurrentItem());
            }
        }
    };

    /**
     * Creates and installs a new navigator on each call; the indicator only exists after this
     * runs, so updateIndicatorColor must come afterwards. Titles are read through the adapter, so
     * titles must be filled before calling.
     */
    private void initNavigator() {
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.85f);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setLeftPadding(DensityUtils.dip2px(getActivity(), 20));
        commonNavigator.setRightPadding(DensityUtils.dip2px(getActivity(), 20));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //设置指示线形状
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                //设置指示器颜色
                indicator.setColors(SubjectiveNewFragment.this.context.getResources().getColor(R.color.indicatorclipcolor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ScaleTransitionPagerTitleView v = new ScaleTransitionPagerTitleView(context);
                v.setText(titles[index].toString().trim());
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_email_txt_size));
                // Normal and selected colours are the same, so the title colour does not change on
                // selection; the indicator line marks the selected page.
                v.setNormalColor(SubjectiveNewFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                v.setSelectedColor(SubjectiveNewFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving the pager fires its page listener, which syncs the indicator and
                        // its colour.
                        viewPager.setCurrentItem(index);
                    }
                });
                return v;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Acts only when the event's question id matches the sub-question on the current page; answers
     * for other pages are ignored. The answer is stored in the shared questionBean, then the
     * refresh goes through the handler rather than rebuilding here.
     */
    private void onQuestionAnswered(QuestionNewListBean.QuestionBean event) {
        Log.e("debugtag", "SubjectiveNewFragment: " );
        if (!questionBean.getSonQuestion().isEmpty()
                && event.getQuestion_id() == questionBean.getSonQuestion().get(viewPager.getCurrentItem()).getQuestion_id()) {
            questionBean.getSonQuestion().get(viewPager.getCurrentItem()).setUser_answer(event.getUser_answer());
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The bean travels in the arguments under "bean" and is read back in bindViews.
     */
    public static SubjectiveNewFragment newInstance(QuestionNewListBean.QuestionBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        SubjectiveNewFragment subjectiveNewFragment = new SubjectiveNewFragment();
        subjectiveNewFragment.setArguments(bundle);
        return subjectiveNewFragment;
    }

    /**
     * Three states: no answer, a null answer or an empty question_id gives the clip colour;
     * is_right equal to "1" gives the select colour; any other value gives red. Example: an answer
     * with question_id "5" and is_right "0" turns the line red. It writes to whatever indicator
     * the current commonNavigator holds.
     */
    private void updateIndicatorColor(int curpage) {
        QuestionNewListBean.QuestionBean questionBean = this.questionBean.getSonQuestion().get(curpage);

        if (questionBean.getUser_answer() == null || questionBean.getUser_answer().getAnswer() == null || TextUtils.isEmpty(questionBean.getUser_answer().getQuestion_id())) {
            ((LinePagerIndicator) commonNavigator.getPagerIndicator()).setColors(context.getResources().getColor(R.color.indicatorclipcolor));
        } else if (questionBean.getUser_answer().getIs_right().equals("1")) {
            ((LinePagerIndicator) commonNavigator.getPagerIndicator()).setColors(context.getResources().getColor(R.color.indicatorselectcolor));
        } else {
            ((LinePagerIndicator) commonNavigator.getPagerIndicator()).setColors(context.getResources().getColor(R.color.question_red_color));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subjective_new;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        questionBean = (QuestionNewListBean.QuestionBean) getArguments().getSerializable("bean");
        subPubFragment = (SubPubFragment) getParentFragment();
        viewPager = (ViewPagerCompat) holder.findView(R.id.viewpager2_content);
        magicIndicator = (MagicIndicator) holder.findView(R.id.magic_indicator);
        titleWebView = (WebView) holder.findView(R.id.titleweb);
        // The title page loads before the parent configures this view.
        titleWebView.loadUrl(typeOneUrl);
        abbrLayout = (LinearLayout) holder.findView(R.id.abbr);
        bottomSheetLayout = (RelativeLayout) holder.findView(R.id.bottom_sheet1);
        abbrLayout.setOnTouchListener(this);
        subPubFragment.initWebView(titleWebView);
        contentWebView = (WebView) holder.findView(R.id.contentweb);
        contentWebView.setHapticFeedbackEnabled(false);

        contentWebView.loadUrl(typeTwoUrl);
        subPubFragment.initWebView(contentWebView);
        // Page scripts reach JsBridge under the name "jsToNative"; only its @JavascriptInterface
        // method is callable.
        contentWebView.addJavascriptInterface(new JsBridge(), "jsToNative");
        // The content client hands each finished page to the parent; the title client runs the
        // title script and routes links.
        contentWebView.setWebViewClient(new ContentWebViewClient());
        titleWebView.setWebViewClient(new LinkWebViewClient());
        List<BaseViewPagerAdapter.PageInfo> pageInfos = new ArrayList<>();

        /*判断是否存在子题 选择显示指示器的UI逻辑**/
        titles = new String[questionBean.getSonQuestion().size()];


        // With sub-questions the content WebView is hidden and the pager shows them; without, the
        // content WebView shows the question itself.
        if (0 < titles.length) {
            contentWebView.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.VISIBLE);
            holder.findView(R.id.view).setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            contentWebView.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.GONE);
            holder.findView(R.id.view).setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }


        // Each page gets its own bundle carrying one sub-question under "bean"; labels are
        // numbered from 1.
        for (int i = 0; i < questionBean.getSonQuestion().size(); i++) {
            titles[i] = "问题" + (i + 1);
            Bundle bundle_m = new Bundle();
            bundle_m.putSerializable("bean", (Serializable) questionBean.getSonQuestion().get(i));
            pageInfos.add(new BaseViewPagerAdapter.PageInfo("", SubjectNonFragment.class, bundle_m));
        }
        // Built only after the loop so getCount sees the final title count.
        initNavigator();

        //初始化适配器
        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(context, getParentFragmentManager(), pageInfos);
        viewPager.setAdapter(baseViewPagerAdapter);
        // MagicIndicator is not tied to the pager here, so scroll, selection and state events are
        // passed on by hand; selection also recolours the line.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
                updateIndicatorColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

                magicIndicator.onPageScrollStateChanged(i);
            }
        });

        if (questionBean.getSonQuestion().size() > 0) {
            // Guarded because updateIndicatorColor indexes the sub-question list and would fail on
            // an empty one.
            updateIndicatorColor(0);
        }
        // Registered last, because a delivered event drives the handler, which needs the pager and
        // navigator to exist.
        observeAnswerEvents();
    }

    @Override
    public void onAnalysisLoaded() {
        // Analysis is shown in the content WebView, the one that carries JsBridge.
        subPubFragment.loadAnalysis(contentWebView);
    }

    @Override
    public void onAnswerChanged() {
        // Shows the label3 string in the content WebView through the parent.
        String content = getResources().getString(R.string.label3);
        subPubFragment.showLabel(contentWebView, content);
    }

    @Override
    public void onAnalysisRefresh() {

        // The answer is reloaded before the analysis.
        subPubFragment.loadAnswer(contentWebView);
        subPubFragment.loadAnalysis(contentWebView);


    }

    /**
     * Observed with this fragment as lifecycle owner, so delivery stops when it is destroyed; the
     * key must match the one used by the poster.
     */
    public void observeAnswerEvents() {
        LiveEventBus.get("EVENT_MATERIAL_QUESTION_SUCCESS", QuestionNewListBean.QuestionBean.class)
                .observe(this, bean -> onQuestionAnswered(bean));
    }
    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before bindViews ran; both WebViews are
        // released through the parent before the superclass teardown.
        if (subPubFragment != null) {
            subPubFragment.destroyWebView(titleWebView);
            subPubFragment.destroyWebView(contentWebView);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Resizes the bottom sheet while the abbr layout is dragged. Example: height 600 and touch
        // down at raw Y 1000 gives touchStartY 1600; moving to 900 gives 700, so dragging up grows
        // the sheet; moving to 1800 gives -200, clamped to 0 and then to the abbr height plus 100
        // px. Returning true consumes the gesture so the move events keep arriving.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:     //手指按下屏幕

                // 之后在MotionEvent.ACTION_MOVE调整窗口大小时，直接用当前高度减去初始按下的高度就是拖拽的距离
                touchStartY = layoutParams.height + event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:     //手指在屏幕上移动，此事件会不断触发
                int height = (int) (touchStartY - event.getRawY());
                height = Math.max(0, height);
                //不小于最小高度
                height = Math.max(height, abbrLayout.getMeasuredHeight() + 100);

                layoutParams.height = height;
                bottomSheetLayout.setLayoutParams(layoutParams);

                break;
        }
        return true;
    }

    private class ContentWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // These steps run in this order after every finished content page: configure,
            // question, answer, state refresh, then the loaded notice.
            subPubFragment.configureWebView(view);
            subPubFragment.loadQuestion(view);
            subPubFragment.loadAnswer(view);
            subPubFragment.refreshState();
            subPubFragment.onContentLoaded();

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load.
            handler.cancel();
        }
    }


    /**
     * Receives JSON messages of the form {"method": ..., "data": ...} from the content page and
     * dispatches on the method name. Any exception, including malformed JSON, is printed and the
     * message dropped.
     */
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(final String message) {
            // JavaScript calls arrive off the main thread, so the call is reposted to the UI
            // thread before touching views or the parent.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                contentWebView.post(() -> postMessage(message));
                return;
            }
            try {
                JSONObject object = new JSONObject(message);
                if (object.optString("method").equals("comment")) {
                    subPubFragment.openCommentList();
                } else if (object.optString("method").equals("addMark")) {//记笔记
                    subPubFragment.showLabelPopup();
                } else if (object.optString("method").equals("errorRecovery")) {//纠错
                    subPubFragment.openErrorCorrection();
                } else if (object.optString("method").equals("edditAnalysis")) {//我来解析
                    subPubFragment.openComposeAnswer();
                } else if (object.optString("method").equals("analysisComment")) {//解析评论
                    // optString turns a JSON null into the text "null", which is caught here
                    // before data is read as an object.
                    if ("null".equals(object.optString("data"))) {
                        ToastUtils.show("数据异常，无法加载！");
                        return;
                    }
                    AnalySisBean.DataBean dataBean = new AnalySisBean.DataBean();

                    // is_self "1" reuses the parent's own analysis, an empty is_self parses the
                    // sent data, and any other value keeps the blank DataBean.
                    if ("1".equals(object.optJSONObject("data").optString("is_self"))) {
                        dataBean = subPubFragment.question.getmAnalySisBean();

                    } else if ("".equals(object.optJSONObject("data").optString("is_self"))) {
                        dataBean = new Gson().fromJson(object.optString("data"), AnalySisBean.DataBean.class);
                    }

                    AnalySisBean.DataBean finalDataBean = dataBean;
                    //是否匿名，匿名不能进入评论列表
                    if (finalDataBean.getIs_hide() == 1) {
                        subPubFragment.openAnalysis(finalDataBean);
                    } else {
                        Intent intent = new Intent(getActivity(), CommentListActivity.class);
                        intent.putExtra("obj_id", finalDataBean.getId() + "");//解析id
                        // The module type and sid depend on whether the parent's keyName is "sid";
                        // otherwise the sid extra is "0".
                        if (subPubFragment.keyName.equals("sid")) {
                            intent.putExtra("module_type", "2");//课程类型
                            intent.putExtra("sid", subPubFragment.sid + "");//课程ps_id
                        } else {
                            intent.putExtra("module_type", "16");//题目类型
                            intent.putExtra("sid", "0");//课程ps_id
                        }
                        intent.putExtra("keyName", subPubFragment.keyName + "");
                        intent.putExtra("mAnalySisBean", finalDataBean);//解析bean
                        intent.putExtra("havecomment", false);
                        intent.putExtra("haveparsecomment", false);
                        intent.putExtra("flag", 13);
                        startActivity(intent);
                    }
                } else if (object.optString("method").equals("clickImg")) {//解析图片
                    // The data object holds a JSON string array of image URLs under "data" and the
                    // tapped image's position under "index".
                    JSONObject data = object.optJSONObject("data");
                    String enlargejson = data.optString("data");
                    int index = data.optInt("index");
                    List<String> list = new Gson().fromJson(enlargejson, new TypeToken<List<String>>() {
                    }.getType());
                    List<Object> urls = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        urls.add(list.get(i));
                    }
                    // A new viewer is built for each image click unless one is already showing.
                    if (imageViewer == null || !imageViewer.isShow())
                        imageViewer = new com.lxj.xpopup.XPopup.Builder(context).asImageViewer(null, index, urls, null, new ImageLoader());
                    if (!imageViewer.isShow())
                        imageViewer.show();
                } else if (object.optString("method").equals("openVideo")) {
                    // The integer in data is passed straight to the parent's video player.
                    int data = object.optInt("data");
                    subPubFragment.playVideo(data);

                } else if (object.optString("method").equals("requestEvent")) {//禁止viewpager滚动
                    // A true value stops parent views from intercepting touches, so the pager does
                    // not swipe while the page handles the gesture; false gives the touches back.
                    contentWebView.requestDisallowInterceptTouchEvent(object.optBoolean("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Runs the parent's title script once the title page finishes and routes links clicked in it.
     */
    private class LinkWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            subPubFragment.loadTitle(view);


        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links other than http and https go to the system as a VIEW intent; if no app handles
            // it, the error is printed and the link dropped. Returning true in both branches keeps
            // the WebView from loading the link itself.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (view != null && view.getContext() != null) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {
                // Web links load in the same title view.
                view.loadUrl(url);
                return true;
            }

        }
    }

}
