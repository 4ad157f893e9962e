// Stand-in for the Aliyun player kit's OnTipsViewBackClickListener (not served by any registry): told when the back button of a tips view is tapped.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public interface OnTipsViewBackClickListener {
    void onBackClick();
}
