/*
 * Holds the HTTP endpoint addresses the client uses, built as string fields at class load by
 * joining a shared base address with a path for each server action. Most fields append a path to
 * mCommonApi, so every such endpoint passes through the same host and script. The three page
 * fields append to webCommonApi instead, and restoreApi and questionwebApi hardcode hosts of their
 * own. Fields marked final are compile-time constants and get inlined into calling classes. The
 * others are evaluated in the static initializer and stay reassignable by any code at run time.
 */
package com.telnenix.master.httpManage;

/**
 * Has no instance state or methods; every member is a public static address string, read directly
 * as HttpManageApi.fieldName.
 */
public class HttpManageApi {

    /**
     * Base for nearly every endpoint below. It ends in the script name, so a path such as
     * "/api/user/login" yields an address ending in "/index.php/api/user/login". Because this is a
     * static final constant, each final field built from it is also a constant and is copied into
     * callers at compile time, so changing the base requires recompiling those callers.
     */
    public static final String mCommonApi = "https://newapi.exam-prep.example/index.php";

    /**
     * Same host as mCommonApi but without the script name; only the three static page addresses
     * (productApi, useragreementApi, privacyApi) are built from it.
     */
    public static final String webCommonApi = "https://newapi.exam-prep.example";


    /**
     * Non-final fields like this one are computed when the class initializes and can be
     * overwritten by any caller, after which every later reader sees the new value. Note the
     * name-to-path pairing here: majorUrl2 points at majorList while majorUrl on the next field
     * points at areaList.
     */
    public static String majorUrl2 = mCommonApi + "/api/user/majorList";

    public static String majorUrl = mCommonApi + "/api/user/areaList";

    /**
     * Despite the name, this resolves to the schoolList path under the user API.
     */
    public static String mShengfen = mCommonApi + "/api/user/schoolList";

    public static String mGetGraduateTimeUrl = mCommonApi + "/api/user/graduateTime";

    public static String mRegisterApi = mCommonApi + "/api/user/register";


    public static String addArticle = mCommonApi + "/api/bbs/post";



    /**
     * Unlike the "/api/..." paths, this and several later fields use module-style paths directly
     * after the script name; both forms share the same base.
     */
    public static String mgetList = mCommonApi + "/bbs/category/getList";

    public static String getArticleList = mCommonApi + "/api/bbs/article";

    public static String getArticleInfo = mCommonApi + "/api/bbs/detail";


    /**
     * Spells "Category" with a capital C, while mgetList and addUserCategorySort use lower case;
     * the string is sent exactly as written, so the case must match what the server expects.
     */
    public static String getChildCate = mCommonApi + "/bbs/Category/getChildCate";

    public static String getParentCate = mCommonApi + "/bbs/Category/getParentCate";

    public static String vote = mCommonApi + "/bbs/article/vote";


    public static String addUserCategorySort = mCommonApi + "/bbs/category/addUserCategorySort";

    public static String interAction = mCommonApi + "/api/bbs/interAction";

    public static String mcollection = mCommonApi + "/bbs/article/collection";

    /**
     * Holds the same string as mCirclesearchApi; the two are independent fields, so editing one
     * leaves the other pointing at the old path.
     */
    public static String msearchData = mCommonApi + "/bbs/article/search";

    public static String viewArticle = mCommonApi + "/api/bbs/view";

    /**
     * Points at the stock file path, a different endpoint from uploadForCommentApi, which targets
     * the storage commentImage path.
     */
    public static String uploadForComment = mCommonApi + "/stock/file/uploadForComment";

    public static String virtualUserUrl = mCommonApi + "/api/user/vestList";

