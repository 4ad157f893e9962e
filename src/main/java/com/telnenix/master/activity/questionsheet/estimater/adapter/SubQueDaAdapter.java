/*
 * Builds the pages of a ViewPager that shows answered exam questions with their solutions. Each
 * page is built on demand by instantiateItem: questions of type "3" are shown through
 * SubjectiveDaHodler, and every other type gets an inflated layout. That layout shows the options
 * marked against the user's answer, a difficulty rating worked out from answer counts, optional
 * video pages, the correct answer, the explanation, the outline points and restore text.
 * setRestoreText turns bracketed page markers in the restore text into clickable icons that open
 * an image viewer. Replacing the list through setDataList rebuilds every page, because
 * getItemPosition always reports POSITION_NONE.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.questionsheet.adapter.QuestionVideoViewpagerAdapter;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.popwondow.EnglishPopwindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DrawableSpan;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.SpanBuilder;
import com.telnenix.master.utils.interfaceIml.SimpleCallback;
import com.telnenix.master.widget.CirclePoint;
import com.telnenix.master.widget.ColoredClickSpan;
import com.telnenix.master.widget.NestedListView;
import com.telnenix.master.widget.SubjectiveDaHodler;
import com.lxj.xpopup.XPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The deprecation warning is suppressed for the older getDrawable, getColorStateList and getColor
 * calls and for the View-based startUpdate and finishUpdate overrides.
 */
