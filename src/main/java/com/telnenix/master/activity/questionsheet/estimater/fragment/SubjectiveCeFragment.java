/*
 * Shows one multi-part analysis question. bindViews reads the question, the total count and the
 * exam id from the arguments, binds the views, and fills the "number/total" counter, the title and
 * the title image. refresh then sets which panels are shown and builds a list of sub-questions
 * plus a tabbed pager with one SplitViewFragment page per sub-question. The current page index
 * drives the indicator color. A submit event for this question id, received on the activity-scoped
 * EventBus, copies the answers into the matching sub-questions and rebuilds the pages. Dragging
 * the abbr image resizes the bottom sheet and the divider together.
 */
package com.telnenix.master.activity.questionsheet.estimater.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;
import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.ViewPagerHelper;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.widget.MyScrollView;
import com.telnenix.master.widget.NestedListView;
import com.telnenix.master.widget.WrapContentHeightViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnTouchListener so that touches on the abbr image reach onTouch, which resizes the
 * bottom sheet.
 */
public class SubjectiveCeFragment extends BaseFragment implements View.OnTouchListener {

    public MagicIndicator magicIndicator;
    public WrapContentHeightViewPager viewPager;
    public NestedListView listView;
    public CommonNavigator navigator;
    public BaseViewPagerAdapter pagerAdapter;
    /**
     * Holds one PageInfo per sub-question. It stays null when the question has no sub-questions,
     * and is then passed to the pager adapter as null.
     */
    public List<BaseViewPagerAdapter.PageInfo> pageItems;
    /**
     * Starts empty, so the navigator reports zero tabs until sub-questions are present.
     */
    public String[] titles = new String[]{};
    /**
     * Records the last color set by updateIndicatorColor.
     */
    public int indicatorColor;
    public MyScrollView scrollView;
    private TextView questionTypeText;
    private TextView questionTypeLabel;
    private LinearLayout answerLayout;
    /**
     * Index into the sub-question list of the selected page. It is updated on page selection and
     * read by updateIndicatorColor.
     */
    public int currentPage;
    /**
     * Replaced each time the navigator builds an indicator, so color updates reach the newest one.
     */
    public LinePagerIndicator indicatorLine;
    private String examId;
    private TextView currentText;
    private ImageView titleImage;
    private LinearLayout lineLayout;
    private ImageView floatButton;
    private LinearLayout modeLayout;
    private TextView childTitleText;
    private ImageView abbrImage;
    public View dividerView;
    private float touchStartY;  //滑动最开始的位置
    private RelativeLayout bottomSheet;
    private QuestionBean.DataBean questionBean;
    /**
     * Used as the denominator of the counter text.
     */
    private String total;

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        // Registered before anything else and unregistered in onDestroy. It uses the activity
        // scope, so events posted within the hosting activity reach this fragment.
        EventBusActivityScope.getDefault(getActivity()).register(SubjectiveCeFragment.this);
        // The arguments must hold questionBean, total and exam_id. The question is read back as a
        // Serializable.
        questionBean = (QuestionBean.DataBean) getArguments().getSerializable("questionBean");
        total = getArguments().getString("total");
        examId = getArguments().getString("exam_id");
        modeLayout = (LinearLayout) holder.getView(R.id.modeol);
        titleImage = (ImageView) holder.getView(R.id.titleimg);
        lineLayout = (LinearLayout) holder.getView(R.id.lineview);
        floatButton = (ImageView) holder.getView(R.id.floatButton);
        // Shown at first; updateVisibility hides it once the answer has been submitted.
        floatButton.setVisibility(View.VISIBLE);
        scrollView = (MyScrollView) holder.getView(R.id.myscorllview);
        answerLayout = (LinearLayout) holder.getView(R.id.linansData);
        bottomSheet = (RelativeLayout) holder.getView(R.id.bottom_sheet1);
        magicIndicator = (MagicIndicator) holder.getView(R.id.magic_indicator);
        viewPager = (WrapContentHeightViewPager) holder.getView(R.id.viewpager);
        questionTypeText = (TextView) holder.getView(R.id.questiondetails_tv_title_gufen);
        listView = (NestedListView) holder.getView(R.id.listview);
        questionTypeLabel = (TextView) holder.getView(R.id.questiontype);
        currentText = (TextView) holder.getView(R.id.currenttxt);
        dividerView = holder.getView(R.id.view3);
        childTitleText = (TextView) holder.getView(R.id.questiondetails_tv_childTitle);
        abbrImage = (ImageView) holder.getView(R.id.abbr);
        // Touches on this image drive onTouch, which drags the bottom sheet.
        abbrImage.setOnTouchListener(this);
        questionTypeLabel.setText("分析题");
        // Builds "number/total", with the number at 20dp and the "/total" part in gray. For
        // example, number "3" and total "10" give "3/10", with the size span on characters 0 to 1
        // and the gray span on 2 to 4. Any exception is swallowed and the counter is left unset.
        try {
            ColorStateList textColor2 = getActivity().getResources().getColorStateList(R.color.font_gray);
            SpannableStringBuilder builder = new SpannableStringBuilder(questionBean.getNumber() + "/" + total);
            builder.setSpan(new TextAppearanceSpan(null, 0, ClickUtils.dp2px(getActivity(), 20), null, null), 0, questionBean.getNumber().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new TextAppearanceSpan(null, 0, 0, textColor2, null), (questionBean.getNumber() + "/").length(), (questionBean.getNumber() + "/" + total).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            currentText.setText(builder);
        } catch (Exception e) {
        }
        // Child title has the form "number.title", for example "3.Analyse…".
        childTitleText.setText(questionBean.getNumber() + "." + questionBean.getTitle());
        questionTypeText.setText(questionBean.getQuestion_type());
        // Default indicator color until a page's state picks another one.
        indicatorColor = getContext().getResources().getColor(R.color.indicatorselectcolor);
        // Needs the views bound and questionBean set. refresh runs updateVisibility and then
        // initAnswerPages.
        refresh();
        // The image is hidden when the bean, its URL or an empty URL leaves nothing to load.
        if (questionBean == null || questionBean.getTitle_img() == null || questionBean.getTitle_img().equals("")) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            // Loads a bitmap first so its real size is known before the final request is sized.
            Glide.with(getActivity()).asBitmap().load(questionBean.getTitle_img()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // Fits the screen width minus padding and keeps the aspect ratio. For example,
                    // an 800x1200 bitmap on a 1000px content width gives a height of 1200*1000/800
                    // = 1500.
                    int width = ClickUtils.getScreenWidth(getActivity()) - titleImage.getPaddingLeft() - titleImage.getPaddingRight();
                    int height = bitmap.getHeight() * width / bitmap.getWidth();
                    //当前图片超过openGl 图片尺寸，需缩放
                    if (height > 4096) {
                        // For example, a 500x3000 bitmap at width 1000 gives 6000, which is capped
                        // here to 4090.
                        height = 4090;
                    }
                    //当前url为gif格式图片，需要设置gif编解码后的格式
                    if (questionBean.getTitle_img().toUpperCase().endsWith(".GIF")) {
                        ((com.bumptech.glide.RequestBuilder) Glide.with(context).asDrawable().load(questionBean.getTitle_img()).override(width, height)).into(titleImage);
                    } else {
                        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(context).load(bitmap).override(width, height)).fitCenter()).into(titleImage);
                    }
                }
            });
            // Tapping the title image opens it enlarged through ClickUtils.showBigImage.
            titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.showBigImage(getActivity(), titleImage, questionBean.getTitle_img());
                }
            });
        }

        // Opens ComposeAnsActivity with the question data. "counts" carries the counter exactly as
        // displayed, and NEW_TASK lets the launch run from the fragment's context.
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ComposeAnsActivity.class);
                intent.putExtra("title", "" + questionBean.getTitle());
                // The cast needs the runtime sub-question list to be Serializable, or a
                // ClassCastException is thrown on click.
                intent.putExtra("ans", (Serializable) questionBean.getMinor_topic());
                intent.putExtra("counts", "" + currentText.getText().toString());
                intent.putExtra("question_id", "" + questionBean.getQuestion_id());
                intent.putExtra("examid", "" + examId);
                intent.putExtra("titleimg", "" + questionBean.getTitle_img());
                intent.putExtra("tihao", "" + questionBean.getNumber());
                intent.putExtra("flag", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });


    }

    /**
     * The list adapter, titles and pages are built only when sub-questions exist. The navigator
     * and pager adapter are always created, so with no sub-questions the tabs are empty and the
     * adapter receives a null page list.
     */
    public void initAnswerPages() {
        if (questionBean.getMinor_topic() != null && questionBean.getMinor_topic().size() > 0) {
            pageItems = new ArrayList<>();
            titles = new String[questionBean.getMinor_topic().size()];
            // Each row shows the sub-question title in an EditText, plus its image when it has a
            // non-empty URL.
            CommAdapter<QuestionBean.DataBean.MinorTopic> adapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(questionBean.getMinor_topic(), getContext(), R.layout.item_ans) {
                @Override
                protected void convert(CommViewHolder helper, QuestionBean.DataBean.MinorTopic item, int position) {
                    EditText edittext = (EditText) helper.getView(R.id.ansid);
                    ImageView img = (ImageView) helper.getView(R.id.img);
                    edittext.setText(item.getTitle());
                    if (item != null && item.getTitle_img() != null && !item.getTitle_img().equals("")) {
                        img.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(item.getTitle_img()).into(img);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }
            };
            listView.setAdapter(adapter);
            // Tab titles are numbered from 1, so three sub-questions give 第1问, 第2问, 第3问.
            for (int i = 0; i < questionBean.getMinor_topic().size(); i++) {
                titles[i] = "第" + (i + 1) + "问";
                Bundle bundle = new Bundle();
                // Each page receives its own sub-question and the whole list as Gson JSON strings,
                // so the bundle carries only strings and ints.
                bundle.putString("model", new Gson().toJson(questionBean.getMinor_topic().get(i)).toString());
                bundle.putString("models", new Gson().toJson(questionBean.getMinor_topic()).toString());
                bundle.putString("question_id", questionBean.getQuestion_id());
                bundle.putString("exam_id", examId);
                bundle.putString("titleimg", "" + questionBean.getTitle_img());
                bundle.putString("tihao", "" + questionBean.getNumber());
                // Tells each page whether the question was already submitted when the page is
                // created.
                bundle.putInt("submitans", questionBean.getSubmitAns());
                pageItems.add(new BaseViewPagerAdapter.PageInfo(titles[i], SplitViewFragment.class, bundle));
            }
        }
        navigator = new CommonNavigator(getContext());
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Follows titles, which the submit event can replace with a different length.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20.));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicatorLine = linePagerIndicator;
                updateIndicatorColor(indicatorLine);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LinearLayout.LayoutParams layoutParams;
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ClickUtils.dip2px(getContext(), 10);
                layoutParams.rightMargin = ClickUtils.dip2px(getContext(), 20);

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setLayoutParams(layoutParams);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                simplePagerTitleView.setNormalColor(getContext().getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setSelectedColor(getContext().getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // pageItems may be null here when the question has no sub-questions.
        pagerAdapter = new BaseViewPagerAdapter(getContext(), getChildFragmentManager(), pageItems);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage must be set before updateIndicatorColor reads it.
                currentPage = position;
                updateIndicatorColor(indicatorLine);
                updateVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links the indicator to the pager's scroll and selection events.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Colors the indicator from the current sub-question. Unanswered (is_answer 0) gives the
     * select color, an answered isRight of 1 gives green, and isRight 0 gives red. Any other
     * isRight value leaves both the line and indicatorColor unchanged. currentPage must be a valid
     * index into the sub-question list.
     */
    public void updateIndicatorColor(LinePagerIndicator indicator) {
        if (questionBean.getMinor_topic().get(currentPage).getIs_answer() == 0) {
            indicator.setColors(getContext().getResources().getColor(R.color.indicatorselectcolor));
            indicatorColor = getContext().getResources().getColor(R.color.indicatorselectcolor);
        } else if (questionBean.getMinor_topic().get(currentPage).getIsRight() == 1) {
            indicator.setColors(getContext().getResources().getColor(R.color.question_green_color));
            indicatorColor = getContext().getResources().getColor(R.color.question_green_color);
        } else if (questionBean.getMinor_topic().get(currentPage).getIsRight() == 0) {
            indicator.setColors(getContext().getResources().getColor(R.color.question_red_color));
            indicatorColor = getContext().getResources().getColor(R.color.question_red_color);
        }
    }

    /**
     * The line and mode layouts are always hidden. The answer area shows only when ownerAnswer is
     * non-empty, and then the float button hides once submitAns is 1. ownerAnswer must be
     * non-null.
     */
    public void updateVisibility() {
        lineLayout.setVisibility(View.GONE);
        modeLayout.setVisibility(View.GONE);
        if (!questionBean.getOwnerAnswer().equals("")) {
            answerLayout.setVisibility(View.VISIBLE);
            if (questionBean.getSubmitAns() == 1) {
                floatButton.setVisibility(View.GONE);
            } else {
                floatButton.setVisibility(View.VISIBLE);
            }
        } else {
            lineLayout.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set first, then the list and pager are built.
     */
    public void refresh() {
        updateVisibility();
        initAnswerPages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in bindViews, so a destroyed fragment no longer receives
        // events.
        EventBusActivityScope.getDefault(getActivity()).unregister(SubjectiveCeFragment.this);
    }

    /**
     * Acts only on the event string "examsubmitAns" plus this question's id, so id "57" matches
     * only "examsubmitAns57". It marks the answer as present and submitted, and updateVisibility
     * then shows the answer area and hides the float button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThing<QuestionBean.DataBean.MinorTopic> thingEven) {
        if (thingEven.getOnEventStr().equals("examsubmitAns" + questionBean.getQuestion_id())) {
            questionBean.setOwnerAnswer("2");
            questionBean.setSubmitAns(1);
            // An empty or null list leaves the pages untouched, though the submitted flags above
            // are already set.
            if (thingEven.getOnEventMessage() != null && thingEven.getOnEventMessage().size() > 0) {
                for (int p = 0; p < thingEven.getOnEventMessage().size(); p++) {
                    // Matches event items to sub-questions by id and copies content and images
                    // into them. Event items with no matching id are ignored.
                    for (int i = 0; i < questionBean.getMinor_topic().size(); i++) {
                        if (thingEven.getOnEventMessage().get(p).getId().equals(questionBean.getMinor_topic().get(i).getId())) {
                            questionBean.getMinor_topic().get(i).setContent(thingEven.getOnEventMessage().get(p).getContent());
                            questionBean.getMinor_topic().get(i).setImgs(thingEven.getOnEventMessage().get(p).getImgs());
                        }
                    }
                }
                // The pages are rebuilt from the event's list, not from questionBean, and titles
                // is replaced so the tab count follows the event's size.
                List<BaseViewPagerAdapter.PageInfo> pageItemss = new ArrayList<>();
                titles = new String[thingEven.getOnEventMessage().size()];
                for (int i = 0; i < thingEven.getOnEventMessage().size(); i++) {
                    titles[i] = "第" + (i + 1) + "问";
                    Bundle bundle = new Bundle();
                    bundle.putString("model", new Gson().toJson(thingEven.getOnEventMessage().get(i)).toString());
                    bundle.putString("models", new Gson().toJson(thingEven.getOnEventMessage()).toString());
                    bundle.putString("question_id", questionBean.getQuestion_id());
                    bundle.putString("exam_id", "" + examId);
                    bundle.putString("titleimg", "" + questionBean.getTitle_img());
                    bundle.putString("tihao", "" + questionBean.getNumber());
                    bundle.putInt("submitans", questionBean.getSubmitAns());
                    pageItemss.add(new BaseViewPagerAdapter.PageInfo(titles[i], SplitViewFragment.class, bundle));
                }
                // The tabs are refreshed from the new titles, then the adapter gets the new pages
                // and redraws.
                navigator.notifyDataSetChanged();
                pagerAdapter.setItems(pageItemss);
                pagerAdapter.notifyDataSetChanged();
                updateVisibility();
            }

        }
    }


    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment.
        return R.layout.layout_subject_item;
    }

    //触摸事件的回调方法
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The bottom sheet and the divider are resized as a pair, and the divider's height records
        // the sheet's last height.
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomSheet.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //第一个手指触屏时触发
            case MotionEvent.ACTION_DOWN:
                //获取滑动最开始的位置
                touchStartY = event.getRawY() + dividerParams.height;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            //手指在屏幕上滑动时触发
            case MotionEvent.ACTION_MOVE:
                //动态计算控件需要的长度
                int desHeight = (int) (touchStartY - event.getRawY());
                // The height never drops below the abbr image height plus 100dp. For example, a
                // DOWN at rawY 1500 with a 300px divider gives touchStartY 1800; moving to rawY
                // 1200 gives 600, and if the minimum is 348 the height stays 600. Dragging up
                // grows the sheet.
                params.height = Math.max(Math.max(0, desHeight), abbrImage.getMeasuredHeight() + ClickUtils.dp2px(getActivity(), 100));
                bottomSheet.setLayoutParams(params);
                // Mirrored so the next ACTION_DOWN starts from this height.
                dividerParams.height = params.height;
                dividerView.setLayoutParams(dividerParams);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
