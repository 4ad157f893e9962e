package com.telnenix.master.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telnenix.master.R;
import com.telnenix.master.utils.ClickUtils;

public class TabNavNewButtomView extends LinearLayout {
    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private LinearLayout tab3Layout;
    private LinearLayout tab4Layout;
    private RelativeLayout tab5Layout;
    private TextView messageBadge;

    private int selectedIndex = 0;
    private boolean notRead = false;
    private int type = 0;  // 默认，当前选中哪一个

    private HomeNavListener homeNavListener;
    private Context context;       //上下文

    public interface HomeNavListener {
        void onTabSwitch(int index, int indexTemp);
    }

    /**
     * The view inflates and wires itself in the constructor, so every constructor path ends in
     * initView().
     */
    public TabNavNewButtomView(Context context) {
        this(context, null);
    }

    public TabNavNewButtomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabNavNewButtomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Tab roots are looked up by id. setSelectView works by child position instead: its position
     * 0–4 must match the order of the tabs inside the layout's root.
     */
    public void initView() {
        inflate(context, R.layout.activity_tabnav_new, this);
        tab1Layout = (LinearLayout) findViewById(R.id.home_tab1_nav);
        tab2Layout = (LinearLayout) findViewById(R.id.home_tab2_nav);
        tab3Layout = (LinearLayout) findViewById(R.id.home_tab3_nav);
        tab4Layout = (LinearLayout) findViewById(R.id.home_tab4_nav);
        tab5Layout = (RelativeLayout) findViewById(R.id.home_tab5_nav);
        messageBadge = findViewById(R.id.iv_message_new);
        tab1Layout.setOnClickListener(tabClickListener);
        tab2Layout.setOnClickListener(tabClickListener);
        tab3Layout.setOnClickListener(tabClickListener);
        tab4Layout.setOnClickListener(tabClickListener);
        tab5Layout.setOnClickListener(tabClickListener);

        // type starts at 0, so the first tab is selected and bounced when the view is built.
        setSelectView(type);
    }

    public boolean isNotRead() {
        return notRead;
    }

    /**
     * INVISIBLE rather than GONE, so the badge keeps its space and the tab row does not shift when
     * it toggles.
     */
    public void setMessageVisible(boolean visible) {
        if (visible) {
            messageBadge.setVisibility(VISIBLE);
        } else {
            messageBadge.setVisibility(INVISIBLE);
        }
    }

    /**
     * Each branch ignores a tap on the tab that is already selected. The listener gets (new index,
     * previous index) before selectedIndex is overwritten. It must be set before any tab is
     * tapped.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.home_tab1_nav:
                    if (selectedIndex == 0) {
                        break;
                    }
                    homeNavListener.onTabSwitch(0, selectedIndex);
                    setSelectView(0);
                    break;
                case R.id.home_tab2_nav:
                    if (selectedIndex == 1) {
                        break;
                    }
                    homeNavListener.onTabSwitch(1, selectedIndex);
                    setSelectView(1);
                    break;
                case R.id.home_tab3_nav:
                    if (selectedIndex == 2) {
                        break;
                    }

                    // Only tabs 2 and 3 are gated by ClickUtils. The cast requires the view's
                    // context to be an Activity.
                    if (!ClickUtils.isActionAllowed((Activity) context)) {
                        break;
                    }

                    homeNavListener.onTabSwitch(2, selectedIndex);
                    setSelectView(2);
                    break;
                case R.id.home_tab4_nav:
                    if (selectedIndex == 3) {
                        break;
                    }

                    if (!ClickUtils.isActionAllowed((Activity) context)) {
                        break;
                    }

                    homeNavListener.onTabSwitch(3, selectedIndex);
                    setSelectView(3);
                    break;
                case R.id.home_tab5_nav:
                    if (selectedIndex == 4) {
                        break;
                    }
                    homeNavListener.onTabSwitch(4, selectedIndex);
                    setSelectView(4);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Clears every pending callback and message on the handler from getHandler(), not only earlier
     * bounces. The handler is null while detached, hence the check.
     */
    public void bounceView(final View v) {
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
        v.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // Scale runs 0.8 → 1.2 → 0.9 → 1 over 500 ms, a squash, overshoot and settle that
                // ends at normal size.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", 0.8f, 1.2f, 0.9f, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", 0.8f, 1.2f, 0.9f, 1f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY);
                objectAnimator.setDuration(500);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.start();
            }
        });

    }

    /**
     * type changes only through setType. Taps do not update it, so this can differ from the tab
     * actually selected.
     */
    public int getType() {
        return type;
    }

    public HomeNavListener getmOnHomeNavButtom() {
        return homeNavListener;
    }

    public void setmOnHomeNavButtom(HomeNavListener homeNavListener) {
        this.homeNavListener = homeNavListener;
    }

    /**
     * Two tab shapes are handled. A LinearLayout tab bounces its direct ImageView children. A
     * RelativeLayout tab bounces ImageViews one level down inside LinearLayout children. Images
     * nested any other way are not animated.
     */
    public void bounceImagesIn(View v) {
        if (v instanceof LinearLayout) {
            for (int i = 0; i < ((LinearLayout) v).getChildCount(); i++) {
                if (((LinearLayout) v).getChildAt(i) instanceof ImageView) {
                    bounceView(((LinearLayout) v).getChildAt(i));
                }
            }
        } else if (v instanceof RelativeLayout) {
            for (int i = 0; i < ((RelativeLayout) v).getChildCount(); i++) {
                if (((RelativeLayout) v).getChildAt(i) instanceof LinearLayout) {         //按照布局当中Layout种类进行筛选。
                    for (int j = 0; j < ((LinearLayout) ((RelativeLayout) v).getChildAt(i)).getChildCount(); j++) {
                        if (((LinearLayout) ((RelativeLayout) v).getChildAt(i)).getChildAt(j) instanceof ImageView) {
                            bounceView(((LinearLayout) ((RelativeLayout) v).getChildAt(i)).getChildAt(j));
                        }
                    }
                }

            }
        }
    }

    /**
     * Use this rather than setMessageVisible so the flag and the badge stay in sync.
     */
    public void setNotRead(boolean notRead) {
        this.notRead = notRead;
        setMessageVisible(notRead);
    }

    /**
     * Only a tab that was not already selected gets the bounce. An out-of-range position deselects
     * every tab but is still stored in selectedIndex.
     */
    public void setSelectView(int position) {
        this.selectedIndex = position;
        if (getChildAt(0) instanceof LinearLayout) {
            for (int i = 0; i < ((LinearLayout) getChildAt(0)).getChildCount(); i++) {
                if (i == position) {
                    if (!((ViewGroup) getChildAt(0)).getChildAt(i).isSelected()) {
                        ((ViewGroup) getChildAt(0)).getChildAt(i).setSelected(true);
                        bounceImagesIn((View) ((ViewGroup) getChildAt(0)).getChildAt(i));
                    }
                } else {
                    if (((ViewGroup) getChildAt(0)).getChildAt(i).isSelected()) {
                        ((ViewGroup) getChildAt(0)).getChildAt(i).setSelected(false);
                    }
                }
            }
        }

    }

    /**
     * Records the tab and selects it, so getType reflects this call.
     */
    public void setType(int type) {
        this.type = type;
        setSelectView(type);
    }
}