    public static String voteApi = mCommonApi + "/api/bbs/vote";
    /**
     * The final fields from here on are constant expressions, so they are fixed at compile time
     * and cannot be reassigned, unlike the non-final fields around them.
     */
    public static final String commentsForOneQuestionApi = mCommonApi + "/api/comment/commentsForOneQuestion";
    public static final String goodsListUrl = mCommonApi + "/api/shop/goodsList";
    /**
     * Distinct from muserUpdateApi, which points at the module-style "/User/Main/userUpdate" path;
     * the two are not aliases.
     */
    public static final String userUpdateApi = mCommonApi + "/api/user/userInfo";
    public static final String authCodeApi = mCommonApi + "/api/user/authCode";



    public static String mSetListApi = mCommonApi + "/api/unit/list";

    public static final String mAvatarApi = mCommonApi + "/api/user/avatar";



    public static String mListchapterUrl = mCommonApi + "/api/unit/info";

    public static String mQuestionSetUrl = mCommonApi + "/question/sets/question";

    public static String minfoUrl = mCommonApi + "/api/exam/info";

    public static String mInfourl = mCommonApi + "/question/sets/info";

    public static String mCollectSetUrl = mCommonApi + "/question/sets/collect";

    public static String mmoreUrl = mCommonApi + "/question/sets/more";


    public static String mPutOpposeApi = mCommonApi + "/api/comment/oppose";

    public static String mPutPraseApi = mCommonApi + "/api/comment/praise";

    /**
     * mDeleteUrl, mUpdata and mpublishApi all hold the identical comment path, so changing the
     * path for one purpose means updating each field separately.
     */
    public static String mDeleteUrl = mCommonApi + "/api/comment/comment";

    public static String mUpdata = mCommonApi + "/api/comment/comment";

    public static String mreportUrl = mCommonApi + "/api/user/report";

    public static String mBanUrl = mCommonApi + "/api/user/ban";
    public static final String mCommentListApi = mCommonApi + "/api/comment/list";
    public static String mycommentApi = mCommonApi + "/api/comment/userComment";  //评论

    public static String mgetCommentReplyApi = mCommonApi + "/api/comment/commentReply";


    public static String uploadForCommentApi = mCommonApi + "/api/storage/commentImage";

    public static String userCommentStatUrl = mCommonApi + "/api/comment/userCommentStat";


    public static String mlistAndUserPermission = mCommonApi + "/api/exam/activity";


    public static String mshareApi = mCommonApi + "/Activity/main/share";


    /**
     * The Live module paths here and in getLivesApi and mgetLivesInfoApi keep the capitalized
     * module style, in contrast to the course paths on the next lines.
     */
    public static String morderApi = mCommonApi + "/Live/Main/order";

    public static String getLivesApi = mCommonApi + "/Live/Main/getLives";
    public static String mgetChapterApi = mCommonApi + "/api/course/detail";
    public static String mgetInfoApi = mCommonApi + "/api/course/videoInfo";
    public static String myCommentApi = mCommonApi + "/comment/main/myComment";
    public static String mjpshgetApi = mCommonApi + "/jpush/list/get";
    public static String mseeApi = mCommonApi + "/api/course/see"; //统计
    public static String mgetLivesInfoApi = mCommonApi + "/Live/Main/getLivesInfo";
    public static String muserUpdateApi = mCommonApi + "/User/Main/userUpdate";


    public static String followListapi = mCommonApi + "/api/user/myFollow"; //我的关注
    public static String followApi = mCommonApi + "/api/user/follow"; //关注
    public static String followUserListApi = mCommonApi + "/api/user/followList"; //用户关注列表
    /**
     * Uses its own host rather than mCommonApi, so changes to the base leave it unaffected. The
     * trailing slash means anything concatenated after it begins a new path segment.
     */
    public static String restoreApi = "https://files.exam-prep.example/question/restore/";//素材恢复
    public static String getTokenSecretApi = mCommonApi + "/api/user/tokenSecret";//获取oss

    /**
     * Two addresses on the client path sit here: mstartPageApi for the start page and versionApi
     * for the version check.
     */
    public static String mstartPageApi = mCommonApi + "/api/client/start"; //启动页
    public static String reddotApi = mCommonApi + "/api/comment/redDot"; //红点

