/*
 * Holds the request URLs for the client's HTTP calls as public static String fields, assigned by
 * string concatenation when the class initializes. Most endpoints append a path to apiBase, which
 * extends newApiBase, so changing newApiBase moves nearly all of them; a few pages and file bases
 * are full literals that stay put. Final fields are fixed, non-final ones can be reassigned at
 * runtime, and a field built from another keeps the value it copied at initialization. Several
 * names hold the same URL, so the caller, not the string, tells reading apart from submitting.
 */
package com.telnenix.master.httpManage;

/*
接口
 */
public class ApiUrls {
    /*接口域名*/
    public static final String questionBase = "https://question.studyapp.example/";
    /**
     * No trailing slash here or on apiBase, so each appended path begins with a slash; for example
     * newApiBase plus "/web/privacy.html" gives exactly one separator between host and path.
     */
    public static final String newApiBase = "https://newapi.studyapp.example";
    /**
     * Every field built from apiBase puts "/index.php" between newApiBase and its path, so
     * questionInfo is newApiBase followed by "/index.php/api/question/info". Static initializers
     * run top to bottom, so a base that is not a constant must stay declared above every field
     * that concatenates it.
     */
    public static final String apiBase = newApiBase + "/index.php";
    /**
     * Non-final, unlike final neighbours such as subjectList: other code may assign a new URL to
     * it at runtime, which changes later reads of this field but not strings already copied from
     * it.
     */
    public static String questionInfo = apiBase + "/api/question/info";//题目信息
    public static String questionSearchType = apiBase + "/api/question/getSearchType";//获取搜索类型
    /**
     * Uses a module-style path ("/Question/Video/...") rather than the "/api/..." prefix; both
     * forms still go through apiBase, and the letter case must be kept exactly as written.
     */
    public static String questionVideos = apiBase + "/Question/Video/getVideos";//获取题目视频组织结构
    /**
     * Declared static final with an initializer built only from literals and constants, so this is
     * a compile-time constant; other classes that read it take in the value when they are compiled
     * and need rebuilding after it changes.
     */
    public static final String subjectList = apiBase + "/api/subject/list";  //科目
    public static final String subjectSelect = apiBase + "/api/subject/select";  //配置
    public static final String chapterList = apiBase + "/api/chapter/list";  //章节
    public final static String questionLists = apiBase + "/api/question/lists"; //题目列表
    public final static String questionStatistics = apiBase + "/api/question/statistics"; //题目详情页点亮
    public final static String questionNote = apiBase + "/api/question/note"; //批注/笔记
    public final static String noteInfo = apiBase + "/api/note/info"; //获取笔记详情
    public static String noteUploadImage = apiBase + "/api/note/uploadImg"; //上传图片
    public final static String questionRecordError = apiBase + "/api/question/recordError"; //题目纠错
    public final static String questionCollection = apiBase + "/api/collection/question"; //题目收藏
    public final static String answerAll = apiBase + "/api/answer/answerAll"; //提交试卷
    public final static String answerRemark = apiBase + "/api/answer/remark"; //提交试卷标记
    public final static String answerSubmit = apiBase + "/api/answer/answer"; //提交题号和选项
    public final static String answerClear = apiBase + "/api/answer/clear"; //消除答案
    public static String noteClear = apiBase + "/api/note/clear"; //消除批注
    public static String analysisDetail = apiBase + "/api/analysis/analysis"; //AI解析
    public static String analysisAllList = apiBase + "/api/analysis/allList"; //AI解析题目列表
    public static String analysisOwn = apiBase + "/api/analysis/own"; //上传解析和视频
    public static String analysisUploadImage = apiBase + "/api/analysis/uploadImg"; //上传分析的解析图片
    public static String analysisPower = apiBase + "/api/analysis/power"; //解析权限
    public static String analysisViewpoint = apiBase + "/api/analysis/viewpoint"; //答案观点和选项
    public static String examInfo = apiBase + "/api/exam/info"; //获取试卷信息
    /**
     * Holds the same string as examAnswerSubmit, but each field keeps its own copy, so editing one
     * of the two lines leaves the other pointing at the old path.
     */
    public static String examAnswerList = apiBase + "/api/exam/answer"; //获取试卷答题信息
    public static String examAnswerSubmit = apiBase + "/api/exam/answer"; //试卷答题信息提交
    public static String examSubjectiveScore = apiBase + "/api/exam/subjectiveScore"; //试卷答题信息主观题得分
    public static String examObjectiveScore = apiBase + "/api/exam/objectiveScore"; //试卷答题信息客观题得分
    public static String examRanking = apiBase + "/api/exam/ranking"; //试卷排名
    public static String expDetail = apiBase + "/api/exp/detail"; //获取试卷经验信息
    public static String examStat = apiBase + "/api/exam/stat"; //试卷统计
    public static String userCommentStat = apiBase + "/api/comment/userCommentStat"; //发帖互动获取评论信息
    public static String examRedo = apiBase + "/api/exam/redo"; //重做
    public static String examAnalysis = apiBase + "/api/exam/analysis"; //开始AI解析
    public static String examScore = apiBase + "/api/exam/score"; //查看AI解析结果
    public static String examAnalysisRight = apiBase + "/api/exam/analysisRight"; //AI解析是否正确
    /**
     * Same URL as examSelfRatingSubmit below, so fetching the rating and submitting it hit one
     * path and can differ only in what the request carries.
     */
    public static String examSelfRating = apiBase + "/api/exam/selfRating"; //自评星级和AI解析是否正确
    public static String examSelfRatingSubmit = apiBase + "/api/exam/selfRating"; //提交自评等级
    /**
     * The question-set endpoints from here to questionSetPopup put "/question/sets/..." directly
     * after apiBase, without the "/api" segment used by most other fields.
     */
    public static String questionSetInfo = apiBase + "/question/sets/info"; //题单主页信息
    public static String questionSetMore = apiBase + "/question/sets/more"; //题单列表
    public final static String questionSetCleanBatch = apiBase + "/question/sets/cleanBatch"; //清除批次
    public final static String questionSetRedo = apiBase + "/question/sets/redo"; //重做批次
    public static String questionSetQuestion = apiBase + "/question/sets/question"; //题单题目列表
    public final static String questionSetUserAnswer = apiBase + "/question/sets/getUserAnswer"; //查看历史答案信息
    public static String questionSetCollect = apiBase + "/question/sets/collect"; //收藏题单
    public static String questionSetPopup = apiBase + "/question/sets/popup"; //题单弹窗
    public final static String courseCategoryParent = apiBase + "/course/course/getCategoryParent"; //获取课程分类数据
    public static String courseCustom = apiBase + "/api/course/custom"; //获取自定义选项
    public final static String courseList = apiBase + "/api/course/list"; //获取课程列表
    public static String courseThemeList = apiBase + "/api/course/themeList"; //获取主题列表
    public static String courseDetail = apiBase + "/api/course/detail"; //获取课程详情
    public static String courseSee = apiBase + "/api/course/see"; //播放次数+1
    public static String courseVideoInfo = apiBase + "/api/course/videoInfo"; //视频信息
    public static String courseCategory = apiBase + "/api/course/category"; //获取年份分类
    public static String examVideos = apiBase + "/Exam/video/getVideos"; //跟着精品课学 视频
    public static String userBan = apiBase + "/api/user/ban"; //用户是否禁言or关注
    /**
     * This and the next two pages are built from newApiBase rather than apiBase, so their URLs
     * skip the "/index.php" segment.
     */
    public static String introducePage = newApiBase + "/web/introduce.html"; //关于页面
    public static String privacyPage = newApiBase + "/web/privacy.html"; //隐私协议
    public static String userAgreementPage = newApiBase + "/web/user-agreement.html"; //用户协议

