// Stand-in for the Aliyun player kit's Theme (not served by any registry): the colour theme of the player view.
package com.aliyun.player.alivcplayerexpand.theme;

public enum Theme {
    Red
}
