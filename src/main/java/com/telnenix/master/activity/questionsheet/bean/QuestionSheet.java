/*
 * Serializable holder for a question set's detail: title, description and its images, cover,
 * timestamps and series, plus the comment count, collected flag, type and chapter lists, and
 * attached PDF files under data. Apart from the setData wrapper, only the collected flag and a
 * PDF's name have setters, so those are the only values callers can change after the object is
 * built.
 */
package com.telnenix.master.activity.questionsheet.bean;

import com.telnenix.master.bean.ChapterNewBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionSheet implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The nested types also implement Serializable, so a whole set can be passed as one serialized
     * value.
     */
    public static class DataBean implements Serializable {

        private String title;
        private String description;
        private ArrayList<String> description_img;
        private String cover_img;
        private String ctime;
        private String utime;
        private int series;
        private int comment_count;
        /**
         * The only set-level field with a setter, so the collected state can change after loading.
         */
        private int is_collection;
        /**
         * type_list and chapter use the same element type, ChapterNewBean.DataBean.
         */
        private List<ChapterNewBean.DataBean> type_list;
        private List<ChapterNewBean.DataBean> chapter;
        private List<PdfFileBean> pdfFile;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<String> getDescription_img() {
            return description_img;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUtime() {
            return utime;
        }

        public int getSeries() {
            return series;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public List<ChapterNewBean.DataBean> getType_list() {
            return type_list;
        }

        public List<ChapterNewBean.DataBean> getChapter() {
            return chapter;
        }

        public List<PdfFileBean> getPdfFile() {
            return pdfFile;
        }

        /**
         * Each attached file has a name, a URL and a uid; only the name can be set.
         */
        public static class PdfFileBean implements Serializable {

            private String name;
            private String url;
            private String uid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public String getUid() {
                return uid;
            }
        }
    }
}
