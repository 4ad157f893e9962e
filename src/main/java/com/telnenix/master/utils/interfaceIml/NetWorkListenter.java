/*
 * Extends the player view's network listener; both declared callbacks receive one boolean flag
 * named disconnect.
 */
package com.telnenix.master.utils.interfaceIml;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

public interface NetWorkListenter extends AliyunVodPlayerView.OnNetWorkListtener {
    public void onNetWorkLisstener(boolean disconnect);
    public  void onNetWork2Lisstener(boolean disconnect);

}
