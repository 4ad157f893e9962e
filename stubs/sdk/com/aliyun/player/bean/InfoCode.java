// Stand-in for AliPlayer's InfoCode (not served by any registry): what an InfoBean reports.
package com.aliyun.player.bean;

public enum InfoCode {
    BufferedPosition, CurrentPosition
}
