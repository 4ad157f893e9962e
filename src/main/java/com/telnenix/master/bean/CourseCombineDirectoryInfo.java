/*
 * Holds a DataBean with a list of Collection_chapterBean entries and an is_open_assistant flag
 * kept as a String.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class CourseCombineDirectoryInfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DataBean.Collection_chapterBean> collection_chapter;
        /**
         * A String, not a boolean, so a test compares text, and a null value equals no expected
         * flag.
         */
        private String is_open_assistant;

        public List<DataBean.Collection_chapterBean> getCollection_chapter() {
            return collection_chapter;
        }

        public String getIs_open_assistant() {
            return is_open_assistant;
        }

        /** One course of the combined course, handed on as the learning-centre row it is shown as. */
        public static class Collection_chapterBean implements Serializable {

            private String size;
            private int id;
            private int type;
            private String title;
            private String goods_thumbnail;
            private String validate_time;
            /**
             * learn_rate and validate_time are Strings; any percentage or date work needs parsing
             * first.
             */
            private String learn_rate;
            private String last_video_id;
            private String last_video_title;
        }
    }
}
