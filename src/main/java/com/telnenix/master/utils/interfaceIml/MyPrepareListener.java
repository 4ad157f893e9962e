/*
 * Re-declares the player's prepared callback under this package's own listener type.
 */
package com.telnenix.master.utils.interfaceIml;

import com.aliyun.player.IPlayer;

public interface MyPrepareListener extends IPlayer.OnPreparedListener {
    @Override
    void onPrepared();
}
