/*
 * A single post inside a code/message envelope. DataBean holds the author, text, time, image and
 * link lists, share data and vote options. The support and opposition flags and counts are strings
 * with setters, so code can change them after parsing. OptionsBeanX wraps the vote options with
 * the user's vote state, and each OptionsBean keeps a count and a flag.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleInfoBean implements Serializable {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {

        private String avatar;
        /**
         * Like the other counts here this is a string, so changing it means parsing and formatting
         * it, for example "12" to 12 and back to "13".
         */
        private String comment_count;
        private String content;
        private String ctime;
        /**
         * Each image entry carries only a src string.
         */
        private List<DataBean.Img_urlBean> img_url;
        private String is_opposition;
        private String is_support;
        /**
         * Each link carries a url and a title.
         */
        private List<DataBean.LinkBean> link;
        private String nickname;
        private String opposition_count;
        /**
         * Nested vote block; it is a single object, unlike the image and link lists.
         */
        private OptionsBeanX options;
        private String school_name;
        private String support_count;
        private String title;
        private String share_url;
        private String is_collection;
        private String user_identity_color;
        private String id;
        private String author_id;

        public String getAvatar() {
            return avatar;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public List<DataBean.Img_urlBean> getImg_url() {
            return img_url;
        }

        public String getIs_opposition() {
            return is_opposition;
        }

        /**
         * This setter and those for is_support, support_count and opposition_count are the only
         * setters on DataBean.
         */
        public void setIs_opposition(String is_opposition) {
            this.is_opposition = is_opposition;
        }

        public String getIs_support() {
            return is_support;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public List<DataBean.LinkBean> getLink() {
            return link;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpposition_count() {
            return opposition_count;
        }

        public void setOpposition_count(String opposition_count) {
            this.opposition_count = opposition_count;
        }

        public OptionsBeanX getOptions() {
            return options;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getSupport_count() {
            return support_count;
        }

        public void setSupport_count(String support_count) {
            this.support_count = support_count;
        }

        public String getTitle() {
            return title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public String getUser_identity_color() {
            return user_identity_color;
        }

        public String getId() {
            return id;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public static class Img_urlBean implements Serializable {

            private String src;

            public String getSrc() {
                return src;
            }
        }

        public static class LinkBean implements Serializable {

            private String url;
            private String title;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Holds the vote state: the option list plus is_vote, vote_option and user_count, all ints
         * with setters, so a vote can be recorded in memory.
         */
        public static class OptionsBeanX implements Serializable {

            private List<OptionsBean> options;
            private int is_vote;
            private int vote_option;
            private int user_count;

            public List<OptionsBean> getOptions() {
                return options;
            }

            public int getIs_vote() {
                return is_vote;
            }

            public void setIs_vote(int is_vote) {
                this.is_vote = is_vote;
            }

            public int getVote_option() {
                return vote_option;
            }

            public void setVote_option(int vote_option) {
                this.vote_option = vote_option;
            }

            public int getUser_count() {
                return user_count;
            }

            public void setUser_count(int user_count) {
                this.user_count = user_count;
            }

            /**
             * One vote option: id, title, an int nums with a setter, and a boolean isTrue.
             */
            public static class OptionsBean implements Serializable {

                private int id;
                private int nums;
                private String title;
                private boolean isTrue;

                public int getId() {
                    return id;
                }

                public int getNums() {
                    return nums;
                }

                public void setNums(int nums) {
                    this.nums = nums;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * With a boolean field named isTrue, the accessor pair is isTrue() and
                 * setTrue(boolean).
                 */
                public boolean isTrue() {
                    return isTrue;
                }

                public void setTrue(boolean isTrue) {
                    this.isTrue = isTrue;
                }
            }
        }
    }
}
