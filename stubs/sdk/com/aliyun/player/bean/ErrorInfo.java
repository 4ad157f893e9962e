// Stand-in for AliPlayer's ErrorInfo (not served by any registry): describes a player failure; the stand-in player reports none through it.
package com.aliyun.player.bean;

public class ErrorInfo {
}