    /**
     * Identifiers are case-sensitive: mcollectionApi (bbs collection), mCollectionApi (question
     * collection) and collectionApi (unit collection) are three separate fields with three
     * different paths.
     */
    public static String mcollectionApi = mCommonApi + "/api/bbs/collection";

    public static String mCirclesearchApi = mCommonApi + "/bbs/article/search";


    public static String technicalSupportApi = mCommonApi + "/api/user/customerService";  //客服
    public static String versionApi = mCommonApi + "/api/client/version"; //版本
    /**
     * Built on webCommonApi, so these pages resolve without the script name that the API calls
     * include.
     */
    public static String productApi = webCommonApi + "/web/introduce.html";   //平台介绍
    public static String useragreementApi = webCommonApi + "/web/user-agreement.html";    //用户协议
    public static String privacyApi = webCommonApi + "/web/privacy.html";   //隐私政策






    /**
     * A separate host hardcoded in full and ending in a slash; it is not derived from either base
     * field.
     */
    public static final String questionwebApi = "https://question.exam-prep.example/";

    /**
     * Final, so callers receive this value inlined at compile time.
     */
    public static final String mGetUserInfoUrl = mCommonApi + "/User/Main/getUserInfo";



    public static final String mLoginApi = mCommonApi + "/api/user/login";

    public static final String mUpdatePwdUrl = mCommonApi + "/api/user/pwd";

    public static final String getCategoryApi = mCommonApi + "/api/course/list";
    public static final String getCategoryParentApi = mCommonApi + "/course/course/getCategoryParent";
    public static final String getChapterListApi = mCommonApi + "/api/chapter/list";
    public static final String goodsCategoryUrl = mCommonApi + "/Shop/Main/goodsCategory";
    public static final String goodsDetailHtmlUrl = mCommonApi + "/api/shop/goodeDetailWeb";
    public static final String goodsDetailURL = mCommonApi + "/Shop/Main/goodsDetail";
    /**
     * mAnsweredQuestionURL and mGetUserAnswerApi both end in getUserAnswer but sit under different
     * modules ("question/sets" versus "question/main"), so they are different endpoints.
     */
    public static final String mAnsweredQuestionURL = mCommonApi + "/question/sets/getUserAnswer";
    public static final String mChatFollow = mCommonApi + "/Chat/Chat/follow";
    public static final String mChatUnFollow = mCommonApi + "/Chat/Chat/unFollow";
    public static final String mClearAnsweredURL = mCommonApi + "/question/sets/cleanBatch";
    public static final String mCollectionApi = mCommonApi + "/api/collection/question";
    public static final String mErrorRecoveryApi = mCommonApi + "/api/question/recordError";
    public static final String mGetQuestionApi = mCommonApi + "/api/question/lists";
    public static final String mGetUserAnswerApi = mCommonApi + "/question/main/getUserAnswer";
    public static final String mGoodsgetOrder = mCommonApi + "/Shop/Main/userOrdersDetail";
    public static final String mKefuTime = mCommonApi + "/Shop/Main/customerServiceOnline";
    public static final String mOrderTwoList = mCommonApi + "/Shop/Main/userOrders";
    /**
     * mPostAnsweredApi targets the "/api/answer/answer" path while mPostAnsweredURL on the next
     * line targets the module-style batchAnswer path; they are not interchangeable.
     */
    public static final String mPostAnsweredApi = mCommonApi + "/api/answer/answer";
    public static final String mPostAnsweredURL = mCommonApi + "/question/main/batchAnswer";
    public static final String mQuestionDataURL = mCommonApi + "/api/question/statistics";
    public static final String mRedoApi = mCommonApi + "/question/main/redo";
    public static final String mSubListApi = mCommonApi + "/api/subject/list";
    public static final String mSubselectApi = mCommonApi + "/api/subject/select";
    public static final String mUserDefaultAddress = mCommonApi + "/Shop/Main/userDefaultAddress";
    public static final String mareaUrl = mCommonApi + "/Shop/Main/area";
    public static final String mcleanBatchApi = mCommonApi + "/api/answer/clear";
    public static final String mcreateOrderUrl = mCommonApi + "/api/shop/order";
    public static final String meditUserAddressUrl = mCommonApi + "/Shop/Main/editUserAddress";
    public static final String mgetNoteApi = mCommonApi + "/api/note/info";
    public static final String mgetUserAddressUrl = mCommonApi + "/Shop/Main/getUserAddress";
    public static final String mlabelUrl = mCommonApi + "/question/main/label";
    public static final String mnoteApi = mCommonApi + "/api/question/note";
    public static final String morderFeeUrl = mCommonApi + "/Shop/Main/orderFee";
    /**
     * Same string as mDeleteUrl and mUpdata above.
     */
    public static final String mpublishApi = mCommonApi + "/api/comment/comment";
    public static final String mredoList = mCommonApi + "/question/sets/redo";
    /**
     * Clears unit answers, the unit counterpart of mcleanBatchApi, which clears "/api/answer".
     */
    public static final String msetClearBatchApi = mCommonApi + "/api/unitAnswer/clear";
    public static final String msetUserDefaultAddressUrl = mCommonApi + "/Shop/Main/setUserDefaultAddress";
    public static final String muserLabelUrl = mCommonApi + "/api/question/setUserLabel";
    public static final String recordErrorsetApi = mCommonApi + "/api/unitQuestion/recordError";
    public static final String toMeCommentApi = mCommonApi + "/api/comment/singleCommentDetail";




