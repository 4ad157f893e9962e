// Stand-in for AliPlayer's ErrorInfo (not served by any registry): describes a player failure.
package com.aliyun.player.bean;

public class ErrorInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
