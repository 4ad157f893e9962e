/*
 * Receives taps on banner pages; InfiniteIndicator hands it to its adapter.
 */
package cn.dalvavex.infiniteindicator;

public interface OnPageClickListener {
    void onPageClick(int position, Page page);
}