    public static String mStatsUrl = mCommonApi + "/api/exam/stat";

    /**
     * mPostBatchUrl and mgetBatchUrl hold the identical exam answer path; the names alone do not
     * make them different requests.
     */
    public static String mPostBatchUrl = mCommonApi + "/api/exam/answer";

    public static String mgetBatchUrl = mCommonApi + "/api/exam/answer";



    public static String scoreAPi = mCommonApi + "/api/exam/objectiveScore";


    public static String rankingApi = mCommonApi + "/api/exam/ranking";

    /**
     * getVideos and getmockVideos share the final segment but differ in module ("Question/Video"
     * versus "Exam/video").
     */
    public static String getVideos = mCommonApi + "/Question/Video/getVideos";

    public static String getmockVideos = mCommonApi + "/Exam/video/getVideos";


    public static String mPutCommentUploadUrl = mCommonApi + "/Stock/File/upload";



    /**
     * selfRatingApi and postSelfRatingApi are equal strings; keep them in step if the path
     * changes.
     */
    public static String selfRatingApi = mCommonApi + "/api/exam/selfRating";



    public static String postSelfRatingApi = mCommonApi + "/api/exam/selfRating";

    public static String postAnalysisApi = mCommonApi + "/question/main/postAnalysis";


    public static String postAnswerRightApi = mCommonApi + "/question/main/postAnswerRight";

    public static String postexamAnswerRightApi = mCommonApi + "/api/exam/analysisRight";



    /**
     * Differs from postAnalysisApi only in module ("exam/answer" versus "question/main"), so it
     * reaches a separate endpoint.
     */
    public static String epostAnalysisApi = mCommonApi + "/exam/answer/postAnalysis";


    public static String totalScoreApi = mCommonApi + "/api/exam/score";


    public static String examredoApi = mCommonApi + "/api/exam/redo";

    public static String uploadApi = mCommonApi + "/api/volunteer/uploadReport";


    public static String subjectiveScoreApi = mCommonApi + "/api/exam/subjectiveScore";


    /**
     * The volunteer fields from here to getSubjectApi all share the "/api/volunteer/" prefix, each
     * with a different final segment.
     */
    public static String gradeApi = mCommonApi + "/api/volunteer/grade";

    public static String rank2Api = mCommonApi + "/api/volunteer/rank";



