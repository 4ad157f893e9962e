/*
 * Holds a response as plain mutable data. A top-level code, message and prc_time wrap a DataDTO,
 * which groups a status block, a title block, a share block, a body string and two lists of nested
 * items. Every class pairs each private field with a getter and setter that only read or assign
 * it, so nothing is validated, converted or copied. Unset int fields stay 0 and unset object,
 * string and list fields stay null, so callers must check data, its nested blocks and both lists
 * before use.
 */
package com.telnenix.master.activity.circle.bean;

import java.util.List;

public class ExperienceInfoBean {
    /**
     * An int, so it defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called, so getData().getStatus() and similar chains need a null check
     * first.
     */
    private DataDTO data;
    /**
     * Stored as an int, so it can only hold values within the 32-bit signed range.
     */
    private int prc_time;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Static nested, so it can be created and filled without an ExperienceInfoBean instance.
     */
    public static class DataDTO {
        private StatusDTO status;
        private TitleDTO title;
        private ShareDTO share;
        private String body;
        /**
         * Either list may be null or empty; callers iterating over it must handle both cases.
         */
        private List<ImgDTO> img;
        private List<AinfoDTO> ainfo;

        public StatusDTO getStatus() {
            return status;
        }

        public TitleDTO getTitle() {
            return title;
        }

        public ShareDTO getShare() {
            return share;
        }

        public String getBody() {
            return body;
        }

        /**
         * Returns the held list itself, so adding or removing items through the result changes
         * this bean.
         */
        public List<ImgDTO> getImg() {
            return img;
        }

        public List<AinfoDTO> getAinfo() {
            return ainfo;
        }

        public void setStatus(StatusDTO status) {
            this.status = status;
        }

        public void setTitle(TitleDTO title) {
            this.title = title;
        }

        public void setShare(ShareDTO share) {
            this.share = share;
        }

        public void setBody(String body) {
            this.body = body;
        }

        /**
         * Stores the caller's list reference as-is, so later changes the caller makes to that list
         * show up here.
         */
        public void setImg(List<ImgDTO> img) {
            this.img = img;
        }

        public void setAinfo(List<AinfoDTO> ainfo) {
            this.ainfo = ainfo;
        }

        public static class StatusDTO {
            /**
             * Both counters are plain ints with no range check, so negative or any other integer
             * values are kept unchanged.
             */
            private int is_collection;
            private int comment_count;

            public int getIs_collection() {
                return is_collection;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setIs_collection(int is_collection) {
                this.is_collection = is_collection;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }
        }

        public static class TitleDTO {
            private String ref;
            /**
             * Identifiers are held as strings, so comparisons need equals rather than ==, and a
             * missing id stays null rather than empty.
             */
            private String child_id;
            private String pid;
            private String title;

            public String getRef() {
                return ref;
            }

            public String getChild_id() {
                return child_id;
            }

            public String getPid() {
                return pid;
            }

            public String getTitle() {
                return title;
            }

            public void setRef(String ref) {
                this.ref = ref;
            }

            public void setChild_id(String child_id) {
                this.child_id = child_id;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The five share strings are independent fields; none is derived from another, so each
         * must be set separately.
         */
        public static class ShareDTO {
            private String share_url;
            private String share_new_url;
            private String share_desc;
            private String share_title;
            private String share_img;

            public String getShare_url() {
                return share_url;
            }

            public String getShare_new_url() {
                return share_new_url;
            }

            public String getShare_desc() {
                return share_desc;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setShare_new_url(String share_new_url) {
                this.share_new_url = share_new_url;
            }

            public void setShare_desc(String share_desc) {
                this.share_desc = share_desc;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }
        }

        /**
         * TitleDTO, ImgDTO and AinfoDTO each declare their own ref field and share no base type,
         * so code that reads ref must handle each class on its own.
         */
        public static class ImgDTO {
            private String ref;
            private String src;
            /**
             * Kept as a raw string; this class does no parsing of it.
             */
            private String pixel;
            private String alt;

            public String getRef() {
                return ref;
            }

            public String getSrc() {
                return src;
            }

            public String getPixel() {
                return pixel;
            }

            public String getAlt() {
                return alt;
            }

            public void setRef(String ref) {
                this.ref = ref;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setPixel(String pixel) {
                this.pixel = pixel;
            }

            public void setAlt(String alt) {
                this.alt = alt;
            }
        }

        /**
         * All six fields are strings, so nothing here parses or range-checks them; any conversion
         * is left to the caller.
         */
        public static class AinfoDTO {
            private String ref;
            private String aurl;
            private String acolor;
            private String afontsize;
            private String atitle;
            private String aweight;

            public String getRef() {
                return ref;
            }

            public String getAurl() {
                return aurl;
            }

            public String getAcolor() {
                return acolor;
            }

            public String getAfontsize() {
                return afontsize;
            }

            public String getAtitle() {
                return atitle;
            }

            public String getAweight() {
                return aweight;
            }

            public void setRef(String ref) {
                this.ref = ref;
            }

            /**
             * Like the other setters, this assigns directly, so passing null clears the field.
             */
            public void setAurl(String aurl) {
                this.aurl = aurl;
            }

            public void setAcolor(String acolor) {
                this.acolor = acolor;
            }

            public void setAfontsize(String afontsize) {
                this.afontsize = afontsize;
            }

            public void setAtitle(String atitle) {
                this.atitle = atitle;
            }

            public void setAweight(String aweight) {
                this.aweight = aweight;
            }
        }
    }
}
