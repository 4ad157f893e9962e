package com.telnenix.master.activity.course.bean;

import com.telnenix.master.bean.LiveListBean;
import java.io.Serializable;
import java.util.List;

public class TeacherDetailBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private Teacher teacher;
        private List<LiveListBean.DataBean> course;

        public Teacher getTeacher() {
            return teacher;
        }

        public List<LiveListBean.DataBean> getCourse() {
            return course;
        }
    }

    public static class Dynamic implements Serializable {

        private String comment_count;
        private String created_at;
        private String id;
        private String title;

        public String getComment_count() {
            return comment_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Teacher implements Serializable {

        private String identity;
        private String img;
        private String name;
        private int uid;
        private boolean is_follow;
        private String description;
        private List<Dynamic> teacher_dynamic;

        public String getIdentity() {
            return identity;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getUid() {
            return uid;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public String getDescription() {
            return description;
        }

        public List<Dynamic> getTeacher_dynamic() {
            return teacher_dynamic;
        }
    }
}
