/*
 * Holds a response with a String code, a message, an int prc_time and a list of DataBean items,
 * each carrying one TargetParamsBean. Unlike AnalySisBean, code is a String here, so comparing it
 * needs equals or a parse rather than an int comparison. None of these classes implements
 * Serializable. Values pass through plain getters and setters with no checks.
 */
package com.telnenix.master.bean;

import java.util.List;

public class CommentMessageMeBean {

    private String code;
    private String message;
    private int prc_time;
    /**
     * Has no initial value, so getData returns null until setData is called; callers must check
     * for null before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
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

    public void setCode(String code) {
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

    /**
     * Holds every value as a String, including id and read_dot, so any numeric use needs parsing
     * by the caller.
     */
    public static class DataBean {
        private String id;
        private String module_type;
        /**
         * obj_id also appears in TargetParamsBean; the two fields are separate and nothing here
         * keeps them equal.
         */
        private String obj_id;
        private String read_dot;
        private String content;
        private String date_str;
        private String title;
        /**
         * Starts as an empty TargetParamsBean, so getTarget_params returns null only after
         * setTarget_params(null). On a fresh instance, reading its fields yields null for every
         * field except unit_id.
         */
        private TargetParamsBean target_params = new TargetParamsBean();

        public String getContent() {
            return content;
        }

        public String getDate_str() {
            return date_str;
        }

        public String getId() {
            return id;
        }

        public String getModule_type() {
            return module_type;
        }

        public String getObj_id() {
            return obj_id;
        }

        public String getRead_dot() {
            return read_dot;
        }

        public TargetParamsBean getTarget_params() {
            return target_params;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate_str(String date_str) {
            this.date_str = date_str;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
        }

        public void setObj_id(String obj_id) {
            this.obj_id = obj_id;
        }

        public void setRead_dot(String read_dot) {
            this.read_dot = read_dot;
        }

        public void setTarget_params(TargetParamsBean target_params) {
            this.target_params = target_params;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Holds six String values nested under each DataBean. Every private field here is null
         * until its setter runs.
         */
        public static class TargetParamsBean {
            private String gone;
            private String obj_id;
            private String question_id;
            private String theme_id;
            private String sid;
            /**
             * Public with the initial value "0", and the only field in this class that has one.
             * setUnit_id returns this for chaining, while the other setters return nothing.
             */
            public String unit_id = "0";

            public String getGone() {
                return gone;
            }

            public String getObj_id() {
                return obj_id;
            }

            public String getQuestion_id() {
                return question_id;
            }

            public String getSid() {
                return sid;
            }

            public String getTheme_id() {
                return theme_id;
            }

            public String getUnit_id() {
                return unit_id;
            }

            public void setGone(String gone) {
                this.gone = gone;
            }

            public void setObj_id(String obj_id) {
                this.obj_id = obj_id;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public void setTheme_id(String theme_id) {
                this.theme_id = theme_id;
            }

            public TargetParamsBean setUnit_id(String unit_id) {
                this.unit_id = unit_id;
                return this;
            }
        }
    }
}
