/*
 * Holds a numeric code, a message, a prc_time value and a list of DataDTO entries, each pairing an
 * integer grade_id with a title. Values are only stored and returned through plain getters and
 * setters; nothing here validates them, and data stays null until setData is called.
 */
package com.telnenix.master.bean.RegisterBean;

import java.util.List;

public class RegisterGradeBean {

    private int code;
    private String message;
    private int prc_time;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {

        private int grade_id;
        private String title;

        public int getGrade_id() {
            return grade_id;
        }

        public String getTitle() {
            return title;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