    /*用户*/
    public static final String userInfo = apiBase + "/api/user/userInfo"; //获取用户信息
    public static final String userGrade = apiBase + "/api/user/grade"; //获取用户年级
    /**
     * Module-style path under apiBase, separate from userInfo's "/api/user/userInfo"; the two are
     * distinct URLs.
     */
    public static final String userInfoDetail = apiBase + "/User/Main/getUserInfo"; //用户详细信息
    public static final String userAvatar = apiBase + "/api/user/avatar"; //头像上传
    public static final String userLogin = apiBase + "/api/user/login"; //登录
    public static String userCheckInviteCode = apiBase + "/api/user/checkInviteCode"; //校验推荐码
    public static String userRegister = apiBase + "/api/user/register"; //注册
    public static final String userForReference = apiBase + "/api/user/forReference"; //忘记密码
    public static final String userAuthCode = apiBase + "/api/user/authCode"; //发送验证码
    public static final String userCancellation = apiBase + "/api/user/cancellation";  // 注销用户
    public static final String userPassword = apiBase + "/api/user/pwd";//修改/设置密码
    public static final String userCurrentState = apiBase + "/api/user/currentState";//登记答题状态
    /**
     * A complete literal with its own host and query string, not derived from newApiBase, so
     * changing the base leaves this page unchanged.
     */
    public static final String logoutPage = "https://api.studyapp.example/web/logout.html?type=app"; //登出页面
    public static String userGraduateTime = apiBase + "/api/user/graduateTime"; //毕业时间
    public static String userTokenSecret = apiBase + "/api/user/tokenSecret";
    public static String userStatistics = apiBase + "/api/user/statistics"; //用户统计

