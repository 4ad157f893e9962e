// Stand-in for AliPlayer's TrackInfo (not served by any registry): a stream track; the stand-in player has no tracks to switch.
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
