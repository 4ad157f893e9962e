/*
 * Serializable data holders for a teacher detail result. The top-level object wraps a DataBean,
 * which pairs the teacher with a list of courses, and the teacher in turn carries a list of
 * dynamics. The classes hold only fields with getters and setters and contain no logic. Every
 * nested type shown here implements Serializable. Serializing a DataBean with a non-null course
 * list also needs LiveListBean.DataBean and the list itself to be serializable, because Java
 * serialization requires this of every reachable object.
 */
package com.telnenix.master.activity.course.bean;

import com.telnenix.master.bean.LiveListBean;
import java.io.Serializable;
import java.util.List;

public class TeacherDetailBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private Teacher teacher;
        /**
         * Course entries reuse the shape of LiveListBean.DataBean rather than having a type of
         * their own.
         */
        private List<LiveListBean.DataBean> course;

        public Teacher getTeacher() {
            return teacher;
        }

        public void setTeacher(Teacher teacher) {
            this.teacher = teacher;
        }

        public List<LiveListBean.DataBean> getCourse() {
            return course;
        }

        public void setCourse(List<LiveListBean.DataBean> course) {
            this.course = course;
        }
    }

    /**
     * One item of a teacher's dynamics list. Every field, including the comment count, is held as
     * a String, so callers must parse comment_count before doing arithmetic on it.
     */
    public static class Dynamic implements Serializable {

        private String comment_count;
        private String created_at;
        private String id;
        private String title;

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class Teacher implements Serializable {

        private String identity;
        private String img;
        private String name;
        /**
         * An int, unlike the String ids in Dynamic.
         */
        private int uid;
        /**
         * Read through isIs_follow, which is the JavaBean boolean getter form of this field name;
         * it defaults to false when never set.
         */
        private boolean is_follow;
        private String description;
        private List<Dynamic> teacher_dynamic;

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<Dynamic> getTeacher_dynamic() {
            return teacher_dynamic;
        }

        public void setTeacher_dynamic(List<Dynamic> teacher_dynamic) {
            this.teacher_dynamic = teacher_dynamic;
        }
    }
}