    /*设置*/
    public static String clientUnitAd = apiBase + "/api/client/unitAd"; //刷题广告接口
    public static String clientStart = apiBase + "/api/client/start"; //启动图片接口
    public static String clientVersion = apiBase + "/api/client/version"; //版本信息

    /*活动*/
    public static String activityPermission = apiBase + "/api/activity/permission";
    public static String activityShare = apiBase + "/api/activity/share";

    /*商城*/
    public final static String shopGoodsList = apiBase + "/api/shop/goodsList"; //获取商品列表
    /**
     * Written as newApiBase plus "/index.php", which gives the same prefix as apiBase; this field
     * equals apiBase + "/Shop/Main/goodsDetail", so either spelling produces the same URL when
     * adding endpoints.
     */
    public final static String shopGoodsDetail = newApiBase + "/index.php/Shop/Main/goodsDetail"; //获取商品详情
    public final static String shopGoodsDetailWeb = newApiBase + "/index.php/api/shop/goodeDetailWeb"; //获取商品详情网页
    public final static String shopGoodsCategory = newApiBase + "/index.php/Shop/Main/goodsCategory"; //商品分类列表
    public static String userMajorList = apiBase + "/api/user/majorList"; //专业接口
    public static String userAreaList = apiBase + "/api/user/areaList"; //地址接口
    public static String userSchoolList = apiBase + "/api/user/schoolList"; //院校接口
    public static String userSystemMessage = apiBase + "/api/user/systemMessage"; //系统消息接口
    public static String userUpdate = apiBase + "/User/Main/userUpdate"; //更新信息
    /**
     * Same URL as shopUserAddress below, and shopDefaultAddressSet holds the same string as
     * shopDefaultAddress, so a change to either path must be made on both of its declarations.
     */
    public static String shopAddressList = apiBase + "/api/shop/userAddress"; //用户地址
    public static String shopDefaultAddressSet = apiBase + "/api/shop/userDefaultAddress"; //默认地址设置
    /**
     * Declares two fields in one statement; shopUserDefaultAddress copies the value
     * shopDefaultAddress has at that moment, so assigning a new URL to shopDefaultAddress later
     * leaves the alias on the old one.
     */
    public static String shopDefaultAddress = apiBase + "/api/shop/userDefaultAddress", shopUserDefaultAddress = shopDefaultAddress; //默认地址
    public static String shopUserAddress = apiBase + "/api/shop/userAddress"; //用户地址
    public static String shopLabels = apiBase + "/api/shop/labels"; //商品标签
    public static String shopGoods = apiBase + "/api/shop/goods"; //订单提交页面，商品接口
    public static String shopArea = apiBase + "/api/shop/area"; //订单提交页面，地址接口
    public static String shopShippingAddress = apiBase + "/api/shop/shippingAddress"; //订单提交页面，提交地址接口
    public static String userFollow = apiBase + "/api/user/follow"; //关注
    public static String userMyFollow = apiBase + "/api/user/myFollow"; //我的关注
    public static String userFollowList = apiBase + "/api/user/followList"; //关注列表
    public static String userVestList = apiBase + "/api/user/vestList"; //马甲列表
    public static String userPraiseNumber = apiBase + "/api/user/praiseNumber"; //粉丝数和点赞数
    public static String userCustomerService = apiBase + "/api/user/customerService"; //客服列表
    public static String userReport = apiBase + "/api/user/report"; //上报用户
    public static String shopOrderInfo = apiBase + "/api/shop/orderInfo"; //获取订单信息
    public static String shopOrderFeeApi = apiBase + "/api/shop/orderFee"; //计算每个商品价格接口
    /**
     * The "/Shop/Main/..." fields in this block are different URLs from the "/api/shop/..." fields
     * even where the action matches, as with shopMainArea versus shopArea and shopMainOrderFee
     * versus shopOrderFeeApi.
     */
    public final static String shopUserOrdersDetail = apiBase + "/Shop/Main/userOrdersDetail"; //获取订单详情
    public final static String shopMainArea = apiBase + "/Shop/Main/area";
    public final static String shopMainOrderFee = apiBase + "/Shop/Main/orderFee";
    public final static String shopCustomerServiceOnline = apiBase + "/Shop/Main/customerServiceOnline";
    public final static String shopMainUserOrders = apiBase + "/Shop/Main/userOrders";
    public final static String shopOrder = apiBase + "/api/shop/order";
    public final static String shopMainDefaultAddress = apiBase + "/Shop/Main/userDefaultAddress";
    public final static String shopSetUserDefaultAddress = apiBase + "/Shop/Main/setUserDefaultAddress";
    public final static String shopGetUserAddress = apiBase + "/Shop/Main/getUserAddress";
    public final static String shopEditUserAddress = apiBase + "/Shop/Main/editUserAddress";
    public static String shopUserOrders = apiBase + "/api/shop/userOrders"; //订单列表

