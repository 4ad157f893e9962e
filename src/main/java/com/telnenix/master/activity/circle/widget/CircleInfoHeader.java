/*
 * Shows a post's details as a header view: the title, author avatar and name, school and time,
 * support and oppose counters, comment count, a WebView that renders the post body, and an
 * optional vote list. Use it by building it with the Activity constructor, which wires up the
 * views, then calling setmCircleListener, and only then bindData, because binding and every click
 * handler send requests through that listener. bindData keeps the CircleInfoBean it is given. The
 * click handlers change that same bean in place, redraw from it, and send HttpParams requests.
 * Script in the rendered page calls back into JsBridge to open links or show an image viewer. The
 * WebView is destroyed when the view is detached while its Activity is finishing.
 */
package com.telnenix.master.activity.circle.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.UserCommentInfoActivity;
import com.telnenix.master.activity.circle.api.CircleApi;
import com.telnenix.master.activity.circle.bean.CircleInfoBean;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.popwondow.ProhibitionPopWindow;
import com.telnenix.master.popwondow.ReportPopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.widget.CircleImageView;
import com.telnenix.master.widget.NestedListView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The children come from the inflated layout, which is attached to this RelativeLayout. Every
 * field below is looked up from that layout.
 */
public class CircleInfoHeader extends RelativeLayout {

    private TextView titleView;
    /**
     * Set to null once onDetachedFromWindow destroys the WebView.
     */
    public WebView webView;
    private TextView nameView;
    private TextView timeView;
    private CircleImageView avatarView;
    private TextView replyView;
    private TextView supportView;
    private TextView opposeView;
    private EditText titleEdit;
    /**
     * Holds the last bean passed to bindData. It is null until then, so the menu, avatar and title
     * handlers check for null first. The vote, support and oppose handlers change its counts and
     * flags in place, so later redraws read the edited values.
     */
    private CircleInfoBean circleInfo;
    private Activity activity;
    private TextView errorView;
    private NestedListView optionList;
    /**
     * Must be set before bindData, whose first call into it is showMessage. If it is null, that
     * call throws and the outer catch in bindData skips the rest of the binding.
     */
    private CircleApi circleListener;
    /**
     * Created anew on each bindData that has options. The vote item click and the OK handler call
     * notifyDataSetChanged on it after changing option flags.
     */
    private CommAdapter<CircleInfoBean.DataBean.OptionsBeanX.OptionsBean> optionAdapter;
    private TextView okView;
    private ImageView moreButton;
    private LinearLayout voteLayout;
    private TextView participantView;
    /**
     * Sent as "aid" with every vote and option submission. The admin delete request uses the post
     * id from the bean instead.
     */
    private String activityId;
    /**
     * Inflating with this as the parent returns the parent itself, so this field refers to this
     * header.
     */
    private View rootView;
    private Drawable linkDrawable;
    private SpannableStringBuilder spannableText;
    private float lastX;
    private float lastY;
    /**
     * The single %s is filled by String.format with the body HTML. The img rule shows a bundled
     * placeholder behind images while they load. aOnClick passes the clicked anchor's url
     * attribute to the bridge. prictaction passes the clicked image's index among all img
     * elements. That index matches the position in the bean's image list, because the encoded
     * content can only hold the img tags bindData inserts.
     */
    private static final String HTML_TEMPLATE =
            "<html>" +
                    "<head>" +
                    "<style type=\"text/css\"> " +
                    "img{ background:url('file:///android_res/drawable/imgplacehodel_image.png');}" +
                    "</style>" +
                    "</head>" +
                    "<script type='text/javascript'> " +
                    "function aOnClick( obj ){" +
                    "var aon = document.getElementsByTagName('a'); " +
                    "var alen = aon.length; " +
                    "for(var i=0;i<alen;i++){" +
                    "if(obj==aon[i]){" +
                    "javaScxript.getCoument(obj.getAttribute('url'));" +
                    "}" +
                    "}" +
                    "};  " +
                    "function prictaction( obj ){ " +
                    "var image = document.getElementsByTagName('img'); " +
                    "var imglen = image.length; " +
                    "for(var i=0;i<imglen;i++){" +
                    "if(obj==image[i]){" +
                    "javaScxript.getPrictData(i);" +
                    "}" +
                    "}" +
                    "};   " +
                    "</script>" +
                    "<body style=\"text-align:justify;margin:0;letter-spacing:1.2;line-height:1.4;\">" +
                    "%s" +
                    "</body>" +
                    "</html>";

