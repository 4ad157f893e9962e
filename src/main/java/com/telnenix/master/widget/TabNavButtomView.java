/*
 * A five-tab bottom navigation bar inflated from activity_tnb. Every tab shares one click
 * listener, which tells OnHomeNavListener the new and the previous index and then updates the
 * highlight. setSelectView walks the nested LinearLayouts, selects the child at the given index
 * and clears the others. A scale animation plays for the child that becomes selected and for any
 * child that loses selection. A separate badge icon follows the notRead flag.
 */
package com.telnenix.master.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telnenix.master.R;

public class TabNavButtomView extends LinearLayout {
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;
    private TextView tab5Text;

    /**
     * The tab last reported to the listener, starting at 0; setType does not change it.
     */
    private int selectedIndex = 0;
    private OnHomeNavListener homeNavListener;
    private Context context;
    private ImageView messageNewIcon;
    private boolean notRead = false;

    public boolean isNotRead() {
        return notRead;
    }

    /**
     * Also shows or hides the badge so that it matches the flag.
     */
    public void setNotRead(boolean notRead) {
        this.notRead = notRead;
        setNewMessageVisible(notRead);
    }

    /**
     * Field initializers run before the constructor body, so type is already 0 when initViews
     * selects the first tab.
     */
    private int type = 0;

    public TabNavButtomView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    /**
     * context must be set before this is called, because inflate uses it; the constructors do
     * that.
     */
    public void initViews() {
        inflate(context, R.layout.activity_tnb, this);
        tab1Text = findViewById(R.id.home_tab1_nav);
        tab2Text = findViewById(R.id.home_tab2_nav);
        tab3Text = findViewById(R.id.home_tab3_nav);
        tab4Text = findViewById(R.id.home_tab4_nav);
        tab5Text = findViewById(R.id.home_tab5_nav);
        messageNewIcon = findViewById(R.id.iv_message_new);
        tab1Text.setOnClickListener(tabClickListener);
        tab2Text.setOnClickListener(tabClickListener);
        tab3Text.setOnClickListener(tabClickListener);
        tab4Text.setOnClickListener(tabClickListener);
        tab5Text.setOnClickListener(tabClickListener);
        setSelectView(type);
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, so the layout does not shift when it is
     * hidden.
     */
    public void setNewMessageVisible(boolean isShowed) {
        if (isShowed) {
            messageNewIcon.setVisibility(VISIBLE);
        } else {
            messageNewIcon.setVisibility(INVISIBLE);
        }

    }

    /**
     * 属性动画
     *
     * @param scale
     */
    public void animateScale(View view, float scale, float old_scale) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(view, "scaleX", scale, old_scale, 1.0f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(view, "scaleY", scale, old_scale, 1.0f);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.play(animatorx).with(animatory);
        animatorSet.start();
    }


    public int getType() {
        return type;
    }

    /**
     * Changes only the highlight; it neither calls the listener nor updates selectedIndex.
     */
    public void setType(int type) {
        this.type = type;
        setSelectView(type);
    }


    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicking the tab that is already selected does nothing. Otherwise the listener is
            // called before selectedIndex changes, so its second argument is the old index. A
            // listener must be set before the first click.
            switch (view.getId()) {
                case R.id.home_tab1_nav:
                    if (selectedIndex != 0) {   //不是已选项
                        homeNavListener.onTabSwitched(0, selectedIndex);
                        setSelectView(0);
                        selectedIndex = 0;
                    }
                break;
                case R.id.home_tab2_nav:

                    if (selectedIndex != 1) {   //不是已选项
                        homeNavListener.onTabSwitched(1, selectedIndex);
                        setSelectView(2);
                        selectedIndex = 1;
                    }

                break;
                case R.id.home_tab3_nav:

                    if (selectedIndex != 2) {   //不是已选项
                        homeNavListener.onTabSwitched(2, selectedIndex);

                        setSelectView(1);
                        selectedIndex = 2;
                    }
                break;
                case R.id.home_tab4_nav:

                    if (selectedIndex != 3) {   //不是已选项
                        homeNavListener.onTabSwitched(3, selectedIndex);
                        setSelectView(3);
                        selectedIndex = 3;
                    }

                break;
                case R.id.home_tab5_nav:

                    if (selectedIndex != 4) {   //不是已选项
                        homeNavListener.onTabSwitched(4, selectedIndex);
                        setSelectView(4);
                        selectedIndex = 4;
                    }

                break;
            }

        }
    };

    /**
     * Expects the first child to be a LinearLayout whose LinearLayout children are rows. In each
     * row, child t is selected when t equals currentItem, so the same index applies in every row.
     * A child animates up only when it was not selected before, and down only when it was selected
     * before.
     */
    public void setSelectView(int currentItem) {
        if (this.getChildAt(0) instanceof LinearLayout) { //父控件LinearLayout
            for (int i = 0; i < ((LinearLayout) this.getChildAt(0)).getChildCount(); i++) { //linearLayout 子View
                if (((LinearLayout) this.getChildAt(0)).getChildAt(i) instanceof LinearLayout) { //如果linearLayout子View是linearLayout
                    for (int t = 0; t < ((LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(i)).getChildCount(); t++) {

                        if (t == currentItem) { //是当前子空间 选中
                            if (!((LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(i)).getChildAt(t).isSelected()) {

                                ((LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(i)).getChildAt(t).setSelected(true);  //设置TextView和ImageView也会跟着自身selected的改变做出相应变化
                                animateScale(((LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(i)).getChildAt(t), 1.0f, 1.1f);
                            }
                        } else {

                            if (((LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(i)).getChildAt(t).isSelected() == true) {
                                animateScale(((LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(i)).getChildAt(t), 1.1f, 1.0f);
                            }
                            ((LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(i)).getChildAt(t).setSelected(false);

                        }
                    }
                }
            }
        }
    }

    public OnHomeNavListener getmOnHomeNavButtom() {
        return homeNavListener;
    }

    public void setmOnHomeNavButtom(OnHomeNavListener homeNavListener) {
        this.homeNavListener = homeNavListener;
    }

    /**
     * 选择Tab时的回调
     */
    public interface OnHomeNavListener {
        /**
         * position is the tapped tab and selected is the tab that was selected before it.
         */
        void onTabSwitched(int position, int selected);
    }


    /**
     * Used when the view is inflated from XML; it builds the same tabs as the code constructor.
     */
    public TabNavButtomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TabNavButtomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


}
