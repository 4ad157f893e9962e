// Stand-in for GuideView's Guide (not served by any registry): lays a dimmed mask with a hole over the target on the activity's decor view; a tap or Back dismisses it.
package com.binioter.guideview;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Guide {
    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** When true, the target's place is measured relative to the mask rather than to the window. */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (maskView != null) {
            return;
        }
        maskView = new MaskView(activity, config, shouldCheckLocInWindow);
        for (Component component : config.components) {
            maskView.addView(component.getView(activity.getLayoutInflater()), new MaskView.LayoutParams(component));
        }
        maskView.setOnClickListener(v -> dismiss());
        maskView.setFocusableInTouchMode(true);
        maskView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(maskView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.requestFocus();
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    private void dismiss() {
        if (maskView == null || maskView.getAnimation() != null) {
            return;
        }
        if (config.exitAnimationId == -1) {
            remove();
            return;
        }
        Animation exit = AnimationUtils.loadAnimation(maskView.getContext(), config.exitAnimationId);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                maskView.post(Guide.this::remove);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        maskView.startAnimation(exit);
    }

    private void remove() {
        maskView.clearAnimation();
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }
}
