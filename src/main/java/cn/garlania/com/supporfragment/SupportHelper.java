/*
 * Runs fragment transactions on whichever FragmentManager it is given: SupportActivity passes its
 * own manager and SupportFragment passes its child manager. Fragments are tagged with their class
 * name and looked up by exact class. Every transaction is committed with commitAllowingStateLoss,
 * so it does not throw after the state is saved, but such changes may be lost when the state is
 * restored.
 */
package cn.garlania.com.supporfragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportHelper {

    /** Focuses the view and opens the soft keyboard for it. */
    public static void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        // Posting runs the request later on the view's message queue, after the focus request
        // above.
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static String tag(Object fragment) {
        // Two fragments of one class get the same tag.
        return fragment.getClass().getName();
    }

    public static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, (Fragment) to, tag(to));
        if (addToBackStack) {
            ft.addToBackStack(tag(to));
        }
        ft.commitAllowingStateLoss();
    }

    /** Adds all fragments to the container and shows only the one at showPosition. */
    public static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, tag(f));
            // A showPosition outside the array, such as -1, leaves every fragment hidden.
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        // Passing the same fragment as both, or null as both, does nothing.
        if (show == hide) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != null) {
            ft.hide((Fragment) hide);
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        for (Fragment f : fm.getFragments()) {
            // Matches the exact class only, so a subclass instance is not found; the first match
            // in getFragments order wins.
            if (f.getClass() == fragmentClass) {
                return (T) f;
            }
        }
        return null;
    }
}
