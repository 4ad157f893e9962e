/*
 * Holds one reply in a comment thread: its text, author details such as nickname, header, school
 * and an identity label with its colour, an image url, a time, counts and flags, and ids that link
 * it to other comments. Every field has a setter, so the object can be built and changed in place.
 * Counts and flags are kept as strings, and open is the only boolean.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class ReplyCommentBean implements Serializable {

    private String content;
    /**
     * The counts fanfuinum, parsenum and replynum are strings, so changing one means parsing it,
     * adjusting it and writing the text back. A null or non-numeric value makes Integer.parseInt
     * throw.
     */
    private String fanfuinum;
    private String header;
    private String id;
    private String imgurl;
    /**
     * is_fandui and isparse are string flags; compare them as text, since no boolean form is kept.
     */
    private String is_fandui;
    private String isparse;
    private String nickname;
    private String parsenum;
    /**
     * reply_primary_id and sid are further ids stored beside id; the class neither checks them nor
     * links them.
     */
    private String reply_primary_id;
    private String replynum;
    private String school;
    private String sid;
    private String time;
    private String user_id;
    private String user_identity;
    private String user_identity_color;
    /**
     * Plain boolean, false on a new object; no other field is derived from it.
     */
    private boolean open;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFanfuinum() {
        return fanfuinum;
    }

    public void setFanfuinum(String fanfuinum) {
        this.fanfuinum = fanfuinum;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIs_fandui() {
        return is_fandui;
    }

    public void setIs_fandui(String is_fandui) {
        this.is_fandui = is_fandui;
    }

    public String getIsparse() {
        return isparse;
    }

    public void setIsparse(String isparse) {
        this.isparse = isparse;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getParsenum() {
        return parsenum;
    }

    public void setParsenum(String parsenum) {
        this.parsenum = parsenum;
    }

    public String getReply_primary_id() {
        return reply_primary_id;
    }

    public void setReply_primary_id(String reply_primary_id) {
        this.reply_primary_id = reply_primary_id;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }

    public String getUser_identity_color() {
        return user_identity_color;
    }

    public void setUser_identity_color(String user_identity_color) {
        this.user_identity_color = user_identity_color;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
