/*
 * Shows one answered question from the fragment arguments: the title and image, the options marked
 * by comparing the user's answer with the correct one, a star difficulty derived from all users'
 * correct rate, answer statistics, optional media pages, and the answer, explanation, outline and
 * restore texts. bindViews reads the arguments, registers on the event bus and then calls
 * bindContent, which wires the views in one pass. bindContent calls applyRestoreImageSpans last,
 * for the restore text only. Taps on three layout panels are not handled here but posted as String
 * tags on the event bus. The registration made in bindViews is undone in onDestroy.
 */
package com.telnenix.master.activity.questionsheet.estimater.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.eventbus.EventBusUtil;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.questionsheet.adapter.QuestionVideoViewpagerAdapter;
import com.telnenix.master.activity.questionsheet.estimater.adapter.SubCeshiDaAdapter;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.popwondow.EnglishPopwindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DrawableSpan;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.SpanBuilder;
import com.telnenix.master.utils.interfaceIml.SimpleCallback;
import com.telnenix.master.widget.ColoredClickSpan;
import com.telnenix.master.widget.CirclePoint;
import com.telnenix.master.widget.NestedListView;
import com.lxj.xpopup.XPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance binds its question once, in bindViews; the fields below are filled there and read
 * by bindContent and by the click listeners it installs.
 */