    /*题目*/
    public static String questionVideoInfo = apiBase + "/api/questionVideo/info";
    /**
     * This and the next two use newApiBase plus "/index.php" with lowercase module paths;
     * questionPostAnalysis and examAnswerPostAnalysis share the action name but sit under
     * different modules, so they are separate URLs.
     */
    public static String questionPostAnswerRight = newApiBase + "/index.php/question/main/postAnswerRight";
    public static String questionPostAnalysis = newApiBase + "/index.php/question/main/postAnalysis";
    public static String examAnswerPostAnalysis = newApiBase + "/index.php/exam/answer/postAnalysis";
    /**
     * Ends with a slash, as questionBase does, so a file name appended directly needs no leading
     * slash; it is a full literal and does not follow newApiBase.
     */
    public static String restoreFileBase = "https://files.studyapp.example/question/restore/"; //还原文件
    /**
     * Final and built only from constants, so it is a compile-time constant just like the
     * apiBase-derived finals, even though it spells out "/index.php" itself.
     */
    public final static String questionUserAnswer = newApiBase + "/index.php/question/main/getUserAnswer";
    public final static String questionBatchAnswer = newApiBase + "/index.php/question/main/batchAnswer";
    public final static String questionRedo = newApiBase + "/index.php/question/main/redo";
    public final static String questionLabel = newApiBase + "/index.php/question/main/label";
    public final static String questionSetUserLabel = apiBase + "/api/question/setUserLabel";


