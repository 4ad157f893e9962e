/*
 * Holds an InfiniteIndicator's settings as final fields, which the indicator reads directly from
 * within the package. The Builder collects values in mutable fields, and build() copies them into
 * a new object, so later changes to the Builder do not affect configurations already built. Unset
 * values keep their defaults: no image loader, no listeners, no auto scroll, RIGHT direction and
 * Center_Bottom position.
 */
package cn.dalvavex.infiniteindicator;

import androidx.viewpager.widget.ViewPager;

/** How an InfiniteIndicator shows its pages; made with the Builder. */
public class IndicatorConfiguration {

    /**
     * Chooses where InfiniteIndicator draws its row of dots along the bottom edge.
     */
    public enum IndicatorPosition {
        Center_Bottom, Left_Bottom, Right_Bottom
    }

    /**
     * Only LEFT changes anything: InfiniteIndicator.init mirrors its pager for it.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    final ImageLoader imageLoader;
    final boolean autoScroll;
    final ViewPager.OnPageChangeListener pageChangeListener;
    final OnPageClickListener pageClickListener;
    final int direction;
    final IndicatorPosition position;

    private IndicatorConfiguration(Builder builder) {
        imageLoader = builder.imageLoader;
        autoScroll = builder.autoScroll;
        pageChangeListener = builder.pageChangeListener;
        pageClickListener = builder.pageClickListener;
        direction = builder.direction;
        position = builder.position;
    }

    public static class Builder {
        private ImageLoader imageLoader;
        private boolean autoScroll;
        private ViewPager.OnPageChangeListener pageChangeListener;
        private OnPageClickListener pageClickListener;
        private int direction = RIGHT;
        private IndicatorPosition position = IndicatorPosition.Center_Bottom;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder isAutoScroll(boolean autoScroll) {
            this.autoScroll = autoScroll;
            return this;
        }

        public Builder onPageChangeListener(ViewPager.OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        public Builder onPageClickListener(OnPageClickListener listener) {
            this.pageClickListener = listener;
            return this;
        }

        /** LEFT (0) or RIGHT (1): the way a swipe moves the pages. */
        public Builder direction(int direction) {
            // The value is not checked; any value other than LEFT behaves like RIGHT.
            this.direction = direction;
            return this;
        }

        public Builder position(IndicatorPosition position) {
            this.position = position;
            return this;
        }

        /**
         * Each call returns a new configuration holding the Builder's current values.
         */
        public IndicatorConfiguration build() {
            return new IndicatorConfiguration(this);
        }
    }
}
