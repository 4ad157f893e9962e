/*
 * Shows one practice question from a serialized QuestionBean.DataBean passed in the arguments, and
 * records the user's answer back into that same bean. bindViews fills the header, title, optional
 * image, option list, correct answer and explanations. Questions of type "10" also get a
 * number/total counter and a button that opens their reading material in a popup. The answer
 * string's length picks the mode: above one, options toggle freely and a submit button confirms;
 * otherwise taps act as single choice. The listeners write ownerAnswer and isRight on
 * questionData, and both the submit click and a first single-choice tap post a "jump" event with
 * indexPosition on the activity-scoped event bus.
 */
package com.telnenix.master.activity.questionsheet.estimater.fragment;

import android.content.res.ColorStateList;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlania.com.supporfragment.eventbus.EventBusActivityScope;

import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.adapter.SubCeshiAdapter;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.popwondow.EnglishPopwindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class SubjectQuestionCeFragment extends BaseFragment {

    /**
     * Loaded in bindViews and then shared with both listener classes, which change it in place:
     * option types, ownerAnswer and isRight.
     */
    private QuestionBean.DataBean questionData;
    private String examId;
    private String totalCount;
    private TextView categoryView;
    /**
     * Position of this question, sent as the payload of each "jump" event.
     */
    private int indexPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_subqc_item;
    }


    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        // getArguments() must be non-null and hold these keys, and the bean must be present, since
        // almost every step below dereferences it.
        questionData = (QuestionBean.DataBean) getArguments().getSerializable("questionBean");
        examId = getArguments().getString("exam_id");
        totalCount = getArguments().getString("total");
        indexPosition = getArguments().getInt("indexP");
        RelativeLayout engItemLayout = (RelativeLayout) holder.findView(R.id.engitem);
        TextView questionTypeView = (TextView) holder.findView(R.id.questiontype);
        TextView currentTxtView = (TextView) holder.findView(R.id.currenttxt);
        TextView questionContentView = (TextView) holder.findView(R.id.questiondetails_tv_content_ques);
        RelativeLayout playLayout = (RelativeLayout) holder.findView(R.id.rl_play);
        ImageView playImageView = (ImageView) holder.findView(R.id.iv_play_image);
        ImageView playView = (ImageView) holder.findView(R.id.iv_play);
        ImageView showImageView = (ImageView) holder.findView(R.id.show_imgView);
        TextView childTitleView = (TextView) holder.findView(R.id.questiondetails_tv_childTitle);
        ListView listView = (ListView) holder.findView(R.id.questiondetails_listView);
        Button pushAnswerButton = (Button) holder.findView(R.id.questiondetails_btn_pushAnswer);
        LinearLayout diffLayout = (LinearLayout) holder.findView(R.id.questiondetails_layout_diff);
        TextView statisticsView = (TextView) holder.findView(R.id.questiondetails_tv_statistics);
        TextView titleGufenView = (TextView) holder.findView(R.id.questiondetails_tv_title_gufen);
        categoryView = (TextView) holder.findView(R.id.cat);

        //英语题：显示题号、题型和材料入口
        if (questionData.getType().equals("10")) {
            engItemLayout.setVisibility(View.VISIBLE);
            categoryView.setVisibility(View.VISIBLE);
            try {
                ColorStateList csl = getActivity().getResources().getColorStateList(R.color.font_gray);
                // Example: number "3" and total "20" give "3/20". The first span covers index 0 to
                // 1 at 20 units converted to pixels, and the second covers index 2 to 4 in gray.
                // Any exception here is swallowed and leaves the counter unset.
                SpannableStringBuilder builder = new SpannableStringBuilder(questionData.getNumber() + "/" + totalCount);
                //题号放大显示
                TextAppearanceSpan redSpan = new TextAppearanceSpan(null, 0, ClickUtils.sizeToPx(getActivity(), 20.0F), null, null); //第四个是字体颜色
                builder.setSpan(redSpan, 0, questionData.getNumber().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // A size of 0 leaves the text size alone, so this span only recolors the total.
                TextAppearanceSpan grSpan = new TextAppearanceSpan(null, 0, 0, csl, null); //第四个是字体颜色
                builder.setSpan(grSpan, (questionData.getNumber() + "/").length(), (questionData.getNumber() + "/" + totalCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                currentTxtView.setText(builder);
            } catch (Exception e) {
            }


            // Joins the small question type and its text with no separator between them.
            questionTypeView.setText(questionData.getEnglish_item().getSmall_question_type() + questionData.getEnglish_item().getText());
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built again on each tap from the English item's material.
                    EnglishPopwindow saveFormPopupWindow = new EnglishPopwindow(getActivity(), questionData.getEnglish_item().getMaterial());
                    new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(Boolean.FALSE)
                            .asCustom(saveFormPopupWindow)
                            .show();
                }
            });
        } else {
            categoryView.setVisibility(View.GONE);
            engItemLayout.setVisibility(View.GONE);
        }

        //试题标题
        childTitleView.setText(questionData.getNumber() + "." + questionData.getTitle());
        //试题类别
        titleGufenView.setText(questionData.getQuestion_type() + "");

        Button commentNumView = (Button) holder.findView(R.id.questiondetails_btn_commentNum);
        // The comment-count button is always hidden in this fragment.
        commentNumView.setVisibility(View.GONE);

        //清空难度等级区域
        diffLayout.removeAllViews();

        TextView textView = new TextView(context);
        textView.setTextSize(12);
        int color = context.getResources().getColor(R.color.font_gray);
        textView.setTextColor(color);

        //判断题目是否有图片
        try {
            // If getTitle_img() returns null, toString throws and the catch skips the image, so
            // the view gets neither a picture nor a click handler. An empty value is skipped the
            // same way.
            if (questionData.getTitle_img().toString() != null && !questionData.getTitle_img().toString().equals("")) {
                List<String> list = new ArrayList<>();
                list.add(questionData.getTitle_img().toString());
                com.bumptech.glide.Glide.with(context).load(questionData.getTitle_img().toString()).into(showImageView);
                showImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a full-screen viewer anchored on showImageView, with a placeholder
                        // drawable shown while the image loads.
                        new XPopup.Builder(context)
                                .asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoader())
                                .setSingleSrcView(showImageView, questionData.getTitle_img().toString())
                                .show();
                    }
                });
            }
        } catch (Exception e) {
        }
        List<QuestionBean.DataBean.OptionBean> option = this.questionData.getOption();
        // The adapter and OptionClickListener get the same option list, so the selection changes
        // the listener makes show up after notifyDataSetChanged.
        SubCeshiAdapter adapter = new SubCeshiAdapter(this.context, option);
        listView.setAdapter(adapter);
        // The raw answer length, commas included, picks the mode. "A" has length 1, so it is
        // single choice and the button is hidden. "A,C" has length 3, so it is multiple choice
        // with a submit button. An empty answer gives 0 and also falls to single choice.
        int tigan_length = questionData.getAnswer().length();
        if (tigan_length > 1) {
            pushAnswerButton.setVisibility(View.VISIBLE);
        } else {
            pushAnswerButton.setVisibility(View.GONE);
        }
        //手动提交
        pushAnswerButton.setOnClickListener(new SubmitClickListener());
        //为每个选项添加点击事件，单选和多选分别处理
        listView.setOnItemClickListener(new OptionClickListener(option, tigan_length, adapter));

        //查看答案
        TextView checkAnswerView = (TextView) holder.findView(R.id.questiondetails_tv_Answer);
        // Commas are removed for display, so "A,C" shows as "AC".
        checkAnswerView.setText(Html.fromHtml("<font  color='#38456D'>[正确答案]  </font>" + questionData.getAnswer().toString().trim().replace(",", "").trim()));
        //解析
        if (questionData.getRestore().trim().equals("")) {
            // Hides the same view as questionContentView, found again by id.
            holder.findView(R.id.questiondetails_tv_content_ques).setVisibility(View.GONE);
        } else {
            questionContentView.setVisibility(View.VISIBLE);
            questionContentView.setText(Html.fromHtml("<font  color='#ef4d3f'>[考点还原]  </font>" + questionData.getRestore()));
        }
        // The explanation has its own view below the restore text, so it shows whether or not
        // there is restore text.
        ((TextView) holder.findView(R.id.questiondetails_tv_contents)).setText(Html.fromHtml("<font  color='#ef4d3f'>[答案解析]  </font>" + questionData.getExplain()));
    }

    /**
     * Confirms a multiple-choice answer. It gathers the keys of options whose type is "1", in list
     * order, then stores and grades them before asking to move on.
     */
    public class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            List<QuestionBean.DataBean.OptionBean> option = questionData.getOption();
            // With a null or empty option list the click does nothing.
            if (option != null && option.size() > 0) {
                String ownerAnswer = "";
                int currentSelectItemCount = 0;
                for (int i = 0; i < option.size(); i++) {
                    if (option.get(i).getType() != null && option.get(i).getType().equals("1")) {
                        ownerAnswer += option.get(i).getKey().trim();
                        // A comma follows every selected key except one at the last index. With
                        // options A to D and A, C chosen, the result is "A,C,". The comparison
                        // below strips commas, giving "AC".
                        if (i < option.size() - 1) {
                            ownerAnswer += ",";
                        }
                        currentSelectItemCount++;
                    }
                }
                // With nothing selected the user is prompted, and nothing is saved or posted.
                if (currentSelectItemCount == 0) {
                    ToastUtils.showToast("请选择答案");
                    return;
                }
                questionData.setOwnerAnswer(ownerAnswer);
                //判断对错
                String correctAnswer = questionData.getAnswer().replace(",", "").trim().toString();
                String ownerAnswerStr = ownerAnswer.replace(",", "").trim().toString();
                // Order matters: keys follow option order, so a stored answer of "C,A" never
                // equals "AC".
                if (correctAnswer.equals(ownerAnswerStr)) {
                    questionData.setIsRight(1);
                } else {
                    questionData.setIsRight(0);
                }

                // Posted only after a graded submit; the event carries this question's position.
                EventBusActivityScope.getDefault(getActivity()).post(new EventThing<>("jump", indexPosition));
            }


        }
    }

    /**
     * Handles taps on options. It flips each option's type between "1" (selected) and "0" and
     * keeps questionData's answer and grade current.
     */
    public class OptionClickListener implements AdapterView.OnItemClickListener {

        private List<QuestionBean.DataBean.OptionBean> options;
        SubCeshiAdapter adapter;
        private int answerLength;

        //传入选项、正确答案长度和选项适配器
        public OptionClickListener(List<QuestionBean.DataBean.OptionBean> options, int answerLength, SubCeshiAdapter adapter) {
            this.options = options;
            this.answerLength = answerLength;
            this.adapter = adapter;
        }


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (answerLength > 1) {//多选题
                // Any type other than "1", including null, becomes "1".
                options.get(position).setType("1".equals(options.get(position).getType()) ? "0" : "1");
                String ownerAnswer = "";
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getType() == null) {
                        continue;
                    }

                    if (options.get(i).getType().equals("1")) {
                        ownerAnswer += options.get(i).getKey().trim();
                        if (i < options.size() - 1) {
                            ownerAnswer += ",";
                        }
                    }

                }

                // Stored and graded on every tap, even when all options are cleared and the answer
                // is empty. No jump event is posted here; advancing is left to the submit button.
                questionData.setOwnerAnswer(ownerAnswer);
                //判断对错
                String correctAnswer = questionData.getAnswer().replace(",", "").trim().toString();
                String ownerAnswerStr = ownerAnswer.replace(",", "").trim().toString();
                if (correctAnswer.equals(ownerAnswerStr)) {
                    questionData.setIsRight(1);
                } else {
                    questionData.setIsRight(0);
                }

            } else {
                //如果是单选题，按照单选题处理，再次点击会取消
                int currentSelectItemCount = 0;
                // Single choice: counts the options already selected, to tell a first pick from a
                // change.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getType().equals("1")) {
                        currentSelectItemCount++;
                    }
                }
                if (currentSelectItemCount > 0) {//如果已经有选中项
                    // Tapping the selected option again clears it and marks the question wrong.
                    if (options.get(position).getType().equals("1")) {//如果选中再次点击
                        options.get(position).setType("0");//取消选择项
                        questionData.setOwnerAnswer("");//取消自己的答案
                        questionData.setIsRight(0);
                    } else {//选中其他项
                        // Switching to another option clears every selection first, so only one
                        // stays marked. This path grades the answer but does not post a jump.
                        for (int i = 0; i < options.size(); i++) {//清除所有选中状态
                            options.get(i).setType("0");
                        }
                        options.get(position).setType("1");
                        questionData.setOwnerAnswer(options.get(position).getKey());//记录自己的答案
                        //判断对错
                        if (options.get(position).getKey().equals(questionData.getAnswer())) {
                            questionData.setIsRight(1);
                        } else {
                            questionData.setIsRight(0);
                        }
                    }
                } else {
                    // Only a first pick advances. It is graded by comparing the raw key with the
                    // full answer string, without the comma stripping used for multiple choice,
                    // and then it posts the jump event.
                    options.get(position).setType("1");
                    questionData.setOwnerAnswer(options.get(position).getKey());//记录自己的答案
                    //判断对错
                    if (options.get(position).getKey().equals(questionData.getAnswer())) {
                        questionData.setIsRight(1);
                    } else {
                        questionData.setIsRight(0);
                    }
                    EventBusActivityScope.getDefault(getActivity()).post(new EventThing<>("jump", indexPosition));
                }
            }
            // Redraws the list after every tap so the adapter shows the new types.
            adapter.notifyDataSetChanged();
        }

    }

}