    /**
     * Chains to the three-argument constructor, which inflates the layout. Views are not looked up
     * on this path.
     */
    public CircleInfoHeader(Context context) {
        this(context, null);
    }

    public CircleInfoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates. initViews is not called, so views and listeners stay unbound unless the
     * Activity constructor is used.
     */
    public CircleInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_circle_info_header, this);
    }

    /**
     * Ten bar colours for vote results, indexed by option position. Positions 10 and above get a
     * random entry instead.
     */
    private int[] voteColors = {R.color.color_vote_item_0, R.color.color_vote_item_1, R.color.color_vote_item_2,
            R.color.color_vote_item_3, R.color.color_vote_item_4, R.color.color_vote_item_5, R.color.color_vote_item_6,
            R.color.color_vote_item_7, R.color.color_vote_item_8, R.color.color_vote_item_9};
    /**
     * Refreshed by bindData with the post's content, title and share URL, but only when the
     * response code is 200.
     */
    public ActivityBean.DataBean.ShareInfoBean shareInfo = new ActivityBean.DataBean.ShareInfoBean();

    /**
     * initViews reads activity and activityId, so both are stored before it runs.
     */
    public CircleInfoHeader(Activity activity, String activityId) {
        this(activity);
        this.activity = activity;
        this.activityId = activityId;
        initViews();
    }

    // 定义缩放函数
    private void scaleImagesToWidth() {
        // Runs as a javascript: URL against the page already loaded. It stretches every img whose
        // id is showimg, which is the id bindData gives each inserted image, to full width with
        // automatic height.
        String jsCode = "javascript:(function(){var objs = " + "document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++)  " + "{var img = objs[i];   " + "if(img.id=='showimg'){ img.style.width = '100%';img.style.height='auto';}}})()";
        webView.loadUrl(jsCode);
    }

    /**
     * Collects the ids of options flagged as selected and sends them with the post id through
     * requestThemeList.
     */
    public void getTopicData() {
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < circleInfo.getData().getOptions().getOptions().size(); i++) {
            if (circleInfo.getData().getOptions().getOptions().get(i).isTrue()) {
                arrayList.add("" + circleInfo.getData().getOptions().getOptions().get(i).getId());
            }
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("aid", activityId);
        // The list's toString is "[3, 7]" for ids 3 and 7, and cutting off the brackets leaves "3,
        // 7". An empty list gives "[]", which becomes an empty string.
        httpParams.put("option_id", "" + arrayList.toString().substring(1, arrayList.toString().length() - 1));
        circleListener.requestThemeList(httpParams);
    }

    public CircleApi getmCircleListener() {
        return circleListener;
    }

    /**
     * Highlights whichever side leads. For example, 5 against 2 turns support green and oppose
     * grey, and a tie greys both.
     */
    public void updateVoteColors(int yesNum, int noNum) {
        if (yesNum > noNum) {
            supportView.setTextColor(activity.getResources().getColor(R.color.green));
            opposeView.setTextColor(activity.getResources().getColor(R.color.gray_light));
        } else if (yesNum < noNum) {
            supportView.setTextColor(activity.getResources().getColor(R.color.gray_light));
            opposeView.setTextColor(activity.getResources().getColor(R.color.font_red));
        } else {
            supportView.setTextColor(activity.getResources().getColor(R.color.gray_light));
            opposeView.setTextColor(activity.getResources().getColor(R.color.gray_light));
        }
    }

    /**
     * Any exception inside the outer try is printed and binding stops there. Views set before the
     * failure keep their new values, and later ones keep their old state.
     */
    public void bindData(CircleInfoBean info) {
        this.circleInfo = info;
        try {
            errorView.setVisibility(View.GONE);
            // Only code 200 fills the views. Any other code just shows the response message as a
            // toast.
            if (this.circleInfo.getCode() == 200) {
                shareInfo.setShare_content(this.circleInfo.getData().getContent());
                shareInfo.setShare_title(this.circleInfo.getData().getTitle());
                shareInfo.setShare_url(this.circleInfo.getData().getShare_url());
                // Passes the collection flag to the listener as a string.
                circleListener.showMessage(this.circleInfo.getData().getIs_collection() + "");
                titleView.setText(this.circleInfo.getData().getTitle());
                GlideLoader.with(avatarView.getContext())
                        .load(this.circleInfo.getData().getAvatar())
                        .dontAnimate()
                        .into(avatarView);
                nameView.setText(this.circleInfo.getData().getNickname());
                // A malformed or empty colour string leaves the name in its default colour.
                try {
                    // A malformed or empty colour string makes parseColor throw.
                    nameView.setTextColor(Color.parseColor(this.circleInfo.getData().getUser_identity_color()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeView.setText(this.circleInfo.getData().getSchool_name() + " " + this.circleInfo.getData().getCtime());
                // A flag of "1" picks the already-supported label. Any other value picks the plain
                // label with the same count.
                if (this.circleInfo.getData().getIs_support().equals("1")) {
                    supportView.setText("已赞同(" + this.circleInfo.getData().getSupport_count() + ")");
                } else {
                    supportView.setText("赞同(" + this.circleInfo.getData().getSupport_count() + ")");
                }
                if (this.circleInfo.getData().getIs_opposition().equals("1")) {
                    opposeView.setText("已反对(" + this.circleInfo.getData().getOpposition_count() + ")");
                } else {
                    opposeView.setText("反对(" + this.circleInfo.getData().getOpposition_count() + ")");
                }
                replyView.setTextColor(activity.getResources().getColor(R.color.font_back));
                replyView.setBackgroundResource(R.drawable.gray_round_bg);
                replyView.setText(this.circleInfo.getData().getComment_count() + " 评论");
                // Both counts must parse as integers. Otherwise parseInt throws, and the body and
                // vote list are not bound.
                updateVoteColors(Integer.parseInt(this.circleInfo.getData().getSupport_count()),
                        Integer.parseInt(this.circleInfo.getData().getOpposition_count()));

                if (this.circleInfo.getData().getContent() != null) {
                    // Escapes markup characters in the raw text so that only the tags inserted
                    // below become HTML. The [image] and [link] tokens hold none of the escaped
                    // characters, so they survive encoding.
                    String html1 = TextUtils.htmlEncode(this.circleInfo.getData().getContent());
                    if (this.circleInfo.getData().getImg_url() != null && this.circleInfo.getData().getImg_url().size() > 0) {
                        String regEx = "\\[image\\]";
                        Pattern pat = Pattern.compile(regEx);
                        Matcher mat = pat.matcher(html1);
                        int k = 0;
                        // The matcher scans the string as it was before any replacement, counting
                        // tokens. Each replaceFirst swaps the earliest token still left, so the
                        // k-th token gets the k-th image. If there are more tokens than images,
                        // get(k) throws and the page is never loaded. Extra images are never
                        // placed.
                        while (mat.find()) {
                            // quoteReplacement stops a $ or backslash in the URL from being read
                            // as a group reference. The src is HTML-encoded so a quote cannot end
                            // the attribute. onerror switches to the placeholder once, then clears
                            // itself so a missing placeholder cannot loop.
                            html1 = html1.replaceFirst("\\[image\\]", Matcher.quoteReplacement(
                                    "<p>" +
                                            "<img id='showimg' onclick='prictaction(this)' style='width: 100%; height: auto;' " +
                                            "src='" + TextUtils.htmlEncode(String.valueOf(this.circleInfo.getData().getImg_url().get(k).getSrc())) +
                                            "' onerror=\"this.src='file:///android_res/drawable/imgplacehodel_image.png';this.onerror=null\"" +
                                            " />" +
                                            "</p>"));
                            k++;
                        }
                    }
                    if (this.circleInfo.getData().getLink() != null && this.circleInfo.getData().getLink().size() > 0) {
                        String link = "\\[link\\]";
                        Pattern pattern = Pattern.compile(link);
                        Matcher matcher = pattern.matcher(html1);
                        int k = 0;
                        while (matcher.find()) {
                            // Links follow the same token-for-entry rule. The target goes into a
                            // custom url attribute, and the href does nothing, so a tap only runs
                            // aOnClick, which hands the URL to the bridge.
                            html1 = html1.replaceFirst("\\[link\\]", Matcher.quoteReplacement(
                                    "<a  style=\"color:#6B400D;text-decoration:none;background:url('file:///android_res/drawable/lianjietu.png');background-size:18px 16px;background-repeat:no-repeat;padding-left:22px;box-sizing:border-box;background-position:0% 50%;word-wrap:break-word;\" onclick='aOnClick(this)' href='javascript:void(0)'  url='" + TextUtils.htmlEncode(String.valueOf(this.circleInfo.getData().getLink().get(k).getUrl())) + "'>" + TextUtils.htmlEncode(String.valueOf(this.circleInfo.getData().getLink().get(k).getTitle())) + "</a>"));
                            k++;
                        }
                    }
                    String data = String.format(HTML_TEMPLATE, html1);
                    // Runs after the template is filled, but the template has no newlines, so only
                    // line breaks from the post text become <br/>.
                    String noBrHtml = data.replaceAll("\n", "<br/>");
                    webView.loadDataWithBaseURL(null, noBrHtml, "text/html", "utf-8", null);
                }
                // When the options object is null, the vote layout keeps whatever visibility it
                // already had.
                if (this.circleInfo.getData().getOptions() != null) {
                    if (this.circleInfo.getData().getOptions().getOptions() != null && this.circleInfo.getData().getOptions().getOptions().size() > 0) {
                        voteLayout.setVisibility(View.VISIBLE);
                        participantView.setText(this.circleInfo.getData().getOptions().getUser_count() + "人参与了投票");

                        // The adapter wraps the bean's own option list, so flags set by the click
                        // handlers appear after notifyDataSetChanged.
                        optionAdapter = new CommAdapter<CircleInfoBean.DataBean.OptionsBeanX.OptionsBean>(this.circleInfo.getData().getOptions().getOptions(), activity,
                                R.layout.activity_weitoupiaoitem) {

                            @Override
                            protected void convert(CommViewHolder holder, CircleInfoBean.DataBean.OptionsBeanX.OptionsBean optionsBean, int position) {
                                TextView toupiaozuoce = (TextView) holder.getView(R.id.tv_background);
                                TextView tv_name = (TextView) holder.getView(R.id.toupiaocontent);
                                ImageView img_check_off = (ImageView) holder.getView(R.id.xuanze);
                                LinearLayout mLineForCheck = (LinearLayout) holder.getView(R.id.lineduihao);
                                TextView abcd = (TextView) holder.getView(R.id.baifenbi);
                                TextView user_check = (TextView) holder.getView(R.id.duigou);
                                tv_name.setText(optionsBean.getTitle());
                                // Before the user votes (is_vote 0), each row shows a checked or
                                // unchecked image. After voting, each row shows a result bar and a
                                // percentage.
                                if (circleInfo.getData().getOptions().getIs_vote() == 0) {
                                    mLineForCheck.setVisibility(View.GONE);
                                    img_check_off.setVisibility(View.VISIBLE);
                                    if (optionsBean.isTrue()) {
                                        img_check_off.setImageResource(R.drawable.toupiaoyixuan);
                                    } else {
                                        img_check_off.setImageResource(R.drawable.toupiaoweixuan);
                                    }
                                } else {
                                    // Marks the row matching the option recorded as the user's
                                    // vote.
                                    if (optionsBean.getId() == circleInfo.getData().getOptions().getVote_option()) {
                                        user_check.setVisibility(View.VISIBLE);
                                    } else {
                                        user_check.setVisibility(View.GONE);
                                    }
                                    mLineForCheck.setVisibility(View.VISIBLE);
                                    img_check_off.setVisibility(View.GONE);
                                    int voteNum = optionsBean.getNums();
                                    float totalNum = 0;
                                    // A participant count of zero divides by 1 instead, giving
                                    // votes times 100. With 3 votes out of 12 users, the result is
                                    // 25.0.
                                    if (circleInfo.getData().getOptions().getUser_count() == 0) {
                                        totalNum = voteNum * 100.0F / 1.0F;
                                    } else {
                                        totalNum = voteNum * 100.0F / circleInfo.getData().getOptions().getUser_count();
                                    }

                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toupiaozuoce.getLayoutParams();
                                    // Bar width is the screen width scaled by the percentage. For
                                    // example, 25 on a 1080-pixel screen gives 270 pixels.
                                    layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * totalNum / 100);
                                    toupiaozuoce.setLayoutParams(layoutParams);

                                    try {
                                        // The random pick happens on every bind, so rows past the
                                        // tenth can change colour each time the list redraws.
                                        if (position > (voteColors.length - 1)) {
                                            Random random = new Random();
                                            toupiaozuoce.setBackgroundResource(voteColors[random.nextInt(voteColors.length)]);
                                        } else {
                                            toupiaozuoce.setBackgroundResource(voteColors[position]);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toupiaozuoce.setBackgroundResource(voteColors[0]);
                                    }
                                    // One decimal, then trimmed. "25.0" shows as 25% and "33.3"
                                    // stays 33.3%.
                                    DecimalFormat df=new DecimalFormat("#0.0");
                                    abcd.setText(trimTrailingZeros(df.format(totalNum)) + "%");
                                }

                            }

                        };
                        optionList.setAdapter(optionAdapter);
                        // Clicks only count before voting. Every option is cleared and the tapped
                        // one is flagged, so at most one stays selected, and the OK button is
                        // shown.
                        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (circleInfo.getData().getOptions().getIs_vote() == 0) {
                                    okView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < circleInfo.getData().getOptions().getOptions().size(); i++) {
                                        circleInfo.getData().getOptions().getOptions().get(i).setTrue(false);
                                    }
                                    circleInfo.getData().getOptions().getOptions().get(position).setTrue(true);
                                    optionAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        voteLayout.setVisibility(View.GONE);
                    }

                }
            } else {
                ToastUtils.show(this.circleInfo.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initViews() {
        linkDrawable = activity.getResources().getDrawable(R.drawable.lianjietu);
        titleView = (TextView) rootView.findViewById(R.id.title);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_tiezi_more);
        avatarView = (CircleImageView) rootView.findViewById(R.id.imgheader);
        nameView = (TextView) rootView.findViewById(R.id.username);
        timeView = (TextView) rootView.findViewById(R.id.timedata);
        titleEdit = (EditText) rootView.findViewById(R.id.titleContent);
        webView = (WebView) rootView.findViewById(R.id.webview);
        errorView = (TextView) rootView.findViewById(R.id.wrongtxt);
        supportView = (TextView) rootView.findViewById(R.id.tv_support);
        opposeView = (TextView) rootView.findViewById(R.id.tv_oppose);
        replyView = (TextView) rootView.findViewById(R.id.tv_reply);
        optionList = (NestedListView) rootView.findViewById(R.id.listOption);
        voteLayout = (LinearLayout) rootView.findViewById(R.id.toupiaolayout);
        participantView = (TextView) rootView.findViewById(R.id.canyuren);
        okView = (TextView) rootView.findViewById(R.id.okTv);
        // JavaScript is needed for the template's click functions and the bridge. Plain file
        // access serves the bundled placeholders, while pages loaded from file URLs are kept from
        // reaching other origins or files.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        webView.setHorizontalScrollBarEnabled(false);//不显示滚动条
        webView.setVerticalScrollBarEnabled(false); // 不显示滚动条
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("utf-8");//设置字符编码
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // On older releases, images start off, and PageLoadClient turns them on once the page
        // finishes loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            settings.setLoadsImagesAutomatically(true);
        else
            settings.setLoadsImagesAutomatically(false);

        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(17);
        webView.setWebViewClient(new PageLoadClient());
        // The name must match the javaScxript object that HTML_TEMPLATE calls.
        webView.addJavascriptInterface(new JsBridge(activity), "javaScxript");
        // Shows the admin menu only when the stored admin preference is exactly "1".
        if ("1".equals(PrefsUtil.get(activity, AppConstants.admin, ""))) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A two-entry menu. Index 0 sends requestCollect with the post id. Index 1 opens
                // the prohibition popup and then the report popup.
                String[] messages = new String[]{"\u5220\u9664", "\u7981\u8a00"};
                new com.lxj.xpopup.XPopup.Builder(activity)
                        .asCenterList("\u8bf7\u9009\u62e9", messages, new OnSelectListener() {
                            @Override
                            public void onSelect(int i, String s) {
                                // The menu can be opened before any data is bound, so a tap
                                // without a bean does nothing.
                                if (circleInfo == null) return;
                                if (i == 0) {
                                    HttpParams httpParams = new HttpParams();
                                    httpParams.put("aid", circleInfo.getData().getId());
                                    circleListener.requestCollect(httpParams);
                                } else {
                                    ProhibitionPopWindow prohibitionPopWindow = new ProhibitionPopWindow(activity);
                                    new com.lxj.xpopup.XPopup.Builder(activity)
                                            .moveUpToKeyboard(false)
                                            .asCustom(prohibitionPopWindow).show();
                                    // The listener is attached after show. The chosen day is
                                    // captured by the report callback below, so both choices go
                                    // out in one request.
                                    prohibitionPopWindow.setmProhibitionListener(new ProhibitionPopWindow.OnProhibitionSelectListener() {
                                        @Override
                                        public void onSelected(String day) {
                                            ReportPopWindow reportPopWindow = new ReportPopWindow(activity);
                                            new com.lxj.xpopup.XPopup.Builder(activity)
                                                    .moveUpToKeyboard(false)
                                                    .asCustom(reportPopWindow).show();
                                            reportPopWindow.setmReportListener(new ReportPopWindow.OnReportSelectListener() {
                                                @Override
                                                public void onSelected(String season_id) {
                                                    // Sends the author id, the chosen season id, the day
                                                    // from the first popup and type "2" through
                                                    // requestChildColumns.
                                                    HttpParams httpParams = new HttpParams();
                                                    httpParams.put("target_user_id", circleInfo.getData().getAuthor_id());
                                                    httpParams.put("season_id", season_id);
                                                    httpParams.put("day", day);
                                                    httpParams.put("type", "2");
                                                    circleListener.requestChildColumns(httpParams);
                                                }
                                            });
                                        }

                                    });
                                }
                            }
                        })
                        .show();

            }
        });
        // Opens the author's page, passing the author id as a string "user_id" extra.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleInfo == null) return;
                Intent intent = new Intent(activity, UserCommentInfoActivity.class);
                intent.putExtra("user_id", circleInfo.getData().getAuthor_id() + "");
                activity.startActivity(intent);
            }
        });
        // Tapping the title opens the same author page as the avatar.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleInfo == null) return;
                Intent intent = new Intent(activity, UserCommentInfoActivity.class);
                intent.putExtra("user_id", circleInfo.getData().getAuthor_id() + "");
                activity.startActivity(intent);
            }
        });
        // Records the vote locally before sending it. The selected option's count and the
        // participant count each go up by one, for example 4 of 9 becomes 5 of 10. The option is
        // saved as the user's vote. Setting is_vote to 1 makes the adapter switch to result bars.
        // getTopicData runs last, while the selection flags are still set. Any failure, such as no
        // bound bean, is caught and printed.
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    for (int i = 0; i < circleInfo.getData().getOptions().getOptions().size(); i++) {
                        if (circleInfo.getData().getOptions().getOptions().get(i).isTrue()) {
                            int num = circleInfo.getData().getOptions().getOptions().get(i).getNums();
                            circleInfo.getData().getOptions().setVote_option(circleInfo.getData().getOptions().getOptions().get(i).getId());
                            circleInfo.getData().getOptions().getOptions().get(i).setNums(num + 1);
                        }
                    }
                    int num = circleInfo.getData().getOptions().getUser_count();
                    circleInfo.getData().getOptions().setUser_count(num + 1);
                    circleInfo.getData().getOptions().setIs_vote(1);
                    participantView.setText(circleInfo.getData().getOptions().getUser_count() + "人参与了投票");
                    okView.setVisibility(View.GONE);
                    optionAdapter.notifyDataSetChanged();
                    getTopicData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Support and oppose cannot both be active, so a tap on support does nothing while
        // opposition is on. The bean is updated before the request is sent.
        supportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (circleInfo.getData().getIs_opposition().equals("1")) {
                        return;
                    }
                    if (circleInfo.getData().getIs_support().equals("1")) {
                        circleInfo.getData().setIs_support("0");
                        String support_count = circleInfo.getData().getSupport_count();
                        // An empty count counts as zero.
                        if (TextUtils.isEmpty(support_count)) {
                            support_count = "0";
                        }

                        // Removing support never takes the count below zero. A count of "0" stays
                        // "0".
                        if (Integer.parseInt(support_count) > 0) {
                            circleInfo.getData().setSupport_count("" + (Integer.parseInt(support_count) - 1));
                        } else {
                            circleInfo.getData().setSupport_count(support_count);
                        }
                        supportView.setText("赞同(" + circleInfo.getData().getSupport_count() + ")");
                        sendVote(1, 2);
                    } else {
                        circleInfo.getData().setIs_support("1");
                        String support_count = circleInfo.getData().getSupport_count();
                        if (TextUtils.isEmpty(support_count)) {
                            support_count = "0";
                        }
                        circleInfo.getData().setSupport_count("" + (Integer.parseInt(support_count) + 1));
                        // Animation variant 0 belongs to support and 1 to oppose.
                        ClickUtils.playClickAnimation(view,0);
                        supportView.setText("已赞同(" + circleInfo.getData().getSupport_count() + ")");
                        sendVote(1, 1);
                    }

                    // Recolours from the updated counts so the leading side is highlighted.
                    updateVoteColors(Integer.parseInt(circleInfo.getData().getSupport_count()),
                            Integer.parseInt(circleInfo.getData().getOpposition_count()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Mirrors the support handler with type 2. A tap is ignored while support is active.
        opposeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (circleInfo.getData().getIs_support().equals("1")) {
                        return;
                    }
                    if (circleInfo.getData().getIs_opposition().equals("1")) {
                        circleInfo.getData().setIs_opposition("0");
                        String opposition_count = circleInfo.getData().getOpposition_count();
                        if (TextUtils.isEmpty(opposition_count)) {
                            opposition_count = "0";
                        }
                        // Removing opposition never takes the count below zero.
                        if (Integer.parseInt(opposition_count) > 0) {
                            circleInfo.getData().setOpposition_count("" + (Integer.parseInt(opposition_count) - 1));
                        } else {
                            circleInfo.getData().setOpposition_count(opposition_count);
                        }
                        opposeView.setText("反对(" + circleInfo.getData().getOpposition_count() + ")");
                        sendVote(2, 2);
                    } else {
                        circleInfo.getData().setIs_opposition("1");
                        String opposition_count = circleInfo.getData().getOpposition_count();
                        if (TextUtils.isEmpty(opposition_count)) {
                            opposition_count = "0";
                        }
                        circleInfo.getData().setOpposition_count("" + (Integer.parseInt(opposition_count) + 1));
                        ClickUtils.playClickAnimation(view,1);
                        opposeView.setText("已反对(" + circleInfo.getData().getOpposition_count() + ")");
                        sendVote(2, 1);
                    }
                    updateVoteColors(Integer.parseInt(circleInfo.getData().getSupport_count()),
                            Integer.parseInt(circleInfo.getData().getOpposition_count()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one support or oppose change for this post through requestFollow. For example,
     * cancelling an opposition sends type 2 and flag 2.
     */
    public void sendVote(int type, int flag) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("aid", "" + activityId);// 动态id
        httpParams.put("type", "" + type);// 操作类型 1 点赞 2 反对
        httpParams.put("flag", "" + flag);// 操作 1点赞或反对 2取消点赞或反对
        circleListener.requestFollow(httpParams);
    }

    /**
     * Completes the deferred image loading set up in initViews.
     */
    public class PageLoadClient extends WebViewClient {

        /**
         * 页面加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only changes the setting if it is still off, so on KitKat and later this does
            // nothing.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        /**
         * 页面开始加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getCoument(String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent();
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getPrictData(int position) {
            if (circleInfo.getData().getImg_url() != null && circleInfo.getData().getImg_url().size() > 0 && position < circleInfo.getData().getImg_url().size()) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < circleInfo.getData().getImg_url().size(); i++) {
                    list.add(circleInfo.getData().getImg_url().get(i).getSrc());
                }
                // The bridge runs on the WebView's own thread, so the viewer is built and shown on
                // the main thread.
                activity.runOnUiThread(() -> new com.lxj.xpopup.XPopup.Builder(activity)
                        .asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoader())
                        .setImageUrls(list)
                        .setSrcView(null, position)
                        .show());
            }
        }
    }

    /**
     * Drops zeros after a decimal point, then a dangling point. "12.50" becomes "12.5", "25.0"
     * becomes "25", and "100" is left alone because it has no point. Null or empty input returns
     * "0". A point at index 0, as in ".50", skips trimming.
     */
    public String trimTrailingZeros(String var) {
        if (var == null || var.equals("")) {
            var = "0";
            return var;
        }
        if (var.indexOf(".") > 0) {
            //正则表达
            var = var.replaceAll("0+?$", "");//去掉多余的0
            var = var.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return var;
    }

    /**
     * 移除view
     */
    @Override
    protected void onDetachedFromWindow() {
        // Does nothing unless the Activity is finishing, so a detach while the Activity stays
        // alive keeps the WebView for reuse.
        super.onDetachedFromWindow();
        boolean isDestroy = activity.isFinishing();
        if (!isDestroy) {
            return;
        }
        if (webView != null) {
            // The WebView is removed from its parent before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // 释放资源
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    /**
     * Sets the listener that bindData and every request-sending handler call.
     */
    public void setmCircleListener(CircleApi mCircleListener) {
        this.circleListener = mCircleListener;
    }
}