    /*单元刷题*/
    public static String unitCollection = apiBase + "/api/unit/collection"; //收藏单元
    /**
     * Both this and unitList are described as the unit list but are separate paths, "unitList" and
     * "list" under "/api/unit".
     */
    public static String unitDirectory = apiBase + "/api/unit/unitList"; //单元列表
    public static String unitList = apiBase + "/api/unit/list"; //单元列表
    public static String unitInfo = apiBase + "/api/unit/info"; //单元 答题卡
    public static String unitQuestionList = apiBase + "/api/unitQuestion/list"; //单元题目列表
    public static String unitQuestionCollection = apiBase + "/api/unitQuestion/collection"; //收藏单元题目
    public static String unitQuestionInfo = apiBase + "/api/unitQuestion/info"; //单元题目信息
    /**
     * This and unitQuestionStatistics share a description but hit different paths, setUserLabel
     * and statistics under "/api/unitQuestion".
     */
    public static String unitQuestionSetUserLabel = apiBase + "/api/unitQuestion/setUserLabel"; //题目点亮
    public static String unitQuestionStatistics = apiBase + "/api/unitQuestion/statistics"; //题目点亮
    public static String unitQuestionNote = apiBase + "/api/unitQuestion/note"; //笔记
    public static String unitNoteInfo = apiBase + "/api/unitNote/info"; //笔记详情
    public static String unitNoteUploadImage = apiBase + "/api/unitNote/uploadImg"; //上传图片
    public static String unitQuestionAnswer = apiBase + "/api/unitQuestion/answer"; //题目提交答案
    /**
     * Final, while most unit fields are not; only the non-final ones can be reassigned at runtime.
     */
    public final static String unitAnswerClear = apiBase + "/api/unitAnswer/clear"; //擦除答案标记
    public final static String unitQuestionRecordError = apiBase + "/api/unitQuestion/recordError"; //题目纠错
    public static String unitAnalysisOwn = apiBase + "/api/unitAnalysis/own"; //上传解析和视频
    public static String unitAnalysisUploadImage = apiBase + "/api/unitAnalysis/uploadImg"; //上传视频解析图片
    public static String unitAnalysisDetail = apiBase + "/api/unitAnalysis/analysis"; //AI解析详情
    public static String unitAnalysisPower = apiBase + "/api/unitAnalysis/power"; //解析权限
    public static String unitAnalysisViewpoint = apiBase + "/api/unitAnalysis/viewpoint"; //答案观点和选项
    /**
     * Same description as unitAnalysisViewpoint but under the "interpret" path, so it is a
     * separate endpoint.
     */
    public static String interpretViewpoint = apiBase + "/api/interpret/viewpoint"; //答案观点和选项

    /*评论*/
    public static String myComment = newApiBase + "/index.php/comment/main/myComment"; //我的评论
    public static String miniCommentPost = apiBase + "/api/miniComment/comment"; //迷你评论发表
    public static String miniCommentList = apiBase + "/api/miniComment/comments"; //迷你评论列表
    public final static String commentList = apiBase + "/api/comment/list"; //帖子评论列表
    public final static String singleCommentDetail = apiBase + "/api/comment/singleCommentDetail"; //获取单条评论信息
    public final static String commentsForOneQuestion = apiBase + "/api/comment/commentsForOneQuestion"; //题目相关评论列表
    /**
     * commentSubmit, commentPost and commentCreate all hold "/api/comment/comment" under apiBase;
     * miniCommentPost is a separate path.
     */
    public final static String commentSubmit = apiBase + "/api/comment/comment"; //提交评论
    public static String commentMessage = apiBase + "/api/comment/commentMessage"; //评论消息
    public static String commentPost = apiBase + "/api/comment/comment"; //帖子评论提交
    public static String commentCreate = apiBase + "/api/comment/comment"; //创建评论或回复帖子
    public static String userComment = apiBase + "/api/comment/userComment"; //我的评论
    public static String commentPraise = apiBase + "/api/comment/praise"; //评论点赞
    public static String commentOppose = apiBase + "/api/comment/oppose"; //反对评论
    public static String commentRedDot = apiBase + "/api/comment/redDot"; //评论红点
    /**
     * Built from newApiBase with "/index.php" spelled out, like commentImage and the two stock
     * upload fields that follow.
     */
    public static String jpushList = newApiBase + "/index.php/jpush/list/get"; //消息通知列表
    public static String commentImage = newApiBase + "/index.php/api/storage/commentImage"; //上传评论图片
    public static String stockFileUpload = newApiBase + "/index.php/Stock/File/upload"; //上传文件
    public static String stockUploadForComment = newApiBase + "/index.php/stock/file/uploadForComment"; //上传评论文件
    public static String commentReply = apiBase + "/api/comment/commentReply"; //回复评论

    /*聊天*/
    public static final String chatFollow = apiBase + "/Chat/Chat/follow"; //关注
    public static final String chatUnFollow = apiBase + "/Chat/Chat/unFollow"; //取消关注

    /*直播*/
    public static String liveList = newApiBase + "/index.php/Live/Main/getLives";
    public static String liveInfo = newApiBase + "/index.php/Live/Main/getLivesInfo";
    public static String liveOrder = newApiBase + "/index.php/Live/Main/order";

