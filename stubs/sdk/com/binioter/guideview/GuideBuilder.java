// Stand-in for GuideView's GuideBuilder (not served by any registry): collects the target, look, components and listener of a Guide.
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    View targetView;
    int alpha = 255;
    int padding;
    int corner;
    int graphStyle = Component.ROUNDRECT;
    int exitAnimationId = -1;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Opacity of the dark overlay, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Pixels the highlight extends past the target on each side. */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Corner radius in pixels of a ROUNDRECT highlight. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Component.CIRCLE or Component.ROUNDRECT. */
    public GuideBuilder setHighTargetGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    public GuideBuilder setExitAnimationId(int exitAnimationId) {
        this.exitAnimationId = exitAnimationId;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
