package com.telnenix.master.activity.course.bean;

public class TeacherDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String teacher;
        private String course;

        public String getTeacher() {
            return teacher;
        }

        public String getCourse() {
            return course;
        }
    }

    public static class Dynamic {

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

    public static class Teacher {

        private String identity;
        private String img;
        private String name;
        private int uid;
        private boolean is_follow;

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
    }
}