public class SubjectQuestionFragment extends BaseFragment {
    /**
     * Read from the "questionBean" argument; bindContent calls getType() on it outside any try
     * block, so the argument must be present before binding.
     */
    private QuestionBean.DataBean questionBean;
    private RelativeLayout entjLayout;
    private RelativeLayout pmLayout;
    private RelativeLayout lbLayout;
    /**
     * Placed into every restore image URL built by applyRestoreImageSpans.
     */
    private String examId;
    /**
     * Shown after the question number in the "number/total" header of type "10" questions.
     */
    private String totalCount;
    private TextView commentButton;
    TextView catView;
    /**
     * When true, bindContent hides entjLayout and pmLayout.
     */
    boolean isTestEntrance;
    private double rightScore;
    private double wrongScore;
    /**
     * Icon drawn after each page reference in the restore text; one instance is shared by all
     * those spans, and its bounds are reset from the target TextView's font on each call.
     */
    private Drawable placeholderDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_subda_item;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View parent) {

        // Paired with the unregister in onDestroy.
        EventBusUtil.getInstance(getActivity()).register(this);
        // The weak reference wraps the field's own current value, so get() returns exactly the
        // field; the effect is that the drawable is loaded only while the field is still null and
        // the existing instance is kept otherwise.
        WeakReference<Drawable> weakDrawable=new WeakReference<Drawable>(placeholderDrawable);
        if (weakDrawable.get()==null){
            placeholderDrawable=getActivity().getResources().getDrawable(R.drawable.huanyuan);
        }else {
            placeholderDrawable=weakDrawable.get();
        }
        // All four arguments must be read before bindContent, which uses questionBean, totalCount
        // and isTestEntrance directly and examId through applyRestoreImageSpans.
        questionBean = (QuestionBean.DataBean) getArguments().getSerializable("questionBean");
        examId = getArguments().getString("exam_id");
        totalCount = getArguments().getString("total");
        isTestEntrance=getArguments().getBoolean("isTestEntrance",false);
        bindContent(holder);
    }


    /**
     * Renders textContent into tv: each page reference gets a click span plus an icon on a
     * character inserted right after it, and tapping any reference opens an image viewer over all
     * reference images, starting at that reference's own image. Remarks containing 对 ("correct")
     * or 错 ("wrong") are bolded black, and the first six characters, the bracketed label the
     * caller prefixes, are red.
     */
    public void  applyRestoreImageSpans(final String textContent,TextView tv,final String outlineId){


        String oldText = textContent;
        // Matches an ASCII or full-width opening parenthesis, an optional run of CJK ideographs,
        // "P" and digits, an optional "-" part whose "P" and digits are each optional, then either
        // closing parenthesis; for example "(P12)" or "（见P3-5）".
        Pattern PIC_PATTERN = Pattern.compile("[\\(（]"
                + "([\\u4E00-\\u9FA5]+)?"
                + "P[0-9]+"
                + "(-P?([0-9]+)?)?+"
                + "[\\)）]");
        // The matcher keeps scanning the string it was created on, so although oldText is
        // reassigned in the loop, its offsets always refer to the text before any insertion.
        Matcher matcher = PIC_PATTERN.matcher(oldText);
        ColorStateList csl = getActivity().getResources().getColorStateList(R.color.app_theme_red);
        ColorStateList keywordCsl = getActivity().getResources().getColorStateList(R.color.black);
        final ArrayList<String> strlist = new ArrayList<>();

        // Counts insertions made so far; it shifts each original offset into the grown oldText and
        // numbers the images from 1. Example: matches ending at 5 and 12 put "&" at 5, then at 12
        // + 1 = 13.
        int test = 0;
        while (matcher.find()) {
            String key = matcher.group();

            // insert a placeholder character after each page reference for the image span
            oldText = oldText.substring(0, matcher.end(0) + test)
                    + "&"
                    + oldText.substring(matcher.end(0) + test,
                    oldText.length());


            // The key loses its enclosing parentheses; with appId "a", examId "7", outlineId "9"
            // and a second match "(P12-13)", the URL ends in "a/7-9-P12-13-2.jpg".
            strlist.add("https://app-files.example/" + "exam/restore/" + PrefsUtil.get(getActivity(), AppConstants.appId, "") + "/" + examId + "-" + outlineId + "-" + key.substring(1, key.length() - 1) + "-" + (test+1)+".jpg");

            test++;
        }


        // The pattern cannot match "&", so this second pass finds the same references in the same
        // order, now at shifted offsets, and its nth match lines up with the nth URL in strlist.
        Matcher matcher2 = PIC_PATTERN.matcher(oldText);
        SpannableStringBuilder sp = new SpannableStringBuilder(oldText);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
        // Six characters cover the bracketed label the caller always prepends, so the text is
        // never shorter than this span.
        sp.setSpan(textAppearanceSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextPaint.FontMetrics fontMetrics = tv.getPaint().getFontMetrics();
        // Icon height is the font's descent minus top plus 2 px; width keeps the drawable's aspect
        // ratio, then both are cut to four fifths with integer division first. Example: height 40
        // and a 60x30 drawable give width 80 and bounds 64x32; height 41 also gives 32.
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        int fontWidth = fontHeight * placeholderDrawable.getIntrinsicWidth() / placeholderDrawable.getIntrinsicHeight();
        placeholderDrawable.setBounds(0, 0, fontWidth / 5 * 4, fontHeight / 5 * 4);
        int index = 0;
        while (matcher2.find()) {
            // Placed on the single "&" inserted right after this reference.
            sp.setSpan(new DrawableSpan(placeholderDrawable, 1), matcher2.end(0), matcher2.end(0)+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Captured per match so each click opens the viewer at its own image rather than the
            // last index.
            final int finalIndex = index;
            sp.setSpan(new ColoredClickSpan(new SimpleCallback() {
                @Override
                public void onComplete() {
                    // The URLs are copied into a List<Object> to pass to setImageUrls.
                    final List<Object> list = new ArrayList<>();

                    for (int i=0;i<strlist.size();i++){
                        list.add(strlist.get(i));
                    }
                    // No source view is given, only the start position, so the viewer opens at
                    // finalIndex within the full list.
                    new XPopup.Builder(getActivity())
                            .enableDrag(false)
                            .asImageViewer(null,R.drawable.imgplacehodel_image, new ImageLoader()).setImageUrls(list).setSrcView(null, finalIndex).show();
                }
            }), matcher2.start(0), matcher2.end(0),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Needed for the click spans to receive taps; it is set only when at least one
            // reference exists.
            tv.setMovementMethod(LinkMovementMethod.getInstance());

            index++;

        }

        // Zero or more opening parentheses, any one character, one or more letters A–E, optional
        // whitespace, 对, then lazily up to the first closing parenthesis; "（A对）" is bolded whole.
        // It scans oldText, which already holds the inserted "&" characters, so offsets match sp.
        Matcher matcher3 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]").matcher(oldText);
        while (matcher3.find()) {
            TextAppearanceSpan textAppearanceSpanF = new TextAppearanceSpan(null, Typeface.BOLD, 0, keywordCsl, null);
            sp.setSpan(textAppearanceSpanF, matcher3.start(0), matcher3.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Same shape as the pattern above, with 错 in place of 对.
        Matcher matcher4 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]").matcher(oldText);
        while (matcher4.find()) {
            TextAppearanceSpan textAppearanceSpanF = new TextAppearanceSpan(null, Typeface.BOLD, 0, keywordCsl, null);
            sp.setSpan(textAppearanceSpanF, matcher4.start(0), matcher4.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv.setText(sp);
    }

    /**
     * Fills the page from questionBean and installs the click listeners. The type check and panel
     * setup run outside any try block; everything from the title on sits in one try, so an
     * exception there, such as a non-numeric question id when media is present, stops the
     * remaining steps and leaves those views with their layout defaults.
     */
    public void bindContent(CommonViewHolder viewHolder) {
        RelativeLayout engitem = (RelativeLayout) viewHolder.findView(R.id.engitem);
        TextView questiontype = (TextView) viewHolder.findView(R.id.questiontype);
        TextView currenttxt=(TextView)viewHolder.findView(R.id.currenttxt);
        catView = (TextView) viewHolder.findView(R.id.cat);
        commentButton= (TextView) viewHolder.findView(R.id.btn_comment);
        entjLayout=(RelativeLayout)viewHolder.findView(R.id.relgufentj);
        pmLayout= (RelativeLayout) viewHolder.findView(R.id.relgufenpm);
        lbLayout=(RelativeLayout)viewHolder.findView(R.id.relgufenlb);
        // Only these two panels depend on the flag; lbLayout's visibility is not changed here.
        if (isTestEntrance){
            entjLayout.setVisibility(View.GONE);
            pmLayout.setVisibility(View.GONE);
        }else {
            entjLayout.setVisibility(View.VISIBLE);
            pmLayout.setVisibility(View.VISIBLE);
        }
        if (questionBean.getType().equals("10")) {
            engitem.setVisibility(View.VISIBLE);
            catView.setVisibility(View.VISIBLE);
            try {
                ColorStateList csl = getActivity().getResources().getColorStateList(R.color.font_gray);
                // Example: number "3" and total "20" give "3/20" with "3" at 20sp and "20" in
                // gray; the slash stays unstyled. If getNumber() is null, its length() call throws
                // and the empty catch leaves the header text unset.
                SpannableStringBuilder scontent = new SpannableStringBuilder(questionBean.getNumber()+"/"+totalCount);
                TextAppearanceSpan bigSpan = new TextAppearanceSpan(null, Typeface.NORMAL, ClickUtils.sp2px(getActivity(),20) , null, null);
                scontent.setSpan(bigSpan, 0, questionBean.getNumber().length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                TextAppearanceSpan textAppearanceSpanF = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
                scontent.setSpan(textAppearanceSpanF, (questionBean.getNumber()+"/").length(), (questionBean.getNumber()+"/"+totalCount).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                currenttxt.setText(scontent);
            }catch (Exception e){

            }

            // Tapping catView shows the question's material in a popup that does not move up for
            // the keyboard.
            questiontype.setText(questionBean.getEnglish_item().getSmall_question_type() + questionBean.getEnglish_item().getText());
            catView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnglishPopwindow englishPopwindow = new EnglishPopwindow(getActivity(), questionBean.getEnglish_item().getMaterial());
                    new XPopup.Builder(getActivity()).moveUpToKeyboard(Boolean.FALSE).asCustom(englishPopwindow).show();
                }
            });
        } else {
            catView.setVisibility(View.GONE);
            engitem.setVisibility(View.GONE);
        }
        TextView tv_childTitle = (TextView) viewHolder.findView(R.id.questiondetails_tv_childTitle);
        TextView tt = (TextView) viewHolder.findView(R.id.questiondetails_tv_title_gufen);
        final ImageView imgtitle = (ImageView) viewHolder.findView(R.id.imgtitle);
        NestedListView lv_data = (NestedListView) viewHolder.findView(R.id.questiondetails_listView);
        Button btn_commentNum = (Button) viewHolder.findView(R.id.questiondetails_btn_commentNum);
        LinearLayout layout_diff = (LinearLayout) viewHolder.findView(R.id.questiondetails_layout_diff);
        TextView tv_statistics = (TextView) viewHolder.findView(R.id.questiondetails_tv_statistics);
        RelativeLayout relvideo = (RelativeLayout) viewHolder.findView(R.id.rl_question_video);
        ViewPager vp_video = (ViewPager) viewHolder.findView(R.id.viewpager_question_video);
        CirclePoint circlePoint=(CirclePoint) viewHolder.findView(R.id.circlepoint);
        TextView tv_answer = (TextView) viewHolder.findView(R.id.questiondetails_tv_Answer);
        TextView tv_outline = (TextView) viewHolder.findView(R.id.questiondetails_tv_outline);
        TextView tv_rstore = (TextView) viewHolder.findView(R.id.questiondetails_tv_content_ques);
        TextView tv_explain = (TextView) viewHolder.findView(R.id.questiondetails_tv_contents);

        // Each of the three panels only posts a fixed String tag on the event bus; the one
        // subscriber in this class, onEventMainThread, ignores it.
        entjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.getInstance(getActivity()).post("relgufentj");
            }
        });
        pmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.getInstance(getActivity()).post("relgufenpm");
            }
        });
        lbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.getInstance(getActivity()).post("relgufenlb");
            }
        });
        // The module type is "20" for type "10" questions and "5" otherwise, the same rule as in
        // the comment-count button below; the two must stay in sync.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", questionBean.getQuestion_id() + "");
                if (questionBean.getType().equals("10")) {
                    intent.putExtra("module_type", "20");
                } else {
                    intent.putExtra("module_type", "5");
                }
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
            }
        });

        try {
            tv_childTitle.setText(questionBean.getNumber() + "." + questionBean.getTitle());
            tt.setText(questionBean.getQuestion_type());
            // The image view is shown only for a non-null, non-empty URL, and tapping it opens a
            // viewer starting from that thumbnail.
            if (questionBean.getTitle_img() != null&&!questionBean.getTitle_img().equals("")) {
                imgtitle.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(questionBean.getTitle_img()).into(imgtitle);
                imgtitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asImageViewer(null,R.drawable.imgplacehodel_image, new ImageLoader())
                                .setSingleSrcView(imgtitle, questionBean.getTitle_img().toString())
                                .show();
                    }
                });
            }else {
                imgtitle.setVisibility(View.GONE);
            }
            List<QuestionBean.DataBean.OptionBean> subCeshiDaOptions = questionBean.getOption();
            // Commas are stripped, so "A,C" becomes "AC" and a length above one means several
            // correct options. Marks set below: "2" chosen and correct, "3" chosen, "4" correct
            // but not chosen.
            String rightAnswer = questionBean.getAnswer().replace(",", "").trim();
            String bankedankAnswer = questionBean.getOwnerAnswer().replace(",", "").trim();

            // option letters A-E map to list indices 0-4
            if (rightAnswer.length() > 1) {
                // Nothing answered: every correct option is marked "4".
                if (bankedankAnswer == null|| bankedankAnswer.equals("")) {
                    char[] rightAnwserD = rightAnswer.toCharArray();
                    for (int i = 0; i < rightAnwserD.length; i++) {
                        subCeshiDaOptions.get(rightAnwserD[i] - 65).setType("4");
                    }
                } else {

                    // Each chosen option is marked "3", then each correct option becomes "2" if it
                    // is the chosen one, otherwise "4" unless already "2". Example: correct "AC",
                    // own "AB" ends with A "2", B "3", C "4".
                    char[] rightAnwserD = rightAnswer.toCharArray();
                    char[] myanwserD = bankedankAnswer.toCharArray();
                    for (int i = 0; i < myanwserD.length; i++) {

                        subCeshiDaOptions.get((myanwserD[i] - 65)).setType("3");
                        for (int j = 0; j < rightAnwserD.length; j++) {
                            if (subCeshiDaOptions.get((rightAnwserD[j] - 65)).getKey().trim().equals(subCeshiDaOptions.get((myanwserD[i] - 65)).getKey().trim())) {
                                subCeshiDaOptions.get((rightAnwserD[j] - 65)).setType("2");
                            } else {
                                if (!subCeshiDaOptions.get((rightAnwserD[j] - 65)).getType().equals("2")) {
                                    subCeshiDaOptions.get((rightAnwserD[j] - 65)).setType("4");
                                }
                            }
                        }
                    }
                }
            } else {
                // Single correct option. Example: correct "B", own "D" gives B "4" and D "3"; own
                // "BD" makes B "2", then "4", then "3", since only the own answer's first letter
                // is marked.
                char[] rightAnwserD = rightAnswer.toCharArray();
                if (bankedankAnswer == null||bankedankAnswer.equals("")) {
                    subCeshiDaOptions.get((rightAnwserD[0] - 65)).setType("4");
                } else {
                    // The whole strings are compared after commas are removed. On a mismatch the
                    // own answer is marked "3" and the correct one "4".
                    subCeshiDaOptions.get((rightAnwserD[0] - 65)).setType("2");
                    if (!TextUtils.equals(rightAnswer, bankedankAnswer)) {
                        subCeshiDaOptions.get((rightAnwserD[0] - 65)).setType("4");
                        char[] myanwserD = bankedankAnswer.toCharArray();
                        subCeshiDaOptions.get((myanwserD[0] - 65)).setType("3");
                    }

                }
            }

            // The adapter receives the options with the marks set above.
            lv_data.setAdapter(new SubCeshiDaAdapter(getActivity(), subCeshiDaOptions));


            btn_commentNum.setText(questionBean.getComment_count() + "条评论");
            btn_commentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", questionBean.getQuestion_id() + "");
                    if (questionBean.getType().equals("10")) {
                        intent.putExtra("module_type", "20");
                    } else {
                        intent.putExtra("module_type", "5");
                    }
                    // This button adds flag 11 and FLAG_ACTIVITY_NEW_TASK, which the write-comment
                    // button does not.
                    intent.putExtra("flag", 11);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });

            // Correct rate in percent: 45 right and 5 wrong give 45 * 100 / 50 = 90. With no
            // attempts the guard keeps dd at 0 and zb at "0".
            String zb = "0";
            Double dd = 0.0;
            if (questionBean.getRight_count() + questionBean.getWrong_count() > 0) {
                Double d1 = new Double(questionBean.getRight_count() * 100);
                Double d2 = new Double(questionBean.getRight_count() + questionBean.getWrong_count());
                dd = d1 / d2;
                zb = ClickUtils.formatNumber(dd);
            }
            // Clearing first stops repeated binds from stacking extra labels and stars.
            layout_diff.removeAllViews();
            TextView tv_nadu = new TextView(getActivity());
            tv_nadu.setTextSize(12);
            tv_nadu.setTextColor(getActivity().getResources().getColor(R.color.black));
            tv_nadu.setText("难度：");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Raw pixels, not density-scaled.
            layoutParams.rightMargin = 10;
            tv_nadu.setLayoutParams(layoutParams);
            layout_diff.addView(tv_nadu);

            // the higher the correct rate, the fewer stars
            int clickNadu = 1;
            // Thresholds are strict: a rate of exactly 95 gives two stars, 90 gives two, and 30 or
            // below, including no attempts, gives five.
            if (dd > 95) {
                clickNadu = 1;
            } else if (dd > 80) {
                clickNadu = 2;
            } else if (dd > 60) {
                clickNadu = 3;
            } else if (dd > 30) {
                clickNadu = 4;
            } else {
                clickNadu = 5;
            }
            // Always five stars, the first clickNadu of them yellow and the rest gray.
            for (int i = 0; i < 5; i++) {
                ImageView imgstar = new ImageView(getActivity());
                if (i < clickNadu) {
                    imgstar.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_star_yellow));
                } else {
                    imgstar.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_star_gary));
                }
                layout_diff.addView(imgstar);
            }

            // Total attempts is right plus wrong count, followed by the right count and the
            // formatted rate.
            tv_statistics.setText(SpanBuilder.create("统计：全部考生作答" + (questionBean.getRight_count() + questionBean.getWrong_count()) + "次，对" + questionBean.getRight_count() + "次，正确率" + zb + "%").marker("{}").highlightColor(0xFFEF4D3F).normalColor(Color.BLACK).build());
            // Media entries are comma-separated; one ViewPager page per entry.
            if (!TextUtils.isEmpty(questionBean.getMedia_img())) {

                relvideo.setVisibility(View.VISIBLE);
                String[] strArr = questionBean.getMedia_img().split(",");

                if (strArr != null && strArr.length > 0) {
                    // Page dots are set up only for more than one entry, and the listener below
                    // forwards scrolling to them only in that case.
                    if (strArr.length > 1) {
                        circlePoint.setCount(strArr.length);
                        circlePoint.resetPoints();
                        circlePoint.invalidate();
                    }
                    // The question id is parsed as a long here; a non-numeric id throws into the
                    // outer catch.
                    vp_video.setAdapter(new QuestionVideoViewpagerAdapter(getActivity(), strArr, Long.parseLong(questionBean.getQuestion_id()), 1,"11"));
                    final int count = strArr.length;
                    final CirclePoint finalCirclePoint = circlePoint;
                    vp_video.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            if (count > 1) {
                                finalCirclePoint.setonPageScrolled(position, positionOffset, positionOffsetPixels);
                            }
                        }
                        @Override
                        public void onPageSelected(int position) { }
                        @Override
                        public void onPageScrollStateChanged(int state) { }
                    });
                }
            } else {
                relvideo.setVisibility(View.GONE);
            }

            ColorStateList csl = getActivity().getResources().getColorStateList(R.color.app_theme_red);
            ColorStateList keywordCsl = getActivity().getResources().getColorStateList(R.color.black);
           // The bracketed label is the first six characters, which the span below colors red; the
           // answer is shown with commas removed.
           String ans=  "[正确答案]  "+questionBean.getAnswer().replace(",", "").trim();
            SpannableStringBuilder sp2 = new SpannableStringBuilder(ans);
            TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
            sp2.setSpan(textAppearanceSpan2, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_answer.setText(sp2);
            // A null explanation concatenates as "null", but the visibility check below hides the
            // view in that case.
            String exp=  "[答案解析]  "+questionBean.getExplain();
            SpannableStringBuilder sp3 = new SpannableStringBuilder(exp);
            TextAppearanceSpan textAppearanceSpan3= new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
            sp3.setSpan(textAppearanceSpan3, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Same patterns as in applyRestoreImageSpans, run on exp whose characters equal sp3's,
            // so match offsets can be used on sp3 directly.
            Matcher matcher11 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]").matcher(exp);
            while (matcher11.find()) {
                TextAppearanceSpan textAppearanceSpanF = new TextAppearanceSpan(null, Typeface.BOLD, 0, keywordCsl, null);
                sp3.setSpan(textAppearanceSpanF, matcher11.start(0), matcher11.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            Matcher matcher12 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]").matcher(exp);
            while (matcher12.find()) {
                TextAppearanceSpan textAppearanceSpanF = new TextAppearanceSpan(null, Typeface.BOLD, 0, keywordCsl, null);
                sp3.setSpan(textAppearanceSpanF, matcher12.start(0), matcher12.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_explain.setText(sp3);
            // Visibility follows the raw explanation, not the prefixed text, which is never empty.
            if (!TextUtils.isEmpty(questionBean.getExplain())) {
                tv_explain.setVisibility(View.VISIBLE);
            }else {
                tv_explain.setVisibility(View.GONE);
            }

            String exp4=  "[大纲考点]  "+questionBean.getOutlines_pm();
            SpannableStringBuilder sp4 = new SpannableStringBuilder(exp4);
            TextAppearanceSpan textAppearanceSpan4= new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
            sp4.setSpan(textAppearanceSpan4, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Every occurrence of this fixed phrase is grayed.
            Matcher matcher13 = Pattern.compile("考试大纲未要求").matcher(exp4);
            while (matcher13.find()) {
                TextAppearanceSpan textAppearanceSpanF = new TextAppearanceSpan(null, Typeface.NORMAL, 0, getActivity().getResources().getColorStateList(R.color.back_font_gray), null);
                sp4.setSpan(textAppearanceSpanF, matcher13.start(0), matcher13.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_outline.setText(sp4);
            if (!TextUtils.isEmpty(questionBean.getOutlines_pm())) {
                tv_outline.setVisibility(View.VISIBLE);
            }else {
                tv_outline.setVisibility(View.GONE);
            }
            // Separate try so a restore failure is only printed; this is the last step, so nothing
            // after it is skipped either way.
            try {
                if (!TextUtils.isEmpty(questionBean.getRestore())) {
                    tv_rstore.setVisibility(View.VISIBLE);

                    // Single-space prefix; its first six characters are still the bracketed label
                    // that applyRestoreImageSpans colors red. The question id fills the outlineId
                    // slot of the image URLs.
                    String exp5 = "[大纲还原] " + questionBean.getRestore();
                    applyRestoreImageSpans(exp5, tv_rstore, questionBean.getQuestion_id());
                } else {
                    tv_rstore.setVisibility(View.GONE);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }




        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in bindViews.
        EventBusUtil.getInstance(getActivity()).unregister(this);
    }

    /**
     * Receives String events on the main thread, including the tags this fragment posts, and does
     * nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String tag) {

    }


}
