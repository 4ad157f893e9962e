/*
 * Re-declares the player view's stop callback under this package's own listener type.
 */
package com.telnenix.master.utils.interfaceIml;

import com.aliyun.player.alivcplayerexpand.listener.OnStoppedListener;

public interface MyStoppedListener extends OnStoppedListener {
    @Override
    void onStop();
}
