/*
 * Public static string constants, each set to its own field name and all distinct, grouped by the
 * comments beside them into question, circle, course and shop keys plus a few one-off keys.
 */
package com.telnenix.master.event;

public class LiveDataConfiguration {

    //常用///////////////////

    public static String QuestionListKey = "QuestionListKey";               //题卡，
    /**
     * Each value repeats its field name, so a key seen in a log points straight back to its field
     * here.
     */
    public static String QuestionNoteKey = "QuestionNoteKey";                //笔记
    public static String CommentKey = "CommentKey";                //评论,
    public static String CirclePutValueKey = "CirclePutValueKey";                //圈子,
    public static String CircleNumValueKey = "CircleNumValueKey";                //圈子,
    public static String CircleChangeValueKey = "CircleChangeValueKey";                //圈子,
    public static String CourseChangeValueKey = "CourseChangeValueKey";                //课程,

    /**
     * Refresh and page-change keys, kept apart from the value keys above.
     */
    public static String QuestionListRefresh = "QuestionListRefresh";                //刷新,
    public static String QueSheetListCollect = "QueSheetListCollect";                //换页更改状态,

    /**
     * QuestionListNotifiKey and QuestionSubListKey differ from QuestionListKey above and from
     * subListQuestionListKey below, despite similar names.
     */
    public static String QuestionListNotifiKey = "QuestionListNotifiKey";               //题卡key
    public static String QuestionSubListKey = "QuestionSubListKey";



    /**
     * Shop keys: course change, address, address add, reply, comment list and comment count.
     */
    public static String ShopChangeValueKey = "ShopChangeValueKey";               //全课程key
    public static String ShopAddressValueKey = "ShopAddressValueKey";                //地址
    public static String ShopAddressAddValueKey = "ShopAddressAddValueKey";                //地址添加返回
    public static String ShopReplyCommentKey = "ShopReplyCommentKey";                //回复
    public static String ShopCommentListKey = "ShopCommentListKey";                //评论列表
    public static String ShopCommentPublicCountKey = "ShopCommentPublicCountKey";

    /**
     * Course comments use their own key, distinct from ShopCommentListKey.
     */
    public static String CourseCommentListKey = "CourseCommentListKey";                //评论列表

    public static String ShopShangeDataKey = "ShopShangeDataKey";                //课程回来的，选中的数据
    public static String QuestionAnalysisPrivateKey = "QuestionAnalysisPrivateKey";                //解题报告三点，

    public static String MyAnalysisKey = "MyAnalysisKey";                //答题报告

    public static String subListQuestionListKey = "subListQuestionListKey";                //刷新全部的列表的数据


    /**
     * The remaining keys start lower-case but follow the same value-equals-name rule.
     */
    public static String webscrollkey = "webscrollkey";                //滑动到指定位置


    public static String goodsPaySuccess = "goodsPaySuccess";                //支付后返回


    public static String installapkinfo = "installapkinfo";

    public static String nextquestion = "nextquestion";                //自动下一题



}
