/*
 * Holds one row of a multi-type list: the item type handed to the adapter, plus the goods data, a
 * detail URL and comment data that the row may show. Each getter returns its field as stored, so
 * callers fill in only the parts the chosen type needs.
 */
package com.telnenix.master.activity.purchase.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 多个itme集合 实体类
 *
 */

public class GoodsCominBean implements MultiItemEntity, Serializable {

    /**
     * Defaults to 1; getItemType returns this value, so an adapter built on MultiItemEntity picks
     * the row layout from it.
     */
    public int viewType = 1;
    public String detailUrl = "";
    public GoodsBean.DataBean data;

    private CommodityEvaluationBean.DataBean commentData;
    private List<CommentPublishBean.DataBean.TimeLineBean> commentList;
    /**
     * Kept as a String, so no numeric parsing happens here; it stays null until set.
     */
    private String commentAllCount;


    @Override
    public int getItemType() {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public GoodsBean.DataBean getData() {
        return data;
    }

    public void setData(GoodsBean.DataBean data) {
        this.data = data;
    }


    public CommodityEvaluationBean.DataBean getCommentData() {
        return commentData;
    }

    public void setCommentData(CommodityEvaluationBean.DataBean commentData) {
        this.commentData = commentData;
    }


    public List<CommentPublishBean.DataBean.TimeLineBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentPublishBean.DataBean.TimeLineBean> commentList) {
        this.commentList = commentList;
    }


    public String getCommentAllCount() {
        return commentAllCount;
    }

    public void setCommentAllCount(String commentAllCount) {
        this.commentAllCount = commentAllCount;
    }


}
