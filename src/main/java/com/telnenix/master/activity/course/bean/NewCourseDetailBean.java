/*
 * Holds a course-detail response as plain serializable data: a code and message, a CourseDetail
 * payload, and an itemType and prc_time that the three-argument constructor fills together with
 * the payload. The payload nests downward. CourseDetail carries chapter lists, teachers and a
 * CourseInfo. CourseInfo carries prices, promotion times, status numbers and a TeamInfo. TeamInfo
 * carries the list of TeamInfoDetail entries that ViewPagerAdapter pairs into pages. No member
 * computes anything: each method only reads or writes one field. CourseDetail and CourseInfo are
 * inner classes bound to an enclosing bean, while TeamInfo and TeamInfoDetail are static and stand
 * alone.
 */
package com.telnenix.master.activity.course.bean;

import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.activity.purchase.beans.GoodsBean;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.bean.CustomerInfoBean;
import com.telnenix.master.bean.GoodImgBean;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.bean.TeacherInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the runtime derives one from
 * each class's members. Adding, removing or retyping a field changes that id, and earlier
 * serialized copies can then no longer be read back.
 */
public class NewCourseDetailBean implements Serializable {
    /**
     * Leaves every field at its default (null, 0 or false); all values then come through the
     * setters.
     */
    public NewCourseDetailBean() {
    }

    /**
     * Sets only the payload, itemType and prc_time. code, message and commentPublishBean stay null
     * with this form.
     */
    public NewCourseDetailBean(CourseDetail data, int itemType, long prc_time) {
        this.data = data;
        this.itemType = itemType;
        this.prc_time = prc_time;
    }

    /**
     * code is stored as a String, not a number, so any check on it compares text.
     */
    private String code;
    private String message;
    private CourseDetail data;
    private int itemType;
    private long prc_time;
    /**
     * Neither constructor touches this field; it is null until setCommentPublishBean is called.
     */
    private CommentPublishBean commentPublishBean;

    public String getCode() {
        return code;
    }