    /*志愿*/
    public static String yearsList = apiBase + "/api/years/list";//年级
    public static String volunteerStat = apiBase + "/api/volunteer/stat";//时间更新
    public static String volunteerUploadReport = apiBase + "/api/volunteer/uploadReport";//用户上传报告
    public static String volunteerGrade = apiBase + "/api/volunteer/grade";//志愿报告
    public static String volunteerRank = apiBase + "/api/volunteer/rank";//用户排名
    public static String volunteerRegion = apiBase + "/api/volunteer/region";//志愿填报省区
    public static String volunteerSchool = apiBase + "/api/volunteer/school";//学校
    public static String volunteerCollege = apiBase + "/api/volunteer/college";//学院
    public static String volunteerMajor = apiBase + "/api/volunteer/major";//专业

    public static String volunteerDirection = apiBase + "/api/volunteer/direction";//研究方向
    public static String volunteerSubject = apiBase + "/api/volunteer/subject";//专业代码

    /*刷论坛*/
    public static String bbsCategoryList = newApiBase + "/index.php/bbs/category/getList"; //分类列表
    /**
     * Keep the letter case as written: this and bbsParentCategory use "Category" while the
     * neighbouring category paths use "category", and nothing here normalizes them.
     */
    public static String bbsChildCategory = newApiBase + "/index.php/bbs/Category/getChildCate"; //获取子分类
    public static String bbsParentCategory = newApiBase + "/index.php/bbs/Category/getParentCate"; //获取顶级分类
    public static String bbsAddUserCategorySort = newApiBase + "/index.php/bbs/category/addUserCategorySort"; //设置用户分类排序
    public static String bbsThemeList = apiBase + "/api/bbs/themeList"; //贴子列表
    public static String bbsArticle = apiBase + "/api/bbs/article"; //创作
    public static String bbsParentBlock = apiBase + "/api/bbs/parentBlock"; //板块列表
    public static String bbsChildrenBlock = apiBase + "/api/bbs/childrenBlock"; //子板块列表
    /**
     * bbsPush is declared in the same statement and copies bbsPost's value at initialization;
     * reassigning bbsPost later does not move bbsPush.
     */
    public static String bbsPost = apiBase + "/api/bbs/post", bbsPush = bbsPost; //发帖接口
    /**
     * Holds the same URL as bbsSearchArticles; each is its own field, so a change to one line does
     * not reach the other.
     */
    public static String bbsArticleSearch = newApiBase + "/index.php/bbs/article/search"; //搜索
    public static String bbsSearchArticles = newApiBase + "/index.php/bbs/article/search"; //搜索
    public static String bbsView = apiBase + "/api/bbs/view"; //帖子详情
    public static String bbsCollection = apiBase + "/api/bbs/collection"; //收藏
    public static String bbsVote = apiBase + "/api/bbs/vote"; //投票
    public static String bbsCustomBlock = apiBase + "/api/bbs/customBlock"; //自定义板块
    public static String bbsDetail = apiBase + "/api/bbs/detail"; //板块详情
    public static String bbsInterAction = apiBase + "/api/bbs/interAction"; //发帖，点赞，评论数量
    public static String bbsCustom = apiBase + "/api/bbs/custom"; //自定义板块
    /**
     * Not the same as bbsCollection: this is the "/bbs/article/collection" module path under
     * newApiBase, that one "/api/bbs/collection" under apiBase.
     */
    public static String bbsArticleCollection = newApiBase + "/index.php/bbs/article/collection"; //收藏帖子
    public static String bbsArticleVote = newApiBase + "/index.php/bbs/article/vote"; //投票
    public static String bbsDeleted = apiBase + "/api/bbs/deleted"; //删除帖子/动态

    /*词库*/
    public static String translateWord = apiBase + "/api/translate/word"; //翻译单词
    /**
     * Each line in this section declares an alias in the same statement; the second name copies
     * the first name's value once, when the class initializes.
     */
    public static String wordCollection = apiBase + "/api/word/collection", englishWordCollect = wordCollection; //添加/移除词语收藏
    public static String wordCollectionList = apiBase + "/api/word/collectionList", englishWordCollectList = wordCollectionList; //词语收藏列表

    /*号外*/
    public static String makingsSplit = apiBase + "/api/makings/split", englishMakingsSplit = makingsSplit; //拆分附件
    /**
     * Different path from bbsParentBlock, though both are described as board lists.
     */
    public static String bbsBlock = apiBase + "/api/bbs/block"; //板块列表
}