@SuppressWarnings("deprecation")
public class SubQueDaAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * The list is shared with every page, so page count, the "n/total" labels and the click
     * handlers all read it at the time they run.
     */
    List<QuestionBean.DataBean> dataList;
    private String paperId;
    /**
     * The handler is passed only to SubjectiveDaHodler pages and is not used anywhere else here.
     */
    private Handler handler;
    public FragmentManager fragmentManager;
    /**
     * A single drawable instance backs every restore icon, and setRestoreText resets its bounds on
     * each call, so icons already shown take the latest size.
     */
    private Drawable restoreDrawable;

    public SubQueDaAdapter(Activity activity, List<QuestionBean.DataBean> dataList, String paperId, Handler handler, FragmentManager fragmentManager) {
        this.activity = activity;
        this.dataList = dataList;
        this.paperId = paperId;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
        // The field is still unset when the constructor runs, so the first branch is the one
        // taken, and the icon is loaded from resources.
        WeakReference<Drawable> drawableWeakReference = new WeakReference<>(restoreDrawable);
        if (drawableWeakReference.get() == null) {
            restoreDrawable = activity.getResources().getDrawable(R.drawable.huanyuan);
        } else {
            restoreDrawable = drawableWeakReference.get();
        }
    }

    /**
     * Works in two passes. The first pass appends an "&" after each page marker and builds one
     * image URL per marker. The second pass runs on the changed text, draws the icon over each "&"
     * and makes each marker clickable. The text must be at least 6 characters long, because the
     * first 6 are always coloured as the prefix.
     */
    public void setRestoreText(String restoreStr, TextView questiondetails_tv_nav, String questionId) {
        String s2 = restoreStr;

        // Matches an ASCII or full-width bracket, optional CJK characters, then P plus digits with
        // an optional "-P<digits>" range, then a closing bracket, for example "(P12-P13)".
        Pattern p = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher matcherEn = p.matcher(s2);
        ColorStateList highColor = activity.getResources().getColorStateList(R.color.app_theme_red);
        ColorStateList redColor = activity.getResources().getColorStateList(R.color.black);

        List<String> urls = new ArrayList<>();
        // a counts the "&" characters inserted so far. The matcher still runs on the original
        // string, so each later match end must be moved right by a to find the same spot in s2.
        int a = 0;
        while (matcherEn.find()) {
            String group = matcherEn.group();
            // Example: for "x(P1)y(P2)" the first match ends at 5, giving "x(P1)&y(P2)". The
            // second match ends at 10 in the original, and 10 + 1 = 11 is the same spot in the new
            // text.
            String substring = s2.substring(0, a + matcherEn.end(0));
            substring += "&";
            s2 = substring + s2.substring(matcherEn.end(0) + a, s2.length());

            String appId = String.valueOf(PrefsUtil.get(activity, AppConstants.appId, ""));
            String pId = paperId;
            // Removes the surrounding brackets, so "(P12)" becomes "P12" in the URL.
            group = group.substring(1, group.length() - 1);
            a++;
            // a has already been incremented, so the URL index starts at 1 and follows the order
            // of the markers.
            String url = "https://static.example/exam/restore/" + appId + "/" + pId + "-" + questionId + "-" + group + "-" + a + ".jpg";

            urls.add(url);
        }

        String restoreStrNew = s2;
        // Matches again on the changed text, so the offsets found here agree with the inserted "&"
        // characters and with builder1.
        Pattern p3 = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher m3 = p3.matcher(restoreStrNew);

        SpannableStringBuilder builder1 = new SpannableStringBuilder(restoreStrNew);
        builder1.setSpan(new TextAppearanceSpan(null, 0, 0, highColor, null), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        Paint.FontMetrics fontMetrics = questiondetails_tv_nav.getPaint().getFontMetrics();

        // Example: descent minus top of 38.2 rounds up to 39, plus 2 gives 41. A 60x30 drawable
        // then scales to a width of 60*41/30 = 82.
        int height = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;// 获得字体高度
        int width = restoreDrawable.getIntrinsicWidth() * height / restoreDrawable.getIntrinsicHeight();

        // The icon is shrunk to four fifths using integer division: 82/5*4 = 64 and 41/5*4 = 32.
        restoreDrawable.setBounds(0, 0, width / 5 * 4, height / 5 * 4);


        int dd = 0;

        while (m3.find()) {
            // The icon covers the single "&" character that the first pass inserted right after
            // each marker.
            builder1.setSpan(new DrawableSpan(restoreDrawable, 1), m3.end(0), m3.end(0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Matcher finalM = m3;
            // dd is copied for the click handler. Because markers are matched in the same order as
            // in the first pass, marker n opens urls at index n.
            int finalDd = dd;
            builder1.setSpan(new ColoredClickSpan(new SimpleCallback() {
                @Override
                public void onComplete() {
                    // The list is copied into a List<Object> because setImageUrls takes that type.
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        list.add(urls.get(i));
                    }

                    // Passing no source view means the viewer opens with no transition from a
                    // thumbnail and starts on this marker's image.
                    new XPopup.Builder(activity).enableDrag(false).asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoader()).setImageUrls(list).setSrcView(null, finalDd).show();
                }
            }), finalM.start(0), finalM.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan to get taps. It is only set when
            // at least one marker exists.
            questiondetails_tv_nav.setMovementMethod(LinkMovementMethod.getInstance());

            dd++;
        }


        // Matches option letters A to E followed by the character 对 and then text up to the
        // nearest closing bracket. The next pattern does the same with 错.
        Pattern phigh = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        Matcher mdui = phigh.matcher(restoreStrNew);


        while (mdui.find()) {
            // Style 1 is Typeface.BOLD, and size 0 keeps the text size. The colour comes from the
            // black resource held in redColor.
            builder1.setSpan(new TextAppearanceSpan(null, 1, 0, redColor, null), mdui.start(0), mdui.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        Pattern perror = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher merror = perror.matcher(restoreStrNew);


        while (merror.find()) {
            builder1.setSpan(new TextAppearanceSpan(null, 1, 0, redColor, null), merror.start(0), merror.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        questiondetails_tv_nav.setText(builder1);
    }

    /**
     * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager destroy
     * and rebuild every page from the new list.
     */
    public void setDataList(List<QuestionBean.DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity is enough to match a page to
        // its key.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object obj) {
        // Marks every page as changed, so each refresh rebuilds all pages rather than keeping the
        // old ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes both the view and its itemViews entry, so the map only holds pages that
        // currently exist.
        container.removeView((View) object);
        itemViews.remove(position);

    }


    /**
     * Empty, because pages are added and removed directly in instantiateItem and destroyItem.
     */
    @Override
    public void finishUpdate(View arg0) {
    }

    /**
     * Maps each page position to its view. Entries are added in instantiateItem and removed in
     * destroyItem.
     */
    private Map<Integer, View> itemViews = new HashMap<>();

    @Override
    @SuppressLint("NewApi")
    public Object instantiateItem(ViewGroup container, int position) {
        // Type "3" pages are built entirely by SubjectiveDaHodler, which gets the total question
        // count as a string.
        if (dataList.get(position).getType().equals("3")) {
            SubjectiveDaHodler holder = new SubjectiveDaHodler(activity, dataList.get(position), dataList.size() + "", paperId, handler, fragmentManager);
            container.addView(holder);
            itemViews.put(position, holder);
            return holder;
        } else {
            // The layout is inflated with no parent, so it has no layout params until the
            // container adds it.
            @SuppressLint("InflateParams") View subViewDa = LayoutInflater.from(activity).inflate(R.layout.layout_subda_item, null);
            RelativeLayout engitem = subViewDa.findViewById(R.id.engitem);
            TextView questiontype = subViewDa.findViewById(R.id.questiontype);
            TextView currenttxt = subViewDa.findViewById(R.id.currenttxt);
            TextView cat = subViewDa.findViewById(R.id.cat);


            // Type "10" pages also show the "number/total" counter, the sub-question type text,
            // and a button that opens the reading material in a popup.
            if (dataList.get(position).getType().equals("10")) {
                engitem.setVisibility(View.VISIBLE);
                cat.setVisibility(View.VISIBLE);

                try {
                    SpannableStringBuilder builder = new SpannableStringBuilder(dataList.get(position).getNumber() + "/" + dataList.size());
                    // Only the question number part of "number/total" is resized. A null number
                    // throws, and the catch leaves the counter empty.
                    builder.setSpan(new TextAppearanceSpan(null, 0, ClickUtils.toPx(activity, 20f), null, null), 0, dataList.get(position).getNumber().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    currenttxt.setText(builder);
                } catch (Exception e) {

                }

                questiontype.setText(dataList.get(position).getEnglish_item().getSmall_question_type() + dataList.get(position).getEnglish_item().getText());
                cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The material is read when the click happens, so it reflects the list at
                        // that moment.
                        EnglishPopwindow mBottomPopupView = new EnglishPopwindow(activity, dataList.get(position).getEnglish_item().getMaterial());
                        new XPopup.Builder(activity).moveUpToKeyboard(false).asCustom(mBottomPopupView).show();
                    }
                });

            } else {
                cat.setVisibility(View.GONE);
                engitem.setVisibility(View.GONE);
            }


            TextView questiondetails_tv_childTitle = subViewDa.findViewById(R.id.questiondetails_tv_childTitle);
            TextView questiondetails_tv_title_gufen = subViewDa.findViewById(R.id.questiondetails_tv_title_gufen);
            ImageView imgtitle = subViewDa.findViewById(R.id.imgtitle);
            final ListView questiondetails_listView = (NestedListView) subViewDa.findViewById(R.id.questiondetails_listView);
            Button questiondetails_btn_commentNum = subViewDa.findViewById(R.id.questiondetails_btn_commentNum);
            LinearLayout questiondetails_layout_diff = subViewDa.findViewById(R.id.questiondetails_layout_diff);
            TextView questiondetails_tv_statistics = subViewDa.findViewById(R.id.questiondetails_tv_statistics);
            RelativeLayout rl_question_video = subViewDa.findViewById(R.id.rl_question_video);
            ViewPager viewpager_question_video = subViewDa.findViewById(R.id.viewpager_question_video);
            CirclePoint circlepoint = subViewDa.findViewById(R.id.circlepoint);
            TextView questiondetails_tv_Answer = subViewDa.findViewById(R.id.questiondetails_tv_Answer);
            TextView questiondetails_tv_outline = subViewDa.findViewById(R.id.questiondetails_tv_outline);
            TextView questiondetails_tv_content_ques = subViewDa.findViewById(R.id.questiondetails_tv_content_ques);
            TextView questiondetails_tv_contents = subViewDa.findViewById(R.id.questiondetails_tv_contents);


            // If any step throws, the rest of the page is skipped but the partly filled view is
            // still added below.
            try {
                questiondetails_tv_childTitle.setText(dataList.get(position).getNumber() + "." + dataList.get(position).getTitle());
                questiondetails_tv_title_gufen.setText(dataList.get(position).getQuestion_type());

                if (dataList.get(position).getTitle_img() == null || dataList.get(position).getTitle_img().equals("")) {
                    imgtitle.setVisibility(View.GONE);
                } else {
                    imgtitle.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(dataList.get(position).getTitle_img()).into(imgtitle);
                }


                final List<QuestionBean.DataBean.OptionBean> option = dataList.get(position).getOption();
                // Commas are removed, so "A,C" becomes "AC", one letter for each correct option.
                String answer = dataList.get(position).getAnswer().replace(",", "").trim();


                String owan_answer = dataList.get(position).getOwnerAnswer().replace(",", "").trim();

                // Option states are "2" for correct and chosen, "3" for chosen but wrong, and "4"
                // for correct but not chosen. Each letter maps to an index by subtracting 65, so
                // 'A' becomes 0. A letter with no matching option throws, and the outer catch
                // handles it.
                if (answer.length() > 1) {
                    if (owan_answer == null || owan_answer.equals("")) {
                        char[] ca = answer.toCharArray();
                        for (int g = 0; g < ca.length; g++) {
                            option.get((int) ca[g] - 65).setType("4");
                        }
                    } else {
                        // 如果用户答案不为空
                        char[] ca = answer.toCharArray();
                        char[] ocaH = owan_answer.toCharArray();  //用户答案

                        // Example: answer "AC", user "AB". A is set to 3, then matched and changed
                        // to 2, and C becomes 4. B is then set to 3, A stays 2 and C stays 4.
                        // Correct options are matched by their trimmed keys rather than by index.
                        for (int w = 0; w < ocaH.length; w++) {
                            option.get((int) ocaH[w] - 65).setType("3");
                            for (int i = 0; i < ca.length; i++) {
                                if (option.get((int) ca[i] - 65).getKey().trim().equals(option.get((int) ocaH[w] - 65).getKey().trim())) {
                                    option.get((int) ca[i] - 65).setType("2");
                                } else {
                                    if (!option.get((int) ca[i] - 65).getType().equals("2")) {
                                        option.get((int) ca[i] - 65).setType("4");
                                    }
                                }

                            }
                        }

                    }

                } else {

                    // Single answer: an empty answer throws at ca[0]. With no user answer, the
                    // correct option becomes "4".
                    char[] ca = answer.toCharArray();
                    if (owan_answer == null || owan_answer.equals("")) {
                        option.get((int) ca[0] - 65).setType("4");
                    } else {
                        // 用户答案不为空
                        option.get((int) ca[0] - 65).setType("2");
                        // On a wrong answer, the correct option is set back from "2" to "4", and
                        // the user's first letter is marked "3".
                        if (!(TextUtils.equals(answer, owan_answer))) {
                            option.get((int) ca[0] - 65).setType("4");
                            char[] ocaH = owan_answer.toCharArray();  //用户答案
                            option.get((int) ocaH[0] - 65).setType("3");
                        }
                    }
                }

                // The option states set above must be in place before the list adapter reads them.
                SubCeshiDaAdapter sub = new SubCeshiDaAdapter(activity, option);
                questiondetails_listView.setAdapter(sub);


                questiondetails_btn_commentNum.setText(dataList.get(position).getComment_count() + "条评论");
                questiondetails_btn_commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, CommentListActivity.class);
                        intent.putExtra("obj_id", dataList.get(position).getQuestion_id() + "");
                        // The comment list gets module type "20" for type "10" questions and "5"
                        // for all others.
                        if (dataList.get(position).getType().equals("10")) {
                            intent.putExtra("module_type", "20");
                        } else {
                            intent.putExtra("module_type", "5");
                        }
                        intent.putExtra("flag", 11);
                        // FLAG_ACTIVITY_NEW_TASK is added even though the launch happens from an
                        // Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });

                // With no recorded answers, the rate stays 0 and the text stays "0".
                Double totalPercent = 0.0;
                String totalText = "0";
                if ((dataList.get(position).getRight_count() + dataList.get(position).getWrong_count()) > 0) {
                    // Example: 45 right and 5 wrong gives 4500/50 = 90.0, so totalText is
                    // formatted from 90.
                    double a = (double) (dataList.get(position).getRight_count() * 100) / (dataList.get(position).getRight_count() + dataList.get(position).getWrong_count());
                    totalPercent = a;
                    totalText = ClickUtils.formatNumber(a);
                }

                // Clears the row before the label and the five stars are added again.
                questiondetails_layout_diff.removeAllViews();
                TextView what = new TextView(activity);
                what.setTextSize(12);
                what.setTextColor(activity.getResources().getColor(R.color.black));
                what.setText("难度：");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 10;
                what.setLayoutParams(layoutParams);
                questiondetails_layout_diff.addView(what);

                int num;

                // The yellow-star count goes up as accuracy goes down. At 90% the first check
                // fails and the second gives 2 yellow stars. At 0%, including no answers at all,
                // all 5 stars are yellow.
                if (totalPercent > 95) {
                    num = 1;
                } else if (totalPercent > 80) {
                    num = 2;
                } else if (totalPercent > 60) {
                    num = 3;
                } else if (totalPercent > 30) {
                    num = 4;
                } else {
                    num = 5;
                }


                // There are always five stars: num yellow ones first, then grey ones.
                for (int i = 0; i < 5; i++) {
                    ImageView iv = new ImageView(activity);
                    if (i < num) {
                        iv.setBackground(activity.getResources().getDrawable(R.drawable.icon_star_yellow));
                    } else {
                        iv.setBackground(activity.getResources().getDrawable(R.drawable.icon_star_gary));
                    }
                    questiondetails_layout_diff.addView(iv);
                }


                // The statistics line shows the total number of answers, the right count and the
                // formatted accuracy.
                questiondetails_tv_statistics.setText(SpanBuilder.of("统计：全部考生作答" + (dataList.get(position).getRight_count() + dataList.get(position).getWrong_count()) + "次，对" + dataList.get(position).getRight_count() + "次，正确率" + totalText + "%").marker("{}").markerColor(0xFFEF4D3F).textColor(Color.BLACK).build());


                //设置视频  如果数组不空 就添加否则就隐藏掉吧
                if (!TextUtils.isEmpty(dataList.get(position).getMedia_img())) {
                    rl_question_video.setVisibility(View.VISIBLE);


                    // getMedia_img holds a comma-separated list, and each entry is one video page.
                    String[] arr = dataList.get(position).getMedia_img().split(",");
                    if (arr != null && arr.length > 0) {

                        // The dot indicator is only set up when there are at least two videos, and
                        // scroll events are only forwarded in that same case.
                        if (arr.length > 1) {
                            circlepoint.setCount(arr.length);
                            circlepoint.refresh();
                            circlepoint.invalidate();
                        }

                        // The question id must parse as a long, otherwise the outer catch skips
                        // the rest of the page.
                        viewpager_question_video.setAdapter(new QuestionVideoViewpagerAdapter(activity, arr, Long.parseLong(dataList.get(position).getQuestion_id()), 1, "11"));
                        int finalLen = arr.length;
                        CirclePoint finalBp = circlepoint;
                        viewpager_question_video.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                // The position here is the video page, not the outer question
                                // position it hides.
                                if (finalLen > 1) {
                                    finalBp.setonPageScrolled(position, positionOffset, positionOffsetPixels);
                                }
                            }

                            @Override
                            public void onPageSelected(int i) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                    }
                } else {
                    rl_question_video.setVisibility(View.GONE);
                }


                ColorStateList highColor = activity.getResources().getColorStateList(R.color.app_theme_red);
                ColorStateList redColor = activity.getResources().getColorStateList(R.color.black);


                 /*   正确答案
                 * */
                String answerStr = "[正确答案]  " + dataList.get(position).getAnswer().replace(",", "").trim();
                // Commas are removed the same way as for option marking, so "A,C" is shown as
                // "AC".
                SpannableStringBuilder builder1 = new SpannableStringBuilder(answerStr);


                TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(null, 0, 0, highColor, null);


                // Covers the 6 characters of the bracketed prefix, so it is shown in the theme
                // red.
                builder1.setSpan(textAppearanceSpan2, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                questiondetails_tv_Answer.setText(builder1);


                String answercontent = "[答案解析]  " + dataList.get(position).getExplain();

                SpannableStringBuilder builder = new SpannableStringBuilder(answercontent);

                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0, 0, highColor, null);


                builder.setSpan(textAppearanceSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                // The pattern is matched on the same string the builder wraps, so the offsets
                // match with no shift.
                Pattern p = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
                Matcher m = p.matcher(answercontent);


                while (m.find()) {
                    builder.setSpan(new TextAppearanceSpan(null, 1, 0, redColor, null), m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                Pattern error = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
                Matcher merror = error.matcher(answercontent);


                while (merror.find()) {
                    builder.setSpan(new TextAppearanceSpan(null, 1, 0, redColor, null), merror.start(0), merror.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }


                questiondetails_tv_contents.setText(builder);

                // The explanation is still built when it is empty, but then only hidden.
                if (!TextUtils.isEmpty(dataList.get(position).getExplain())) {
                    questiondetails_tv_contents.setVisibility(View.VISIBLE);
                } else {
                    questiondetails_tv_contents.setVisibility(View.GONE);
                }

                String str = "[大纲考点]  " + dataList.get(position).getOutlines_pm();
                SpannableStringBuilder builders = new SpannableStringBuilder(str);
                TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(null, 0, 0, highColor, null);

                builders.setSpan(textAppearanceSpan1, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                // Every occurrence of this phrase in the outline text is greyed out.
                Pattern grey = Pattern.compile("考试大纲未要求");
                Matcher greyMatch = grey.matcher(str);


                while (greyMatch.find()) {
                    builders.setSpan(new TextAppearanceSpan(null, 0, 0, activity.getResources().getColorStateList(R.color.back_font_gray), null), greyMatch.start(0), greyMatch.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                questiondetails_tv_outline.setText(builders);


                if (!TextUtils.isEmpty(dataList.get(position).getOutlines_pm())) {
                    questiondetails_tv_outline.setVisibility(View.VISIBLE);
                } else {
                    questiondetails_tv_outline.setVisibility(View.GONE);
                }


                // Errors from the restore text are caught here, so they are logged apart from the
                // outer page errors.
                try {
                    if (!TextUtils.isEmpty(dataList.get(position).getRestore())) {
                        questiondetails_tv_content_ques.setVisibility(View.VISIBLE);
                        String str1 = "[大纲还原] " + dataList.get(position).getRestore();

                        // The question id is part of each restore image URL that setRestoreText
                        // builds.
                        setRestoreText(str1, questiondetails_tv_content_ques, dataList.get(position).getQuestion_id());

                    } else {
                        questiondetails_tv_content_ques.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            // The view is added and recorded even if the outer try failed partway.
            container.addView(subViewDa);

            itemViews.put(position, subViewDa);

            return subViewDa;
        }

    }

    /**
     * No pager state is restored, which matches saveState returning null.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * Returning null means the pager saves nothing for this adapter.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Empty, like finishUpdate: the adapter needs no work around update batches.
     */
    @Override
    public void startUpdate(View arg0) {
    }


}
