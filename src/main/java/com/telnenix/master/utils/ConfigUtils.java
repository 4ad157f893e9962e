/*
 * Constants shared across the app: string keys that the class comment ties to SharedPreferences,
 * integer request codes, and integer flags for exams, videos, comments and ranks. Nothing here
 * computes anything. Callers read these values so that every screen spells a key the same way or
 * uses the same number for a type. Most string values equal their field name, so changing a value,
 * not the name, moves every read and write to a different saved entry.
 */
package com.telnenix.master.utils;

/**
 * 类别标识
 * SharePrefarnces数据保存
 * 请求接口码
 */
public class ConfigUtils {
    /**
     * 加密密钥
     */
    public static final String DES_KEY_ALI = "YOUR_DES_KEY";
    public static final String DES_KEY_VERIFY = "YOUR_DES_KEY";
    public static final String Video_wutaojuan_key = "YOUR_VIDEO_KEY";

    /**
     * 登陆前首次启动APP标志
     */
    public static final String FIRSTSTART = "FIRSTSTART";


    /**
     * 登陆成功后考试情况
     */
    public static final String EXAMIDTRUE = "EXAMIDTRUE";

    /**
     * 请求码
     */
    public interface REQUEST_CODE {
        /**
         * The album and camera codes share the numbers 1 and 2 with REQUEST_CODE_REGISTER_ONE and
         * TWO, so one result handler cannot tell these two groups apart by the code alone.
         */
        int REQUEST_CODE_PICKER_ALBUM = 1;
        int REQUEST_CODE_PICKER_CAMERA = 2;
        int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 16;
        int REQUEST_CODE_REGISTER_ONE = 1;
        int REQUEST_CODE_REGISTER_TWO = 2;
        int REQUEST_CODE_REGISTER_THREE = 3;
        int REQUEST_CODE_REGISTER_FOUR = 4;
        int REQUEST_CODE_REGISTER_FIVE = 5;
        int REQUEST_CODE_REGISTER_SIX =6;
        int REQUEST_CODE_REGISTER_SEVEN = 7;
        int REQUEST_CODE_REGISTER_EIGHT = 8;
        int REQUEST_CODE_REGISTER_NINGHT = 9;
    }

    /**
     * 排行标志
     */
    public interface RANK_REQUEST_CODE {
        int RANK_YUANXIAO=1;
        int RANK_XUEYUAN=2;
        int RANK_ZHUANYE=3;
        int RANK_FANGXIANG=4;
    }

    /**
     * 刷新页面标识
     */
    public static final String Refreshcomments = "Refreshcomments";
    public static final String Refreshcircle = "Refreshcircle";

    public static final String isTrueCeshi = "isTrueCeshi";//是否是测试模式
    public static final String subquestionce = "subquestionce";//是否提交试卷
    public static final String circlrListnum = "circlrListnum";//我的发帖数量

    //题型
    public static final int objective = 0; // 客观题
    public static final int question = 1; // 问题


    //考试标识
    public static final int mockvideo = 1; // 课程讲解
    public static final int relvideo = 2; // 相关视频
    public static final int setvideo = 3; // 设置视频
    /**
     * Values restart here. analysis reuses 1, analysisdata and circle reuse 2, and course reuses
     * 3, matching mockvideo, relvideo and setvideo. Each number is therefore unique only among the
     * flags a given caller compares against, and mock through questionAnlysis go on at 10 to 13.
     */
    public static final int analysis = 1; // 解析
    public static final int analysisdata = 2; // 数据解析
    public static final int circle = 2; // 动态
    public static final int course = 3; // 课程
    public static final int experience = 4; // 体验
    public static final int mycoment = 5; // 我的评论
    public static final int myReplycoment = 6; // 我回复的评论
    public static final int tomecomment = 7; // 回复我的
    public static final int commentquestion = 8; // 评论 试题id
    public static final int commentparse = 9; // 评论 解析id
    public static final int mock = 10; // 模拟考试
    public static final int mocks = 11; // 模拟考试 -主观
    public static final int relcourse = 12; // 相关课程
    public static final int questionAnlysis = 13; // 题干解析



    //key
    public static final String cCourseId = "cCourseId";
    public static final String cCourseThemeName = "cCourseThemeName";
    public static final String cShopId = "cShopId";
    public static final String cShopLabelId = "cShopLabelId";
    public static final String cShopName = "cShopName";
    public static final String cThemeId = "cThemeId";
    public static final String cThemeName = "cThemeName";

    /**
     * A static array that is not final and holds a single title, so any code can replace the array
     * or change its entry for every screen that reads it.
     */
    public static String[] mTitleData = new String[]{"考点顺序"};

    /** *******   SharePrefarnces数据保存 ******** **/

    public static String questionids = "questionids"; // 缓存题目顺序

    /**
     * These keys, like questionids above, are static but not final. Reassigning one at run time
     * changes the key for every later read and write across the app.
     */
    public static String AppId = "AppId";

    /**
     * user_info
     */
    public static String user_id = "user_id";
    public static String avatar = "avatar";
    public static String nickname = "nickname";
    public static String user_uuid = "user_uuid";
    public static String sex = "sex";
    public static String str_sex = "str_sex";
    public static String token = "token";
    public static String secret = "secret";
    public static String identity = "identity";//用户类型
    public static String identity_description = "identity_description";//身份描述
    public static String admin = "admin";//判断身份
    public static String ban = "ban";//限制登录的状态
    public static String phone = "phone";
    public static String password = "password";
    public static String notice = "notice";
    public static String book = "book";

    /**
     * 引导页string
     */
    public static String boot_page = "boot_page";

    /**
     * 分享信息
     */
    public static String share = "share";

    public static String startexam_time = "startexam_time";

    public static String COURSE_PLAY = "course_play";

    /**
     * 用户未登录
     */
    public static String USER_RE_LOGIN = "USER_RE_LOGIN";
    public static String DISMESS_TIME = "DISMESS_TIME";
    /**
     * 系统消息 红点状态
     */
    public static String SYStem_Red_Dot = "SYStem_Red_Dot";
    /**
     * 系统消息 红点消除状态
     */
    public static String SYStem_dismiss_Red_Dot = "SYStem_dismiss_Red_Dot";
    /**
     * 退出登录 清除信息
     */
    public static String ExitLogin = "ExitLogin";

    public static String target_id = "target_id";
    public static String target_name = "target_name";
    public static String target_major_id = "target_major_id";
    public static String target_major_name = "target_major_name";

    public static String now_id = "now_id";
    public static String now_name = "now_name";
    public static String now_major_id = "now_major_id";
    public static String now_major_name = "now_major_name";

    public static String exam_time = "exam_time";
    public static String complete_user_info = "complete_user_info";

    public static String exam_type = "exam_type";
    public static String isTestMode = "isTestMode";
    public static String isAddMock = "isAddMock";// 是否新增模考码
    public static String isceshitidan = "isceshitidan";

    public static String agree = "agree";
    public static String agreelogin = "agreelogin";
    public static String isFristDoQuestion = "isFristDoQuestion";//第一次做题
    /**
     * The value is "rankTrue2" rather than the field name, so changing it makes entries already
     * saved under the old string unreadable through this key.
     */
    public static String rankTrue = "rankTrue2";
    public static String loginclear = "loginclear";//重新登录 清除数据
    public static String composeInfo = "composeInfo";//组卷 选择模式 配置
    public static String composeInfoimg = "composeInfoimg";//组卷 不显示图片配置
}
