/*
 * Models a course list result: an envelope with an int code, a message, an int prc_time and a list
 * of DataBean courses. Each DataBean holds pricing, sales and status fields, a label list, an
 * Assistant record, a TeacherBean list and a CourseChildren list. CourseChildren is also used by
 * LearnCenterListBean.ReturnData. All nested types are static and Serializable, so each can be
 * created and serialized without an outer instance. Most setters return void, but setPrice and
 * three Assistant setters return the object itself, which lets those calls be chained.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class LiveListBean implements Serializable {

    private int code;
    private String message;
    private int prc_time;
    /**
     * Null until setData runs, and the getter returns this same list rather than a copy.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    public static class DataBean implements Serializable {

        /**
         * id and the other int fields read 0 until set, which a caller cannot tell apart from a
         * real 0.
         */
        private int id;
        private String title;
        private String tips;
        private int type;
        private int pass;
        private String goods_thumbnail;
        /**
         * The three price fields are kept as Strings side by side. This class never compares them
         * or derives one from another.
         */
        private String price;
        private String now_price;
        private int activity_id;
        private int jurisdiction_id;
        private String original_price;
        /**
         * status and halt_sales are ints with no limits set here, and the same holds for pass and
         * type.
         */
        private int status;
        private int halt_sales;
        private int buy_count;
        /**
         * sales_volume is a String while buy_count and join_count are ints, and nothing here keeps
         * them consistent.
         */
        private String sales_volume;
        private int join_count;
        /**
         * Defaults to false and is stored alongside the other fields. No code here sets it from
         * course_children.
         */
        private boolean expand;

        /**
         * Stored separately from assistant, and the two are set independently. Nothing here clears
         * assistant when this is 0 or fills it when this is not.
         */
        private int is_open_assistant;
        private Assistant assistant;
        /**
         * label and the two lists below stay null until set, and their getters return the stored
         * lists.
         */
        private List<String> label;
        private List<TeacherBean> teacher;
        private List<CourseChildren> course_children;

        public int getActivity_id() {
            return activity_id;
        }

        public int getJurisdiction_id() {
            return jurisdiction_id;
        }

        public Assistant getAssistant() {
            return assistant;
        }

        public int getBuy_count() {
            return buy_count;
        }

        public List<CourseChildren> getCourse_children() {
            return course_children;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public int getHalt_sales() {
            return halt_sales;
        }

        public int getId() {
            return id;
        }

        public int getIs_open_assistant() {
            return is_open_assistant;
        }

        public int getJoin_count() {
            return join_count;
        }

        public List<String> getLabel() {
            return label;
        }

        public String getNow_price() {
            return now_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public int getPass() {
            return pass;
        }

        public String getPrice() {
            return price;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public int getStatus() {
            return status;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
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

        public boolean isExpand() {
            return expand;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public void setAssistant(Assistant assistant) {
            this.assistant = assistant;
        }

        public void setBuy_count(int buy_count) {
            this.buy_count = buy_count;
        }

        public void setCourse_children(List<CourseChildren> course_children) {
            this.course_children = course_children;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public void setGoods_thumbnail(String goods_thumbnail) {
            this.goods_thumbnail = goods_thumbnail;
        }

        public void setHalt_sales(int halt_sales) {
            this.halt_sales = halt_sales;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_open_assistant(int is_open_assistant) {
            this.is_open_assistant = is_open_assistant;
        }

        public void setJoin_count(int join_count) {
            this.join_count = join_count;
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

        /**
         * Returns this, so the result can be used directly, e.g. list.add(new
         * DataBean().setPrice("9.9")). Other setters may follow it in a chain, but because they
         * return void the chain ends at the first of them.
         */
        public DataBean setPrice(String price) {
            this.price = price;
            return this;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTeacher(List<TeacherBean> teacher) {
            this.teacher = teacher;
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

        /**
         * Has public fields plus getters, so direct field access and the getters see the same
         * values. All seven fields are Strings that stay null until set.
         */
        public static class Assistant implements Serializable {

            public String wechat_number;
            public String tips;
            public String qr_code;
            public String assistant_teacher;
            public String teacher_portrait;
            public String teacher_identity;
            public String teacher_sex;

            public String getAssistant_teacher() {
                return assistant_teacher;
            }

            public String getQr_code() {
                return qr_code;
            }

            public String getTeacher_identity() {
                return teacher_identity;
            }

            public String getTeacher_portrait() {
                return teacher_portrait;
            }

            public String getTeacher_sex() {
                return teacher_sex;
            }

            public String getTips() {
                return tips;
            }

            public String getWechat_number() {
                return wechat_number;
            }

            public void setAssistant_teacher(String assistant_teacher) {
                this.assistant_teacher = assistant_teacher;
            }

            public void setQr_code(String qr_code) {
                this.qr_code = qr_code;
            }

            /**
             * This setter and the next two return the Assistant itself. For example,
             * a.setTeacher_identity(x).setTeacher_portrait(y).setTeacher_sex(z) sets three fields
             * in one expression. The other four setters return void.
             */
            public Assistant setTeacher_identity(String teacher_identity) {
                this.teacher_identity = teacher_identity;
                return this;
            }

            public Assistant setTeacher_portrait(String teacher_portrait) {
                this.teacher_portrait = teacher_portrait;
                return this;
            }

            public Assistant setTeacher_sex(String teacher_sex) {
                this.teacher_sex = teacher_sex;
                return this;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setWechat_number(String wechat_number) {
                this.wechat_number = wechat_number;
            }
        }

        /**
         * A plain holder for id, name and img, where id reads 0 until set.
         */
        public static class TeacherBean implements Serializable {
            private int id;
            private String name;
            private String img;


            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Shared with LearnCenterListBean.ReturnData, so changing its fields affects both course
         * lists.
         */
        public static class CourseChildren implements Serializable {

            private int id;
            private String title;
            private int type;

            /**
             * Leaves id and type at 0 and title null, so values then come only from the setters.
             */
            public CourseChildren() {
            }

            /**
             * Sets all three fields at once, e.g. new CourseChildren(3, "Intro", 1) gives id 3,
             * title "Intro" and type 1.
             */
            public CourseChildren(int id, String title, int type) {
                this.id = id;
                this.title = title;
                this.type = type;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        }
    }
