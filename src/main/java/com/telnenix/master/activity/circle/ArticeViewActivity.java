/*
 * Shows one circle post received through the "data" intent extra: its header, support, oppose and
 * reply counts, a rich-text body, and an optional vote. initView reads the bean and calls init,
 * which binds views, handles the back button and loads the link icon before calling fillData.
 * fillData rewrites the body's "[image]" and "[link]" markers, builds a SpannableStringBuilder
 * with link icons and click spans, then loadImageSpans starts asynchronous Glide loads that lay
 * ImageSpans over bracketed URLs and set the text again as each picture arrives. The vote list
 * shows either choice icons or percentage bars, depending on whether the user has voted.
 */
package com.telnenix.master.activity.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.bean.CircleInfoBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.DrawableSpan;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.interfaceIml.SimpleCallback;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.widget.CircleImageView;
import com.telnenix.master.widget.NestedListView;
import com.telnenix.master.widget.ColoredClickSpan;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Read-only post screen; all content comes from the serialized bean, and the event subscriber does
 * nothing.
 */
public class ArticeViewActivity extends BaseActivity {

    private TextView typeView;
    private ImageView backView;

    private TextView supportView;
    private TextView opposeView;
    private TextView replyView;
    private ImageView shareView;
    private ImageView collectView;

    private TextView okView;
    private TextView extraTextView;

    private TextView titleView;
    private TextView nicknameView;
    private TextView timeView;
    private CircleImageView avatarView;
    private TextView contentView;

    private LinearLayout voteLayout;

    private TextView voteCountView;
    private NestedListView optionListView;

    /**
     * Post being shown, taken from the intent in initView; fillData and the adapter read it
     * directly and assume it is non-null.
     */
    private CircleInfoBean.DataBean dataBean;
    private CommAdapter<CircleInfoBean.DataBean.OptionsBeanX.OptionsBean> optionsAdapter;

    /**
     * Body text shared by fillData, loadImageSpans and the Glide callbacks, which add image spans
     * to it after the first setText.
     */
    private SpannableStringBuilder contentBuilder;
    /**
     * One drawable reused by every link span, so all link icons share the bounds set in fillData.
     */
    private Drawable linkIcon;

    /**
     * Ten bar colours indexed by option position; positions past the last one get a random colour
     * from this set.
     */
    private int[] voteColors = {
            R.color.color_vote_item_0,
            R.color.color_vote_item_1,
            R.color.color_vote_item_2,
            R.color.color_vote_item_3,
            R.color.color_vote_item_4,
            R.color.color_vote_item_5,
            R.color.color_vote_item_6,
            R.color.color_vote_item_7,
            R.color.color_vote_item_8,
            R.color.color_vote_item_9
    };