    public static String getRegionApi = mCommonApi + "/api/volunteer/region";

    public static String getSchoolApi = mCommonApi + "/api/volunteer/school";

    public static String getCollegeApi = mCommonApi + "/api/volunteer/college";



    public static String getMajorApi = mCommonApi + "/api/volunteer/major";



    public static String getDirectionApi = mCommonApi + "/api/volunteer/direction";



    public static String getSubjectApi = mCommonApi + "/api/volunteer/subject";





    public static String noteuploadImgApi = mCommonApi + "/api/note/uploadImg";





    /**
     * The bbs block and theme fields below (customBlockApi through circleCustomApi) all sit under
     * "/api/bbs/".
     */
    public static String customBlockApi = mCommonApi + "/api/bbs/customBlock";

    public static String parentBlockApi = mCommonApi + "/api/bbs/parentBlock";



    public static String childrenBlockApi = mCommonApi + "/api/bbs/childrenBlock";



    public static String circleThemeListApi = mCommonApi + "/api/bbs/themeList";

    public static String circleBlockListApi = mCommonApi + "/api/bbs/block";

    public static String circleCustomApi = mCommonApi + "/api/bbs/custom";

    public static String getSearchTypeApi = mCommonApi + "/api/question/getSearchType";


    /**
     * The course counterparts of the bbs theme and custom endpoints, built the same way under
     * "/api/course/".
     */
    public static String getCourseBlockListApi = mCommonApi + "/api/course/themeList";

    public static String getCourseBlockChangeTheme = mCommonApi + "/api/course/custom";

    public static String getCoursrBlockCourseApi = mCommonApi + "/api/course/category";


    public static String unitListApi = mCommonApi + "/api/unit/unitList";



    public static String courseJurisdictionApi = mCommonApi + "/api/course/activity";

    public static String collectionApi = mCommonApi + "/api/unit/collection";

    public static String questionsetListApi = mCommonApi + "/api/unitQuestion/list";



    public static String shareDataApi = mCommonApi + "/api/course/share";





    /**
     * The unitQuestion fields mirror the question-level ones: setcollectionApi pairs with
     * mCollectionApi, setnoteApi with mnoteApi, setstatisticsApi with mQuestionDataURL,
     * setsetUserLabelApi with muserLabelUrl.
     */
    public static String setcollectionApi = mCommonApi + "/api/unitQuestion/collection";

    public static String setanswerApi = mCommonApi + "/api/unitQuestion/answer";


    public static String setnoteApi = mCommonApi + "/api/unitQuestion/note";

    public static String setstatisticsApi = mCommonApi + "/api/unitQuestion/statistics";


    public static String setsetUserLabelApi = mCommonApi + "/api/unitQuestion/setUserLabel";


    public static String setuploadImgApi = mCommonApi + "/api/unitNote/uploadImg";


    /**
     * Each analysis endpoint has a unit version under "/api/unitAnalysis/": analysisApi with
     * analysisSetApi, analysisImgApi with uploadImgSetApi, ownanalysisApi with ownSetApi, powerApi
     * with powerSetApi, viewpointApi with viewpointSetApi.
     */
    public static String analysisApi = mCommonApi + "/api/analysis/analysis";



    public static String analysisSetApi = mCommonApi + "/api/unitAnalysis/analysis";



    public static String analysisImgApi = mCommonApi + "/api/analysis/uploadImg";



    public static String uploadImgSetApi = mCommonApi + "/api/unitAnalysis/uploadImg";



    public static String ownanalysisApi = mCommonApi + "/api/analysis/own";


    public static String ownSetApi = mCommonApi + "/api/unitAnalysis/own";


    public static String shoplabelsApi = mCommonApi + "/api/shop/labels";



    /**
     * Unit note info, paired with mgetNoteApi for questions and with setuploadImgApi for unit note
     * images.
     */
    public static String notesetApi = mCommonApi + "/api/unitNote/info";