    public CommentPublishBean getCommentPublishBean() {
        return commentPublishBean;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this bean.
     */
    public CourseDetail getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public String getMessage() {
        return message;
    }

    public long getPrc_time() {
        return prc_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommentPublishBean(CommentPublishBean commentPublishBean) {
        this.commentPublishBean = commentPublishBean;
    }

    public void setData(CourseDetail data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(long prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * A non-static inner class: each instance keeps a hidden reference to an enclosing
     * NewCourseDetailBean. It can only be created through one (outer.new CourseDetail()), and
     * serializing it writes that enclosing bean as well.
     */
    public class CourseDetail implements Serializable {
        private List<TeacherInfoBean> teachers;

        /**
         * Returns the list itself rather than a copy, or null if no list was ever set.
         */
        public List<CourseChapterBean> getCollection_chapter() {
            return collection_chapter;
        }

        public int getComment() {
            return comment;
        }

        public CourseInfo getCourseInfo() {
            return courseInfo;
        }

        public List<CourseChapterBean> getLive_chapter() {
            return live_chapter;
        }

        public List<CourseChapterBean> getRecord_chapter() {
            return record_chapter;
        }

        public List<TeacherInfoBean> getTeachers() {
            return teachers;
        }

        public boolean isExpandChapter() {
            return expandChapter;
        }

        public void setCollection_chapter(List<CourseChapterBean> collection_chapter) {
            this.collection_chapter = collection_chapter;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setCourseInfo(CourseInfo courseInfo) {
            this.courseInfo = courseInfo;
        }

        public void setExpandChapter(boolean expandChapter) {
            this.expandChapter = expandChapter;
        }

        public void setLive_chapter(List<CourseChapterBean> live_chapter) {
            this.live_chapter = live_chapter;
        }

        public void setRecord_chapter(List<CourseChapterBean> record_chapter) {
            this.record_chapter = record_chapter;
        }

        public void setTeachers(List<TeacherInfoBean> teachers) {
            this.teachers = teachers;
        }

        /**
         * Three separate chapter lists, each null until its own setter runs; nothing here merges
         * or checks them.
         */
        private List<CourseChapterBean> collection_chapter;
        private List<CourseChapterBean> live_chapter;
        private List<CourseChapterBean> record_chapter;
        private int comment;
        private CourseInfo courseInfo;
        /**
         * Starts false, so isExpandChapter returns false until setExpandChapter(true) is called.
         */
        private boolean expandChapter = false;
    }

    /**
     * Also a non-static inner class, so like CourseDetail it carries an enclosing bean. It holds
     * prices, times, flags and a TeamInfo.
     */
    public class CourseInfo implements Serializable {
        private int activity_id;

        public int getActivity_id() {
            return activity_id;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public LiveListBean.DataBean.Assistant getAssistant() {
            return assistant;
        }

        public int getButton_status() {
            return button_status;
        }

        public CustomerInfoBean getCustomer_info() {
            return customer_info;
        }

        public String getDescription() {
            return description;
        }

        public long getEnd_promote_time() {
            return end_promote_time;
        }

        public List<GoodImgBean> getGoods_img() {
            return goods_img;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public GoodsBean.DataBean.GoodsVideoBean getGoods_video() {
            return goods_video;
        }

        public int getId() {
            return id;
        }

        public String getIntroduce_url() {
            return introduce_url;
        }

        /**
         * is_open_assistant is a String while is_promote is an int, so the two flags must be
         * checked in different ways.
         */
        public String getIs_open_assistant() {
            return is_open_assistant;
        }

        public int getIs_promote() {
            return is_promote;
        }

        public List<String> getLabel() {
            return label;
        }

        /**
         * Prices are returned as the stored strings, so any arithmetic or comparison needs parsing
         * first; original_price follows the same rule.
         */
        public String getNow_price() {
            return now_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public int getPass() {
            return pass;
        }

        public long getPromote_time() {
            return promote_time;
        }

        public int getPromote_type() {
            return promote_type;
        }

        public int getSales_volume() {
            return sales_volume;
        }

        /**
         * The start, end and plain promotion times are longs stored as given; nothing here orders
         * or validates them.
         */
        public long getStart_promote_time() {
            return start_promote_time;
        }

        public TeamInfo getTeamInfo() {
            return teamInfo;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getValidate_time() {
            return validate_time;
        }

        public int getVip_status() {
            return vip_status;
        }

        /**
         * A plain boolean, false until setTeamSuccess(true) is called.
         */
        public boolean isTeamSuccess() {
            return teamSuccess;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public void setAssistant(LiveListBean.DataBean.Assistant assistant) {
            this.assistant = assistant;
        }

        public void setButton_status(int button_status) {
            this.button_status = button_status;
        }

        public void setCustomer_info(CustomerInfoBean customer_info) {
            this.customer_info = customer_info;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnd_promote_time(long end_promote_time) {
            this.end_promote_time = end_promote_time;
        }

        public void setGoods_img(List<GoodImgBean> goods_img) {
            this.goods_img = goods_img;
        }

        public void setGoods_thumbnail(String goods_thumbnail) {
            this.goods_thumbnail = goods_thumbnail;
        }

        public void setGoods_video(GoodsBean.DataBean.GoodsVideoBean goods_video) {
            this.goods_video = goods_video;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduce_url(String introduce_url) {
            this.introduce_url = introduce_url;
        }

        public void setIs_open_assistant(String is_open_assistant) {
            this.is_open_assistant = is_open_assistant;
        }

        public void setIs_promote(int is_promote) {
            this.is_promote = is_promote;
        }

        public void setLabel(List<String> label) {
            this.label = label;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public void setPromote_time(long promote_time) {
            this.promote_time = promote_time;
        }

        public void setPromote_type(int promote_type) {
            this.promote_type = promote_type;
        }

        public void setSales_volume(int sales_volume) {
            this.sales_volume = sales_volume;
        }

        public void setStart_promote_time(long start_promote_time) {
            this.start_promote_time = start_promote_time;
        }

        public void setTeamInfo(TeamInfo teamInfo) {
            this.teamInfo = teamInfo;
        }

        public void setTeamSuccess(boolean teamSuccess) {
            this.teamSuccess = teamSuccess;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValidate_time(String validate_time) {
            this.validate_time = validate_time;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        private LiveListBean.DataBean.Assistant assistant;
        private int button_status;
        private CustomerInfoBean customer_info;
        private String description;
        private long end_promote_time;
        private List<GoodImgBean> goods_img;
        private String goods_thumbnail;
        private GoodsBean.DataBean.GoodsVideoBean goods_video;
        private int id;
        private String introduce_url;
        private String is_open_assistant;
        private int activity_status;
        private int is_promote;
        private List<String> label;
        private String now_price;
        private String original_price;
        private int pass;
        private long promote_time;
        private int promote_type;
        private int sales_volume;
        private long start_promote_time;
        private int type;
        private String tips;
        private boolean teamSuccess;

        /**
         * teamInfo is null unless set, so code reading getTeamInfo().getDetail() must check it
         * first.
         */
        private TeamInfo teamInfo;
        private String title;
        private String validate_time;
        private int vip_status;
    }

    /**
     * Static nested, so it is created without an enclosing bean, and its serialized form does not
     * include one.
     */
    public static class TeamInfo implements Serializable {
        /**
         * Holds this object's TeamInfoDetail entries. getDetail returns the list itself, and it
         * stays null until set.
         */
        private List<TeamInfoDetail> detail;
        private long end_time;
        private int id;
        /**
         * target_number and team_price are Strings here, while TeamInfoDetail keeps target_number
         * as an int, so values cannot move between the two without conversion.
         */
        private String target_number;
        private int team_number;
        private String team_price;

        public List<TeamInfoDetail> getDetail() {
            return detail;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getId() {
            return id;
        }

        public String getTarget_number() {
            return target_number;
        }

        public int getTeam_number() {
            return team_number;
        }

        public String getTeam_price() {
            return team_price;
        }

        public void setDetail(List<TeamInfoDetail> detail) {
            this.detail = detail;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTarget_number(String target_number) {
            this.target_number = target_number;
        }

        public void setTeam_number(int team_number) {
            this.team_number = team_number;
        }

        public void setTeam_price(String team_price) {
            this.team_price = team_price;
        }
    }

    /**
     * A static nested entry that ViewPagerAdapter binds into one page slot. The adapter shows the
     * first two of user_avatar and the user_name. target_number minus current_number gives the
     * missing count, end_time is the base of the shown time, and id is the value passed to the
     * click listener.
     */
    public static class TeamInfoDetail implements Serializable {
        private int course_id;
        /**
         * With target_number 4 and current_number 1, the adapter shows a difference of 3.
         */
        private int current_number;
        /**
         * end_time is a long; the adapter subtracts its int offset from it before formatting, so
         * the offset is widened to long.
         */
        private long end_time;
        private int id;
        private int target_number;
        private int team_id;

        public int getCourse_id() {
            return course_id;
        }

        public int getCurrent_number() {
            return current_number;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getId() {
            return id;
        }

        public int getTarget_number() {
            return target_number;
        }

        public int getTeam_id() {
            return team_id;
        }

        public int getTeam_status() {
            return team_status;
        }

        public int getTeam_user_id() {
            return team_user_id;
        }

        public long getTeam_validate() {
            return team_validate;
        }

        /**
         * Returns the list as stored; the adapter treats null and empty alike, hiding both
         * avatars.
         */
        public List<String> getUser_avatar() {
            return user_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCurrent_number(int current_number) {
            this.current_number = current_number;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTarget_number(int target_number) {
            this.target_number = target_number;
        }

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }

        public void setTeam_status(int team_status) {
            this.team_status = team_status;
        }

        public void setTeam_user_id(int team_user_id) {
            this.team_user_id = team_user_id;
        }

        public void setTeam_validate(long team_validate) {
            this.team_validate = team_validate;
        }

        public void setUser_avatar(List<String> user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * These fields keep their default values (0, 0L or null) until their setters run.
         */
        private int team_status;
        private int team_user_id;
        private long team_validate;
        private List<String> user_avatar;
        private String user_name;

    }
}
