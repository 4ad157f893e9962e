/*
 * Hosts support fragments in the activity's own FragmentManager; each load, show/hide and find
 * method only forwards to SupportHelper with that manager. Back presses go first to the visible
 * ISupportFragments, latest in the list first. The first one whose onBackPressedSupport returns
 * true consumes the press. If none does, the activity's own onBackPressedSupport pops the back
 * stack or, when it is empty, finishes the activity.
 */
package cn.garlania.com.supporfragment.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import cn.garlania.com.supporfragment.ISupportFragment;
import cn.garlania.com.supporfragment.SupportHelper;

/** Activity that hosts support fragments: root loading, show/hide switching, lookup and back handling. */
public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        SupportHelper.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        SupportHelper.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        SupportHelper.showHide(getSupportFragmentManager(), showFragment, null);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.find(getSupportFragmentManager(), fragmentClass);
    }

    public void pop() {
        // popBackStack is asynchronous; the pop happens when the manager next runs its pending
        // operations.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the end of getFragments, so later-added fragments are asked first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            // Hidden fragments and non-support fragments are skipped.
            if (f instanceof ISupportFragment && f.isVisible() && ((ISupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    /** Pops the fragment back stack, or closes the activity when it is empty. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            // finishAfterTransition plays an exit shared-element transition where the platform
            // supports it; otherwise it simply finishes.
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
