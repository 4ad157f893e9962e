// Stand-in for the Aliyun player kit's LockPortraitListener (not served by any registry): told when the view locks its screen mode.
package com.aliyun.player.alivcplayerexpand.listener;

public interface LockPortraitListener {
    void onLockScreenMode(int screenMode);
}