    /**
     * Needs init to have bound every view and loaded linkIcon first, since it uses both without
     * null checks.
     */
    public void fillData() {
        titleView.setText(dataBean.getTitle());

        Glide.with(appContext).load(dataBean.getAvatar()).into(avatarView);
        nicknameView.setText(dataBean.getNickname());
        timeView.setText(dataBean.getSchool_name() + " " + dataBean.getCtime());
        // The flags are compared as the string "1"; any other value shows the plain label with the
        // count.
        if (dataBean.getIs_support().equals("1")) {
            supportView.setText("已赞同(" + dataBean.getSupport_count() + ")");
        } else {
            supportView.setText("赞同(" + dataBean.getSupport_count() + ")");
        }
        if (dataBean.getIs_opposition().equals("1")) {
            opposeView.setText("已反对(" + dataBean.getOpposition_count() + ")");
        } else {
            opposeView.setText("反对(" + dataBean.getOpposition_count() + ")");
        }
        replyView.setText("回复(" + dataBean.getComment_count() + ")");


        // A null body skips all span work, leaving contentView as the layout defines it.
        if (dataBean.getContent() != null) {
            String sourceContent = dataBean.getContent();
            String content = sourceContent;
            // String.replace rewrites every remaining "[image]" at once, using the URL at index k,
            // or index 0 when k runs past the list; the brackets are kept so loadImageSpans can
            // find the URL later.
            if (dataBean.getImg_url() != null && dataBean.getImg_url().size() > 0) {
                Pattern pattern = Pattern.compile("\\[image\\]");
                Matcher matcher = pattern.matcher(content);
                int k = 0;
                while (matcher.find()) {
                    try {
                        content = content.replace(matcher.group(0), "[" + dataBean.getImg_url().get(k).getSrc() + "]");
                    } catch (Exception e) {
                        content = content.replace(matcher.group(0), "[" + dataBean.getImg_url().get(0).getSrc() + "]");
                    }
                    k++;
                }
            }
            if (dataBean.getLink() != null && dataBean.getLink().size() > 0) {
                Pattern pattern = Pattern.compile("\\[link\\]");
                // This matcher keeps scanning the string as it was before the loop, so its offsets
                // must be shifted to match the rewritten content.
                Matcher matcher = pattern.matcher(content);
                int k = 0;
                // Stops once every link has been used, so extra "[link]" markers stay as plain
                // text.
                while (matcher.find() && k < dataBean.getLink().size()) {
                    // m is the total length already inserted for earlier links, and k * 6 removes
                    // the six characters of each "[link]" already replaced.
                    int m = 0;
                    for (int g = 0; g < k; g++) {
                        m += ("&1000" + g + "" + dataBean.getLink().get(g).getTitle()).length();
                    }
                    // Example: "a[link]b[link]" with titles X and Y becomes "a&10000Xb[link]"; the
                    // second match at 8..14 shifts by 7 - 6 to 9..15, giving "a&10000Xb&10001Y".
                    content = content.substring(0, matcher.start() + m - k * 6) + "&1000" + k + "" + dataBean.getLink().get(k).getTitle() + content.substring(matcher.end() + m - k * 6, content.length());
                    k++;
                }

            }
            // The builder's text equals content, so offsets found in content are valid span
            // positions.
            contentBuilder = new SpannableStringBuilder(content + "");
            if (dataBean.getLink() != null && dataBean.getLink().size() > 0) {
                final Paint.FontMetrics fm = contentView.getPaint().getFontMetrics();
                // Example: for a 40x40 icon with text height 30, iconWidth is 30 and the bounds
                // become 18x18, three fifths of the line height.
                final int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
                final int iconWidth = linkIcon.getIntrinsicWidth() * textHeight / linkIcon.getIntrinsicHeight();
                linkIcon.setBounds(0, 0, iconWidth / 5 * 3, textHeight / 5 * 3);
                for (int k = 0; k < dataBean.getLink().size(); k++) {
                    // Quoting makes regex characters in a title match literally; only the first
                    // occurrence of each marker gets spans.
                    Pattern pattern = Pattern.compile(Pattern.quote("&1000" + k + dataBean.getLink().get(k).getTitle()));
                    Matcher matcher = pattern.matcher(content);

                    if (matcher.find()) {
                        final DrawableSpan imgSpan = new DrawableSpan(linkIcon, DynamicDrawableSpan.ALIGN_BASELINE);
                        // Copied into a final local so the click callback opens link k.
                        final int s = k;
                        // The icon covers just the "&1000" + k prefix, e.g. six characters for k =
                        // 0, so the prefix is drawn as the icon and the title stays visible.
                        contentBuilder.setSpan(imgSpan, matcher.start(), matcher.start() + ("1000" + k).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Tapping the title opens WebLongSaveActivity with that link's URL and
                        // title as extras.
                        ColoredClickSpan span = new ColoredClickSpan(new SimpleCallback() {
                            @Override
                            public void onComplete() {
                                Intent intent = new Intent(ArticeViewActivity.this, WebLongSaveActivity.class);
                                intent.putExtra("web_url", dataBean.getLink().get(s).getUrl());
                                intent.putExtra("title", dataBean.getLink().get(s).getTitle());
                                startActivity(intent);
                            }
                        }, true);
                        // The click span starts right after the prefix and ends with the title.
                        contentBuilder.setSpan(span, matcher.start() + ("&1000" + k).length(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A fully transparent highlight keeps the tapped text from being tinted;
                        // LinkMovementMethod lets the click spans receive taps.
                        contentView.setHighlightColor(Color.parseColor("#00ffffff"));
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }

            }
            // Pictures load asynchronously, so the text is shown now without them and set again in
            // each load callback.
            loadImageSpans();
            contentView.setText(contentBuilder);
            contentView.requestLayout();
        }
        // When options is null the vote section keeps its layout visibility; an empty option list
        // hides it.
        if (dataBean.getOptions() != null) {

            if (dataBean.getOptions().getOptions() != null && dataBean.getOptions().getOptions().size() > 0) {
                voteLayout.setVisibility(View.VISIBLE);
                voteCountView.setText(dataBean.getOptions().getUser_count() + "人参与了投票");
                optionsAdapter = new CommAdapter<CircleInfoBean.DataBean.OptionsBeanX.OptionsBean>(dataBean.getOptions().getOptions(), appContext, R.layout.activity_weitoupiaoitem) {
                    @Override
                    protected void convert(CommViewHolder holder, CircleInfoBean.DataBean.OptionsBeanX.OptionsBean item, final int position) {
                        TextView bg = holder.getView(R.id.tv_background);
                        TextView voteContent = holder.getView(R.id.toupiaocontent);
                        ImageView checkIcon = holder.getView(R.id.xuanze);
                        LinearLayout showVoteInfoLayout = holder.getView(R.id.lineduihao);
                        TextView binfenbiTv = holder.getView(R.id.baifenbi);
                        TextView checkTv = holder.getView(R.id.duigou);
                        voteContent.setText(item.getTitle());
                        // Before voting only the choice icon shows, filled when item.isTrue() is
                        // set.
                        if (dataBean.getOptions().getIs_vote() == 0) {  //未投票
                            showVoteInfoLayout.setVisibility(View.GONE);
                            checkIcon.setVisibility(View.VISIBLE);
                            if (item.isTrue()) {
                                checkIcon.setImageResource(R.drawable.toupiaoyixuan);
                            } else {
                                checkIcon.setImageResource(R.drawable.toupiaoweixuan);
                            }
                        } else {    //已投票

                            // After voting the tick appears only on the option whose id equals the
                            // recorded vote_option.
                            if (item.getId() == dataBean.getOptions().getVote_option()) {
                                checkTv.setVisibility(View.VISIBLE);
                            } else {
                                checkTv.setVisibility(View.GONE);
                            }
                            showVoteInfoLayout.setVisibility(View.VISIBLE);
                            checkIcon.setVisibility(View.GONE);

                            int item_num = item.getNums();
                            int sum = dataBean.getOptions().getUser_count();

                            // Share of all voters: 3 votes of 12 gives 25.0; with no voters the
                            // count is divided by 1 instead of 0.
                            float bfb = 0;
                            if (sum == 0) {
                                bfb = (100f * (float) item_num) / 1f;
                            } else {
                                bfb = (100f * (float) item_num) / sum;
                            }

                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bg.getLayoutParams();
                            // Bar width is that share of the full screen width, e.g. 25% of 1080
                            // px is 270 px.
                            layoutParams2.width = (int) (getResources().getDisplayMetrics().widthPixels * bfb / 100f);
                            bg.setLayoutParams(layoutParams2);
                            try {
                                // Positions 0 to 9 get fixed colours; later rows pick one at
                                // random, so their colour can change when the row is rebound.
                                if (position > voteColors.length - 1) {
                                    bg.setBackgroundResource(voteColors[new Random().nextInt(voteColors.length)]);
                                } else {
                                    bg.setBackgroundResource(voteColors[position]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                bg.setBackgroundResource(voteColors[0]);
                            }

                            // One decimal place, then trimZeros turns "25.0" into "25" and leaves
                            // "33.3" unchanged.
                            DecimalFormat decimalFormat = new DecimalFormat("#0.0");

                            binfenbiTv.setText(trimZeros(decimalFormat.format(bfb)) + "%");

                        }

                    }
                };

                optionListView.setAdapter(optionsAdapter);
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    }
                });
            } else {
                voteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the finished builder text; any exception here is printed and the body stays without
     * pictures.
     */
    public void loadImageSpans() {

        try {
            if (dataBean.getImg_url() != null && dataBean.getImg_url().size() > 0) {
                String content = contentBuilder.toString();
                // Matches any bracketed text, so only groups containing "http" are treated as
                // image URLs.
                Pattern pattern = Pattern.compile("\\[[^\\]]+\\]");
                Matcher matcher = pattern.matcher(content);
                int k = 0;
                while (matcher.find()) {
                    if (matcher.group().contains("http")) {
                        // The k-th URL match takes img_url entry k, or entry 0 once k passes the
                        // list; the URL in the text itself is not used.
                        loadImageSpan(dataBean.getImg_url().get(k < dataBean.getImg_url().size() ? k : 0).getSrc(), matcher.start(), matcher.end());
                        k++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start and end are offsets in contentBuilder, captured when the load begins and applied when
     * the bitmap arrives.
     */
    public void loadImageSpan(String src, final int start, final int end) {

        Glide.with(this)
                .asBitmap()
                .load(src)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Example: a 1080 px screen with 30 px padding on each side gives width
                        // 1020, and a 500x1000 bitmap then gets height 2040 to keep its aspect
                        // ratio.
                        int width = ClickUtils.getScreenWidth(getApplicationContext()) - contentView.getPaddingLeft() - contentView.getPaddingRight();
                        int height = resource.getHeight() * width / resource.getWidth();
                        // Heights above 4096 are clamped to 4090 and the width is not reduced, so
                        // very tall images are drawn squashed.
                        if (height > 4096) {
                            height = 4090;
                        }
                        Drawable drawable = new BitmapDrawable(resource);
                        drawable.setBounds(0, 0, width, height);
                        final ImageSpan imgSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                        // The image span covers the bracketed URL, so the picture replaces that
                        // text on screen.
                        contentBuilder.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Image ranges also get a click span whose onClick does nothing.
                        ClickableSpan mMyClickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                            }
                        };
                        contentBuilder.setSpan(mMyClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        // Each finished load sets the whole builder again, so it also shows images
                        // already applied by earlier callbacks.
                        contentView.setText(contentBuilder);
                        contentView.requestLayout();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Expects a serialized CircleInfoBean.DataBean under "data"; if it is missing, fillData
        // fails on its first field access.
        dataBean = (CircleInfoBean.DataBean) this.getIntent().getSerializableExtra("data");
        init();
    }

    /**
     * Strips trailing fractional zeros and then a bare trailing point; null or empty input gives
     * "0".
     */
    public String trimZeros(String data) {
        if (data == null || data.equals("")) {
            data = "0";
            return data;
        }
        // The dot check stops integers such as "10" from losing their zeros; "10.0" becomes "10."
        // and then "10".
        if (data.indexOf(".") > 0) {
            data = data.replaceAll("0+?$", "");
            data = data.replaceAll("[.]$", "");
        }
        return data;
    }

    /**
     * Order matters: views and linkIcon must be set before fillData runs, because it uses them at
     * once.
     */
    public void init() {
        typeView=findViewById(R.id.tiezileixing);
        supportView = findViewById(R.id.tv_support);
        opposeView = findViewById(R.id.tv_oppose);
        replyView = findViewById(R.id.tv_reply);
        backView = findViewById(R.id.include_btn_left);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        voteLayout = findViewById(R.id.toupiaolayout);
        optionListView = findViewById(R.id.listOption);
        voteCountView = findViewById(R.id.canyuren);
        okView = findViewById(R.id.okTv);
        titleView = findViewById(R.id.title);
        nicknameView = findViewById(R.id.username);
        timeView = findViewById(R.id.timedata);
        avatarView = findViewById(R.id.imgheader);
        contentView = findViewById(R.id.titleContent);
        linkIcon = getApplicationContext().getResources().getDrawable(R.drawable.lianjietu);

        fillData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_artice_view;
    }

    @Override
    public void initData() {

    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String data) {
    }


}