    /**
     * Equal to userDefaultAddressnewApi further down, while msetUserDefaultAddressUrl and
     * mUserDefaultAddress use the older module-style shop paths.
     */
    public static String userDefaultAddressApi = mCommonApi + "/api/shop/userDefaultAddress";




    public static String orderFeenewApi = mCommonApi + "/api/shop/orderFee";



    public static String goodsNewApi = mCommonApi + "/api/shop/goods";


    /**
     * userAddressApi and adduserAddressApi hold the same string; the names alone do not separate
     * reading from adding.
     */
    public static String userAddressApi = mCommonApi + "/api/shop/userAddress";


    public static String userDefaultAddressnewApi = mCommonApi + "/api/shop/userDefaultAddress";


    public static String adduserAddressApi = mCommonApi + "/api/shop/userAddress";



    public static String areanewApi = mCommonApi + "/api/shop/area";


    public static String userOrdersnewApi = mCommonApi + "/api/shop/userOrders";


    /**
     * The singular "comment" and plural "comments" paths under miniComment are distinct endpoints,
     * one letter apart.
     */
    public static String commentnewApi = mCommonApi + "/api/miniComment/comment";


    public static String publishcommentsApi = mCommonApi + "/api/miniComment/comments";


    public static String shippingAddressApi = mCommonApi + "/api/shop/shippingAddress";



    public static String orderInfoSetApi = mCommonApi + "/api/shop/orderInfo";


    /**
     * questionSetinfoApi fetches info under unitQuestion and questiononeinfoApi under question,
     * following the same unit-versus-question split as the other paired fields.
     */
    public static String questionSetinfoApi = mCommonApi + "/api/unitQuestion/info";


    public static String questiononeinfoApi = mCommonApi + "/api/question/info";



    public static String questionshareApi = mCommonApi + "/api/chapter/share";





    public static String powerApi = mCommonApi + "/api/analysis/power";




    public static String powerSetApi = mCommonApi + "/api/unitAnalysis/power";



    public static String viewpointApi = mCommonApi + "/api/analysis/viewpoint";

    public static String viewpointSetApi = mCommonApi + "/api/unitAnalysis/viewpoint";

    /**
     * qactivityApi and setactivityApi split by chapter and unit, just as questionshareApi and
     * setshareApi do for sharing.
     */
    public static String qactivityApi = mCommonApi + "/api/chapter/activity";

    public static String setactivityApi = mCommonApi + "/api/unit/activity";


    public static String setshareApi = mCommonApi + "/api/unit/share";


    public static String praiseNumberApi = mCommonApi + "/api/user/praiseNumber";

    public static String systemMessageApi = mCommonApi + "/api/user/systemMessage";
    public static String userStatisticsApi = mCommonApi + "/api/user/statistics";



    /**
     * commentMessageApi and systemMessageApi come from different modules (comment versus user),
     * though both return message lists by name.
     */
    public static String commentMessageApi = mCommonApi + "/api/comment/commentMessage";


    public static String allListApi = mCommonApi + "/api/analysis/allList";

    public static String deletedate = mCommonApi + "/api/bbs/deleted";

    public static String yearlistApi = mCommonApi + "/api/years/list";


    /**
     * The questionVideo fields (setvinfoApi, activityShareApi, ashareApi) share one prefix and
     * differ only in the last segment.
     */
    public static String setvinfoApi = mCommonApi + "/api/questionVideo/info";

    public static String activityShareApi = mCommonApi + "/api/questionVideo/activity";

    public static String ashareApi  = mCommonApi + "/api/questionVideo/share";


    public static String clearNoteApi = mCommonApi + "/api/note/clear";

    public static String qunitAdApi = mCommonApi + "/api/client/unitAd";


    /**
     * Exam-level share and analysis, separate from the chapter, unit and course share endpoints
     * defined above.
     */
    public static String esshareApi = mCommonApi + "/api/exam/share";
    public static String esanalysisApi = mCommonApi + "/api/exam/analysis";

}
