package cn.garlania.com.supporfragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.garlania.com.supporfragment.ISupportFragment;
import cn.garlania.com.supporfragment.SupportHelper;

/**
 * Fragment that hosts child fragments (load, show/hide, find, replace) and calls
 * {@link #onLazyInitView} the first time it is resumed while shown (not hidden, and the current
 * page when in a pager).
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dispatchLazyInit();
        }
    }

    /** A pager page becomes visible when it becomes the current page. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            dispatchLazyInit();
        }
    }

    private void dispatchLazyInit() {
        if (!lazyInitDone && !isHidden() && getUserVisibleHint() && getView() != null) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    /** Runs once, when the fragment is first visible. */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, toFragment, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        SupportHelper.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        SupportHelper.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        SupportHelper.showHide(getChildFragmentManager(), showFragment, null);
    }

    /** Finds a fragment of the class among this fragment's children, then among its siblings. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        T found = SupportHelper.find(getChildFragmentManager(), fragmentClass);
        if (found == null && isAdded()) {
            found = SupportHelper.find(getParentFragmentManager(), fragmentClass);
        }
        return found;
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.find(getChildFragmentManager(), fragmentClass);
    }

    /** Puts toFragment in this fragment's place in its container. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment to = (Fragment) toFragment;
        FragmentTransaction ft = getParentFragmentManager().beginTransaction()
                .replace(getId(), to, to.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(to.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }
}
