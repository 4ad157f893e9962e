/*
 * Shows a list of question records as ViewPager pages, building each page on demand in
 * instantiateItem and keeping it in viewCache by position so destroyItem can remove it later. Type
 * "3" records get a SubjectiveHodler view. Every other type inflates a layout with the title, an
 * optional image, an option list, the correct answer, the restore text and the explanation. Option
 * taps and the submit button write selection flags, the owner answer and isRight straight into the
 * shared records, then post a what=1 Message carrying the position to the caller's handler.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.popwondow.EnglishPopwindow;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.widget.SubjectiveHodler;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubQuestionCheshiAdapter extends PagerAdapter {
    /**
     * Receives a what=1 Message with the page position in arg1 once an answer is recorded; it is
     * supplied and owned by the caller.
     */
    Handler handler;
    /**
     * Shared with the caller: the listeners write the selection, owner answer and result into
     * these same records, so the caller sees the changes without any copy being made.
     */
    public List<QuestionBean.DataBean> questions;
    private Activity activity;
    /**
     * Maps a page position to the view added to the pager; every return path of instantiateItem
     * must put its view here, or destroyItem cannot find what to remove.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    public String examType;
    public FragmentManager fragmentManager;
    List<Map<String, String>> dataMaps;

    public SubQuestionCheshiAdapter(Activity activity, List<QuestionBean.DataBean> questions, Handler handler, String examType, FragmentManager fragmentManager) {
        this.activity = activity;
        this.questions = questions;
        this.handler = handler;
        this.examType = examType;
        this.fragmentManager = fragmentManager;
    }


    /**
     * Removes the cached view rather than the object argument; the two are the same view because
     * instantiateItem returns exactly what it caches.
     */
    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView(viewCache.get(position));
        viewCache.remove(position);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        // The count follows whatever list is currently set, so after setData the pager must be
        // told through notifyDataSetChanged.
        return questions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Type codes are compared as strings. A record of type "3" gets a SubjectiveHodler, which
        // is given the total question count as a string.
        if (questions.get(position).getType().equals("3")) {

            SubjectiveHodler subjectiveHodler = new SubjectiveHodler(activity, questions.get(position), questions.size() + "", examType, fragmentManager);
            container.addView(subjectiveHodler);

            viewCache.put(position, subjectiveHodler);
            return subjectiveHodler;

        }


        View view = LayoutInflater.from(activity).inflate(R.layout.layout_subqc_item, null);

        RelativeLayout engitem = (RelativeLayout) view.findViewById(R.id.engitem);
        TextView questiontype = (TextView) view.findViewById(R.id.questiontype);
        TextView currenttxt = (TextView) view.findViewById(R.id.currenttxt);

        RelativeLayout rlPlay = view.findViewById(R.id.rl_play);
        ImageView ivPlay_image = view.findViewById(R.id.iv_play_image);
        ImageView ivPlay_voice = view.findViewById(R.id.iv_play);

        ImageView show_imgView = view.findViewById(R.id.show_imgView);
        TextView questiondetails_tv_childTitle = (TextView) view.findViewById(R.id.questiondetails_tv_childTitle);
        ListView listView = (ListView) view.findViewById(R.id.questiondetails_listView);
        Button questiondetails_btn_pushAnswer = (Button) view.findViewById(R.id.questiondetails_btn_pushAnswer);
        LinearLayout questiondetails_layout_diff = (LinearLayout) view.findViewById(R.id.questiondetails_layout_diff);
        TextView questiondetails_tv_statistics = (TextView) view.findViewById(R.id.questiondetails_tv_statistics);
        TextView questiondetails_tv_title_gufen = (TextView) view.findViewById(R.id.questiondetails_tv_title_gufen);
        TextView cat = (TextView) view.findViewById(R.id.cat);
        // For type "10" the header shows number over total, so question 4 of 20 reads "4/20", and
        // the cat view opens a popup built from the English item's material; other types hide both
        // views.
        if (questions.get(position).getType().equals("10")) {
            engitem.setVisibility(View.VISIBLE);
            cat.setVisibility(View.VISIBLE);
            currenttxt.setText(questions.get(position).getNumber() + "/" + questions.size());
            questiontype.setText(questions.get(position).getEnglish_item().getSmall_question_type() + questions.get(position).getEnglish_item().getText());
            cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnglishPopwindow englishPopwindow = new EnglishPopwindow(activity, questions.get(position).getEnglish_item().getMaterial());
                    new XPopup.Builder(activity).moveUpToKeyboard(Boolean.FALSE).asCustom(englishPopwindow).show();
                }
            });

        } else {
            cat.setVisibility(View.GONE);
            engitem.setVisibility(View.GONE);
        }

        // The title reads as the number, a dot and then the title, for example "5." followed by
        // the title text.
        questiondetails_tv_childTitle.setText(questions.get(position).getNumber() + "." + questions.get(position).getTitle());

        questiondetails_tv_title_gufen.setText(questions.get(position).getQuestion_type() + "");

        Button questiondetails_btn_commentNum = (Button) view.findViewById(R.id.questiondetails_btn_commentNum);
        questiondetails_btn_commentNum.setVisibility(View.GONE);


        /***
         *  难度和做题情况
         */

        questiondetails_layout_diff.removeAllViews();

        TextView textView = new TextView(activity);
        textView.setTextSize(12);
        textView.setTextColor(activity.getResources().getColor(R.color.font_gray));


        /*****
         * 显示大图
         **/

        try {
            // Calling toString on a null title image throws, and the empty catch swallows it, so a
            // null image leaves the image view untouched, the same as an empty one.
            if (questions.get(position).getTitle_img().toString() != null && !questions.get(position).getTitle_img().toString().equals("")) {


                List<String> imgs = new ArrayList<>();
                imgs.add(questions.get(position).getTitle_img().toString());
                Glide.with(activity).load(questions.get(position).getTitle_img().toString()).into(show_imgView);
                show_imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the image opens a full-screen viewer for this single source,
                        // with a placeholder drawable and ImageLoader doing the loading.
                        new XPopup.Builder(activity).asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoader()).setSingleSrcView(show_imgView, questions.get(position).getTitle_img().toString()).show();
                    }
                });
            }

        } catch (Exception e) {
        }


        /***
         * 答案和 考点还原
         */


        List<QuestionBean.DataBean.OptionBean> newoption = questions.get(position).getOption();

        // The option list given to SubCeshiAdapter is the same list the click listener changes, so
        // its notifyDataSetChanged call shows the new selection flags.
        SubCeshiAdapter subCeshiAdapter = new SubCeshiAdapter(activity, newoption);
        listView.setAdapter(subCeshiAdapter);

        // The answer length picks the mode. "A,C" has length 3, which means multiple choice with a
        // visible submit button. "B" has length 1, which means single choice, answered by tapping
        // an option.
        int answerLength = questions.get(position).getAnswer().length();
        if (answerLength > 1) {
            questiondetails_btn_pushAnswer.setVisibility(View.VISIBLE);
        } else {
            questiondetails_btn_pushAnswer.setVisibility(View.GONE);
        }

        questiondetails_btn_pushAnswer.setOnClickListener(new AnswerSubmitListener(questions, position));
        listView.setOnItemClickListener(new OptionItemClickListener(newoption, answerLength, subCeshiAdapter, questions, position));

        TextView questiondetails_tv_Answer = (TextView) view.findViewById(R.id.questiondetails_tv_Answer);
        // The correct answer is shown with its commas removed, so "A,C" is displayed as "AC".
        questiondetails_tv_Answer.setText(Html.fromHtml("<font  color='#38456D'>[正确答案]  </font>" + questions.get(position).getAnswer().toString().trim().replace(",", "").trim()));


        // A blank restore text hides that view. A null restore would throw here.
        if (questions.get(position).getRestore().trim().equals("")) {
            view.findViewById(R.id.questiondetails_tv_content_ques).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.questiondetails_tv_content_ques).setVisibility(View.VISIBLE);
            TextView questiondetails_tv_content_ques = (TextView) view.findViewById(R.id.questiondetails_tv_content_ques);
            String content_xx = "<font  color='#ef4d3f'>[考点还原]  </font>" + questions.get(position).getRestore();
            questiondetails_tv_content_ques.setText(Html.fromHtml(content_xx));
        }

        TextView questiondetails_tv_contents = (TextView) view.findViewById(R.id.questiondetails_tv_contents);
        questiondetails_tv_contents.setText(Html.fromHtml("<font  color='#ef4d3f'>[答案解析]  </font>" + questions.get(position).getExplain()));


        // The page is added to the container and cached before it is returned, so destroyItem and
        // isViewFromObject both work with this same object.
        container.addView(view);

        viewCache.put(position, view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A plain identity check is enough because each page object is the view itself.
        return view == o;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved; pages are always rebuilt from the questions list.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so the rebuilt pages reflect the current records.
        return POSITION_NONE;
    }

    /**
     * 提交答案的点击事件
     */
    public class AnswerSubmitListener implements View.OnClickListener {
        private List<QuestionBean.DataBean> questions;
        private int position;

        public AnswerSubmitListener(List<QuestionBean.DataBean> questions, int position) {
            this.questions = questions;
            this.position = position;
        }

        /**
         * Collects the keys of options whose type is "1" and joins them with commas. With none
         * selected it shows a toast and stops. Otherwise it stores the owner answer, sets isRight
         * by comparing it with the correct answer after stripping commas, and posts the message.
         */
        @Override
        public void onClick(View view) {
            List<QuestionBean.DataBean.OptionBean> options = questions.get(position).getOption();
            if (options != null && options.size() > 0) {
                String ownerAnswer = "";
                int size = 0;
                for (int j = 0; j < options.size(); j++) {
                    if (options.get(j).getType() != null && options.get(j).getType().equals("1")) {
                        ownerAnswer = ownerAnswer + options.get(j).getKey().trim();
                        // A comma follows every selected key except one taken from the last option
                        // in the list. With A and C chosen out of A to D this gives "A,C,"; the
                        // comparison below strips all commas.
                        if (j < options.size() - 1) {
                            ownerAnswer = ownerAnswer + ",";
                        }
                        size++;
                    }
                }

                if (size == 0) {
                    Toast.makeText(activity, "请选择答案", Toast.LENGTH_SHORT).show();
                    return;
                }
                questions.get(position).setOwnerAnswer(ownerAnswer);
                // The comparison depends on order: "AC" does not match "CA". Keys are taken in
                // list order.
                if (questions.get(position).getAnswer().replace(",", "").trim().toString().equals(ownerAnswer.replace(",", "").trim().toString())) {
                    questions.get(position).setIsRight(1);
                } else {
                    questions.get(position).setIsRight(0);
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                handler.sendMessage(msg);

            }
        }
    }

    /**
     * 选项点击事件
     */
    public class OptionItemClickListener implements AdapterView.OnItemClickListener {
        private List<QuestionBean.DataBean.OptionBean> options;
        private int answerLength;
        SubCeshiAdapter subCeshiAdapter;
        List<QuestionBean.DataBean> questions;
        int position;

        public OptionItemClickListener(List<QuestionBean.DataBean.OptionBean> options, int answerLength, SubCeshiAdapter subCeshiAdapter, List<QuestionBean.DataBean> questions, int position) {
            this.options = options;
            this.answerLength = answerLength;
            this.subCeshiAdapter = subCeshiAdapter;
            this.questions = questions;
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // Multiple choice toggles the tapped option and recomputes the answer and isRight on
            // every tap, the same way the submit button does, but it posts no message. That is
            // left to the submit button.
            if (answerLength > 1) {//多选

                // A null type counts as unselected, so tapping such an option sets it to "1".
                options.get(i).setType("1".equals(options.get(i).getType()) ? "0" : "1");

                String ownerAnswer = "";
                for (int j = 0; j < options.size(); j++) {
                    if (options.get(j).getType() != null && options.get(j).getType().equals("1")) {
                        ownerAnswer = ownerAnswer + options.get(j).getKey().trim();
                        if (j < options.size() - 1) {
                            ownerAnswer = ownerAnswer + ",";
                        }
                    }
                }

                questions.get(position).setOwnerAnswer(ownerAnswer);
                if (questions.get(position).getAnswer().replace(",", "").trim().toString().equals(ownerAnswer.replace(",", "").trim().toString())) {

                    questions.get(position).setIsRight(1);
                } else {
                    questions.get(position).setIsRight(0);
                }
            } else {//单选
                int markfornum = 0;
                //判断当前是否已选择
                for (int j = 0; j < options.size(); j++) {
                    // Here a null option type throws, unlike the null-checked multiple-choice
                    // branch, so single-choice options must each carry a type.
                    if (options.get(j).getType().equals("1")) {
                        markfornum++;
                    }
                }

                if (markfornum > 0) {
                    // Tapping the selected option again clears the selection and the owner answer
                    // and sets isRight to 0.
                    if (options.get(i).getType().equals("1")) {  //已选选项再次点击则取消选择
                        options.get(i).setType("0");
                        questions.get(position).setOwnerAnswer("");
                        questions.get(position).setIsRight(0);
                    } else {
                        // Switching to a different option clears every flag before setting the new
                        // one. The key is compared with the answer exactly, with no trimming or
                        // comma removal.
                        for (int j = 0; j < options.size(); j++) {
                            options.get(j).setType("0");
                        }
                        options.get(i).setType("1");
                        questions.get(position).setOwnerAnswer(options.get(i).getKey());

                        if (options.get(i).getKey().equals(questions.get(position).getAnswer())) {
                            questions.get(position).setIsRight(1);
                        } else {
                            questions.get(position).setIsRight(0);
                        }
                    }

                } else {
                    // Only a first selection posts the message; later switching or clearing
                    // changes the record silently.
                    options.get(i).setType("1");
                    questions.get(position).setOwnerAnswer(options.get(i).getKey());

                    if (options.get(i).getKey().equals(questions.get(position).getAnswer())) {
                        questions.get(position).setIsRight(1);
                    } else {
                        questions.get(position).setIsRight(0);
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }

            }
            // Redraws the option list so the changed type flags are shown.
            subCeshiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list but not the lists already held by existing listeners. Follow it with
     * notifyDataSetChanged, which rebuilds every page through POSITION_NONE.
     */
    public void setData(List<QuestionBean.DataBean> data8) {
        this.questions = data8;
    }
}
