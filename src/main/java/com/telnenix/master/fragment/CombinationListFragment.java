/*
 * Hosts two child fragments in one container and switches between them with two text tabs. Binding
 * the views selects the question tab first and then sets up the children. Setup either creates and
 * loads both children, with the one at index 0 shown first, or reuses the ones the child fragment
 * manager already holds. A tab click marks its tab as selected, shows one child and hides the
 * other, so childFragments has to be filled before any click arrives.
 */
package com.telnenix.master.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garlania.com.supporfragment.ISupportFragment;
import cn.garlania.com.supporfragment.base.SupportFragment;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;

public class CombinationListFragment extends BaseFragment implements View.OnClickListener {

    private TextView tabQuestion;
    private TextView tabSetList;
    /**
     * Index 0 holds the question child and index 1 the set-list child; onClick relies on this
     * order to pick which one to show and which to hide.
     */
    private SupportFragment[] childFragments = new SupportFragment[2];

    public static CombinationListFragment newInstance() {
        Bundle args = new Bundle();
        CombinationListFragment fragment = new CombinationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combination;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View rootView) {
        tabQuestion = (TextView) holder.findView(R.id.tvQuestion);
        tabSetList = (TextView) holder.findView(R.id.tvSetList);
        tabSetList.setOnClickListener(this);
        tabQuestion.setOnClickListener(this);

        setTabSelected(true, false);
        setupChildFragments();
    }

    public void setupChildFragments(){
        SupportFragment fragment = findChildFragment(QuestionHomeNewFragment.class);
        // If no question child is found, nothing has been loaded yet, so both children are
        // created. If one exists, both are taken back from the manager, so no second copies are
        // added to the container.
        if(fragment ==null){
            childFragments[0] = QuestionHomeNewFragment.newInstance();
            childFragments[1] = QuestionSetListFragment.newInstance("");
            loadMultipleRootFragment(R.id.questioncom, 0, new ISupportFragment[]{childFragments[0], childFragments[1]});
        } else {
            childFragments[0] = fragment;
            childFragments[1] = findChildFragment(QuestionSetListFragment.class);
        }
    }

    public void setTabSelected(boolean isQuestionSelected, boolean isSetListSelected) {
        tabQuestion.setSelected(isQuestionSelected);
        tabSetList.setSelected(isSetListSelected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQuestion:
                setTabSelected(true, false);
                showHideFragment(childFragments[0], childFragments[1]);
                break;
            case R.id.tvSetList:
                setTabSelected(false, true);
                showHideFragment(childFragments[1], childFragments[0]);
                break;
            default:
                break;
        }
    }
}
