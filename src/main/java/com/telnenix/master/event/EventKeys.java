/*
 * Holds the string keys that event senders and receivers in the app agree on, so a post reaches a
 * subscriber only when both use the same value. The lowercase fields hold literal keys. The
 * uppercase fields further down are aliases, and several of them resolve to the same string, so
 * any listener on one alias also hears events posted under its siblings.
 */
package com.telnenix.master.event;

public class EventKeys {
    public static String goodsPaySuccess = "goodsPaySuccess";
    public static String installApkInfo = "installapkinfo";
    public static String nextQuestion = "nextquestion";
    public static String questionAnswerWeb = "QuestionAnswerWeb";
    public static String questionTextZoom = "QuestionTextZoom";
    public static String questionDayOrNight = "QuestionDayOrNight";
    public static String questionRefresh = "QuestionRefresh";
    public static String englishTrabskateRefresh = "EnglishTrabskateRefresh";
    /**
     * Unlike the others, this one is a compile-time constant, so its value is copied into each
     * class that reads it instead of being looked up at runtime.
     */
    public static final String materialQuestionSuccess = "EVENT_MATERIAL_QUESTION_SUCCESS";
    public static String questionListKey = "QuestionListKey";
    public static String questionNoteKey = "QuestionNoteKey";
    public static String questionWordPlayKey = "QuestionWordPlayKey";
    public static String commentKey = "CommentKey";
    public static String circlePutValueKey = "CirclePutValueKey";
    public static String circleNumValueKey = "CircleNumValueKey";
    public static String circleChangeValueKey = "CircleChangeValueKey";
    public static String courseChangeValueKey = "CourseChangeValueKey";
    public static String questionListRefresh = "QuestionListRefresh";
    public static String questionExamination = "QuestionExamination";
    public static String questionTestAnswer = "QuestionTestAnswer";
    public static String queSheetListCollect = "QueSheetListCollect";
    public static String questionListNotifiKey = "QuestionListNotifiKey";
    public static String questionSubListKey = "QuestionSubListKey";
    public static String shopChangeValueKey = "ShopChangeValueKey";
    public static String shopAddressValueKey = "ShopAddressValueKey";
    public static String shopAddressAddValueKey = "ShopAddressAddValueKey";
    public static String shopReplyCommentKey = "ShopReplyCommentKey";
    public static String shopCommentListKey = "ShopCommentListKey";
    public static String shopCommentPublicCountKey = "ShopCommentPublicCountKey";
    public static String courseCommentListKey = "CourseCommentListKey";
    public static String shopChangeDataKey = "ShopShangeDataKey";
    public static String questionAnalysisPrivateKey = "QuestionAnalysisPrivateKey";
    public static String myAnalysisKey = "MyAnalysisKey";
    public static String subListQuestionListKey = "subListQuestionListKey";
    public static String webScrollKey = "webscrollkey";
    /**
     * Static fields initialize in textual order, so each alias copies the value of a field
     * declared above it; if an alias were moved above its source, it would copy null. The copy
     * happens once, so reassigning questionAnalysisPrivateKey later does not change
     * ANALYSIS_CHANGED.
     */
    public static String ANALYSIS_CHANGED = questionAnalysisPrivateKey, ANALYSIS_REFRESH = myAnalysisKey;
    public static String THEME_LIST = courseChangeValueKey;
    /**
     * COMMENT_COUNT and COURSE_COMMENT_COUNT both equal ShopCommentPublicCountKey, so posts under
     * either name reach the same subscribers.
     */
    public static String COMMENT_TYPE = shopCommentListKey, COMMENT_COUNT = shopCommentPublicCountKey, COURSE_COMMENT_COUNT = shopCommentPublicCountKey;
    /**
     * All four names carry the value of courseCommentListKey, so a receiver cannot tell which of
     * them a post used.
     */
    public static String COMMENT_PUBLISH_RESULT = courseCommentListKey, COMMENT_ADDED = courseCommentListKey, REFRESH_COMMENT = courseCommentListKey, COMMENT_REFRESH = courseCommentListKey;
    public static String COMMENT_PUBLISHED = shopReplyCommentKey;
    /**
     * The second name in each of these declarations reuses the literal given first on the same
     * line.
     */
    public static String COURSE_STATUS_UPDATE = "CourseStatusUpdate", LEARN_STATS_UPDATED = COURSE_STATUS_UPDATE;
    public static String PAY_SUCCESS = "CoursePaySuccess", FINISH_COURSE_DETAIL = PAY_SUCCESS;
    public static String ORDER_CREATED = "CourseOrderCreated", REFRESH_COURSE_DETAIL = ORDER_CREATED;
    public static String ORDER_TAB_SELECTED = "OrderTabSelected";
    public static String VIDEO_LEARN_RATE = "VideoLearnRate";
    public static String shareSuccess = "shareSuccess";
}
