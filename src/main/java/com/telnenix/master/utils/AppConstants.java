/*
 * Holds shared string keys and integer codes as static fields with no behaviour of their own. Many
 * names are aliases set from another field when the class initializes, so one string is often
 * reachable under several names. Most string fields are not final, so any code can reassign them
 * at runtime. An alias keeps the value it got at initialization and does not follow later changes
 * to the field it came from. Integer codes repeat the same values under different names, both in
 * the class and in its two nested interfaces.
 */
package com.telnenix.master.utils;

public class AppConstants {
    public static String gradeTitle = "grade_title";
    public static String gradeId = "grade_id";
    public static String nowMajorId = "now_major_id";
    public static String nowMajorName = "now_major_name";
    //考研时间
    public static String examTime = "exam_time", KEY_EXAM_YEAR = examTime;
    public static String currentState = "current_state";
    public static String currentStateTitle = "current_state_title";
    //模拟考试时间
    public static String startExamTime = "startexam_time";
    public static String agree = "agree";
    public static String completeUserInfo = "complete_user_info";
    public static String agreeLogin = "agreelogin";
    /**
     * All three names hold "exam_type" unless one of them is reassigned later.
     */
    public static String examType = "exam_type", EXAM_TYPE = examType, KEY_EXAM_TYPE = examType;
    public static String KEY_EXAM_TITLE = "exam_title", KEY_EXAM_CATEGORY = "exam_category";
    //首次做题标记
    public static String firstDoQuestion = "isFristDoQuestion";
    //测试模式
    public static String testMode = "isTestMode";
    public static String rankTrue = "rankTrue2";
    //模拟考试标识
    public static String addMock = "isAddMock";

    public static String loginClear = "loginclear";

    /**
     * This field is not final, so any caller can change this shared default for the rest of the
     * process.
     */
    public static int defaultValue = 2;//默认值


    public static final String obscuredKey = "YOUR_SIGN_KEY";
    /**
     * Static final fields set from a literal are compile-time constants and are inlined into the
     * classes that use them. After changing a value, those classes must be recompiled.
     */
    public static final String circleListNum= "circlrListnum";
    //刷新评论标识
    public static final String refreshComments = "Refreshcomments";
    //刷新圈子
    public static final String refreshCircle = "Refreshcircle";

    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;

    //题目id列表
    public static String questionIds= "questionids";
    public static final String subQuestionCache= "subquestionce";
    public static String fontSize= "fontsize";

    //appid
    public static String appId= "AppId";
    public static final String themeIdKey = "cThemeId";
    public static final String themeNameKey = "cThemeName";
    public static final String courseIdKey = "cCourseId";
    public static final String courseThemeNameKey = "cCourseThemeName";
    public static final String shopIdKey = "cShopId";
    public static final String shopNameKey = "cShopName";
    public static final String shopLabelIdKey = "cShopLabelId";
    public static   String singleQuestionFlag = "isceshitidan";
    public static   String composeInfo = "composeInfo";
    public static final String examIdTrue = "EXAMIDTRUE";
    public static   String composeInfoImg = "composeInfoimg";
    //测试题集标识
    public static final String trueTestFlag = "isTrueCeshi";
    //是否第一次启动app
  public static final String firstStart = "FIRSTSTART";
    /**
     * Interface fields are implicitly public static final, so the written modifiers add nothing.
     * The five codes run from 1 to 5.
     */
    public interface CurrentStateValues {
        public static final int stateOne = 1;
        public static final int stateTwo = 2;
        public static final int stateThree = 3;
        public static final int stateFour = 4;
        public static final int stateFive = 5;
    }

    /**
     * modeOneAlt and modeTwoAlt equal modeOne and modeTwo, so one switch cannot use both names of
     * a pair as case labels, because duplicate labels do not compile. The values jump from 9 to
     * 16.
     */
    public interface ExamModeValues {
        public static final int modeOne = 1;
        public static final int modeTwo = 2;
        public static final int modeOneAlt = 1;
        public static final int modeTwoAlt = 2;
        public static final int modeThree = 3;
        public static final int modeFour = 4;
        public static final int modeFive = 5;
        public static final int modeSix = 6;
        public static final int modeSeven = 7;
        public static final int modeEight = 8;
        public static final int modeNine = 9;
        public static final int modeSixteen = 16;


    }

    public static String nowId = "now_id";
    public static String nowName = "now_name";

    /**
     * These codes repeat the ExamModeValues numbers 1 to 9 and continue to 14, so either set gives
     * the same comparisons.
     */
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour= 4;
    public static final int modeFive= 5;
   public static final int modeSix= 6;
  public static final int modeSeven= 7;
 public static final int modeEight= 8;
 public static final int modeNine= 9;
  public static final int modeTen= 10;
 public static final int modeEleven= 11;
    /**
     * Any caller can overwrite this array's single element. Because the field is not final, the
     * array itself can also be replaced.
     */
    public static String[] pointOrder = new String[]{"考点顺序"};

    /**
     * Four names hold "user_id". They are copied from userId once, so reassigning userId later
     * leaves the other three unchanged.
     */
    public static String userId ="user_id", USER_ID = userId, UID_KEY = userId, USER_KEY = userId;
    public static String avatar ="avatar", AVATAR = avatar;
    public static String nickname ="nickname", NICKNAME = nickname;
    public static String userUuid ="user_uuid" ;
    public static String sex = "sex";
    public static String sexText ="str_sex" ;



    public static String token ="token", TOKEN = token, KEY_TOKEN = token;
    public static String secret ="secret", SECRET = secret;

    public static String identity = "identity";
    public static String identityDescription ="identity_description";
    /**
     * USER_TYPE is an alias whose value is "admin", not a separate key.
     */
    public static String admin ="admin", USER_TYPE = admin;
    public static String ban ="ban" ;
    public static String notice ="notice" ;

    public static String phone ="phone", PHONE = phone, USER_PHONE = phone;

    public static final int modeTwelve= 12;
    public static final int modeThirteen= 13;
    public static final int modeFourteen= 14;
    public static final int modeOneAlt = 1;
    public static final int modeTwoAlt= 2;
    public static final int modeZero = 0;
    public static String book = "book";
    public static String password ="password" ;

    public static String bootPage = "boot_page";
    public static String dismissTime = "DISMESS_TIME";
    /**
     * KEY_PLAY_POSITION and PLAY_PROGRESS hold the same "course_play" string as coursePlay.
     */
    public static String coursePlay = "course_play", KEY_PLAY_POSITION = coursePlay, PLAY_PROGRESS = coursePlay;
    public static String share = "share";

    public static String uerReLogin="USER_RE_LOGIN";
    public static String systemRedDot="SYStem_Red_Dot";
    public static String NEW_MESSAGE = "new_message";
    public static String systemRedDotDismiss="SYStem_dismiss_Red_Dot";
    public static String exitLogin="ExitLogin";
    public static String targetId ="target_id" ;
    public static String targetName ="target_name" ;
    public static String targetMajorId ="target_major_id" ;
    public static String targetMajorName ="target_major_name" ;

    public final static String secretKey = "YOUR_SECRET_KEY";

    public final static String secretKeyBackup="YOUR_SECRET_KEY";
}
