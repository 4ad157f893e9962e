// Stand-in for the Aliyun player kit's OnStoppedListener (not served by any registry): told when the player view stops its player.
package com.aliyun.player.alivcplayerexpand.listener;

public interface OnStoppedListener {
    void onStop();
}
