/*
 * Holds a comment listing: DataBean carries two lists of the same HotBean type, hot and time_line,
 * each with a text total. A HotBean nests its images (C_imgsBean with small and big variants), its
 * replies as ReplyBeans, target parameters and an identity image object; ReplyBean reuses
 * HotBean's image type. Praise and oppose fields have setters at both comment and reply level, so
 * counts and flags can change in place after loading. Every nested type is Serializable, so the
 * whole tree can go through Java serialization as one object graph.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

    /**
     * The only top-level field; it stays null if the source carried no data, so callers of
     * getData() check it before reading the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * hot and time_line share the HotBean element type, so code written for one list's
         * elements works on the other's.
         */
        private List<DataBean.HotBean> hot;
        /**
         * Totals are Strings and are not derived from list sizes; a total of "120" can sit beside
         * a list of 10 loaded entries.
         */
        private String hot_total;
        private List<DataBean.HotBean> time_line;
        private String time_line_total;

        public List<DataBean.HotBean> getHot() {
            return hot;
        }

        public String getHot_total() {
            return hot_total;
        }

        public List<DataBean.HotBean> getTime_line() {
            return time_line;
        }

        public String getTime_line_total() {
            return time_line_total;
        }

        public static class HotBean implements Serializable {

            private String avatar;
            /**
             * Stays null unless filled; reading small_img or big_img needs a null check at each
             * level.
             */
            private DataBean.HotBean.C_imgsBean c_imgs;
            private String content;
            private String ctime;
            /**
             * ctime and ctime_timestamp are both Strings; sorting by time needs the timestamp
             * parsed, as text order puts "99" after "100".
             */
            private String ctime_timestamp;
            private String id;
            private String identity_color;
            private String is_del;
            /**
             * Flags such as is_oppose, is_praise, is_del and is_read are Strings, so tests compare
             * text rather than booleans, and a null flag equals no expected value.
             */
            private String is_oppose;
            private String is_praise;
            private String is_read;
            private String module_type;
            private String name;
            private String nickname;
            private String obj_id;
            /**
             * setPraise_num and setIs_praise are independent: toggling a praise needs both the
             * flag and the count text written, or the two disagree.
             */
            private String oppose_num;
            private String praise_num;
            /**
             * reply holds nested replies and reply_num their count as text; the two are not tied,
             * so reply_num can differ from the list's size.
             */
            private List<DataBean.HotBean.ReplyBean> reply;
            private String reply_num;
            private String reply_primary_id;
            private String school;
            private String sid;
            private DataBean.HotBean.Target_paramsBean target_params;
            /**
             * type is an int with a setter, reading 0 until set; its values are not checked here.
             */
            private int type;
            private String user_id;
            private String user_identity;
            /**
             * Stays null unless filled; reading getIdentity_img() through it needs a null check
             * first.
             */
            private DataBean.HotBean.User_identity_objectBean user_identity_object;
            /**
             * open is a local boolean with a setter, false by default, held alongside the loaded
             * fields.
             */
            private boolean open;
            private String size;

            public String getAvatar() {
                return avatar;
            }

            public DataBean.HotBean.C_imgsBean getC_imgs() {
                return c_imgs;
            }

            public String getContent() {
                return content;
            }

            /**
             * content, id and name also have setters, so a locally made comment can be filled in
             * before use.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public String getCtime() {
                return ctime;
            }

            public String getCtime_timestamp() {
                return ctime_timestamp;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIdentity_color() {
                return identity_color;
            }

            public String getIs_del() {
                return is_del;
            }

            public String getIs_oppose() {
                return is_oppose;
            }

            public void setIs_oppose(String is_oppose) {
                this.is_oppose = is_oppose;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public String getIs_read() {
                return is_read;
            }

            public String getModule_type() {
                return module_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getObj_id() {
                return obj_id;
            }

            public String getOppose_num() {
                return oppose_num;
            }

            public void setOppose_num(String oppose_num) {
                this.oppose_num = oppose_num;
            }

            public String getPraise_num() {
                return praise_num;
            }

            /**
             * Count text is stored as given; incrementing means parsing, adding and writing back,
             * e.g. "9" parsed to 9, plus 1, stored as "10".
             */
            public void setPraise_num(String praise_num) {
                this.praise_num = praise_num;
            }

            public List<DataBean.HotBean.ReplyBean> getReply() {
                return reply;
            }

            public String getReply_num() {
                return reply_num;
            }

            public String getReply_primary_id() {
                return reply_primary_id;
            }

            public String getSchool() {
                return school;
            }

            public String getSid() {
                return sid;
            }

            public DataBean.HotBean.Target_paramsBean getTarget_params() {
                return target_params;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_identity() {
                return user_identity;
            }

            public DataBean.HotBean.User_identity_objectBean getUser_identity_object() {
                return user_identity_object;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            /**
             * Groups the two image variants; either may stay null independently of the other.
             */
            public static class C_imgsBean implements Serializable {

                private DataBean.HotBean.C_imgsBean.Small_imgBean small_img;
                private DataBean.HotBean.C_imgsBean.Big_imgBean big_img;

                public DataBean.HotBean.C_imgsBean.Small_imgBean getSmall_img() {
                    return small_img;
                }

                public DataBean.HotBean.C_imgsBean.Big_imgBean getBig_img() {
                    return big_img;
                }

                /**
                 * Carries only a url, unlike the small variant, which also gives dimensions.
                 */
                public static class Big_imgBean implements Serializable {

                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }

                public static class Small_imgBean implements Serializable {

                    private String url;
                    /**
                     * width and height are floats defaulting to 0; a ratio such as height / width
                     * gives Infinity when only width is 0 and NaN when both are, since float
                     * division does not throw.
                     */
                    private float width;
                    private float height;

                    public String getUrl() {
                        return url;
                    }

                    public float getWidth() {
                        return width;
                    }

                    public float getHeight() {
                        return height;
                    }
                }
            }

            /**
             * A reply mirrors HotBean's fields and adds floor_num, but has no nested reply list,
             * so replies go one level deep in this model.
             */
            public static class ReplyBean implements Serializable {

                private String avatar;
                /**
                 * Typed as HotBean.C_imgsBean, so comment and reply images share one class and one
                 * set of null checks.
                 */
                private DataBean.HotBean.C_imgsBean c_imgs;
                private String content;
                private String ctime;
                private String ctime_timestamp;
                /**
                 * floor_num is text; numeric ordering needs parsing, since "10" sorts before "9"
                 * as a String.
                 */
                private String floor_num;
                private String id;
                private String identity_color;
                private String is_del;
                private String is_oppose;
                private String is_praise;
                private String module_type;
                private String nickname;
                private String obj_id;
                private String oppose_num;
                private String praise_num;
                private String reply_num;
                private String reply_primary_id;
                private String school;
                private String sid;
                private String user_id;
                private String user_identity;
                /**
                 * Local boolean with a setter and an is_showValue() getter, false until set.
                 */
                private boolean is_showValue;

                public String getAvatar() {
                    return avatar;
                }

                public DataBean.HotBean.C_imgsBean getC_imgs() {
                    return c_imgs;
                }

                public String getContent() {
                    return content;
                }

                public String getCtime() {
                    return ctime;
                }

                public String getCtime_timestamp() {
                    return ctime_timestamp;
                }

                public String getFloor_num() {
                    return floor_num;
                }

                public String getId() {
                    return id;
                }

                public String getIdentity_color() {
                    return identity_color;
                }

                public String getIs_del() {
                    return is_del;
                }

                public String getIs_oppose() {
                    return is_oppose;
                }

                /**
                 * Oppose and praise on a reply follow the same rule as on HotBean: flag and count
                 * have separate setters and both must be written together.
                 */
                public void setIs_oppose(String is_oppose) {
                    this.is_oppose = is_oppose;
                }

                public String getIs_praise() {
                    return is_praise;
                }

                public void setIs_praise(String is_praise) {
                    this.is_praise = is_praise;
                }

                public String getModule_type() {
                    return module_type;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getObj_id() {
                    return obj_id;
                }

                public String getOppose_num() {
                    return oppose_num;
                }

                public void setOppose_num(String oppose_num) {
                    this.oppose_num = oppose_num;
                }

                public String getPraise_num() {
                    return praise_num;
                }

                public void setPraise_num(String praise_num) {
                    this.praise_num = praise_num;
                }

                public String getReply_num() {
                    return reply_num;
                }

                public String getReply_primary_id() {
                    return reply_primary_id;
                }

                public String getSchool() {
                    return school;
                }

                public String getSid() {
                    return sid;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getUser_identity() {
                    return user_identity;
                }

                public boolean is_showValue() {
                    return is_showValue;
                }

                public void setIs_showValue(boolean is_showValue) {
                    this.is_showValue = is_showValue;
                }
            }

            /**
             * Holds identifiers as Strings with getters only; they stay null unless filled from
             * outside.
             */
            public static class Target_paramsBean implements Serializable {

                private String gone;
                private String sid;
                private String obj_id;
                private String theme_id;
                private String unit_id;
                private String question_id;

                public String getGone() {
                    return gone;
                }

                public String getSid() {
                    return sid;
                }

                public String getObj_id() {
                    return obj_id;
                }

                public String getTheme_id() {
                    return theme_id;
                }

                public String getUnit_id() {
                    return unit_id;
                }

                public String getQuestion_id() {
                    return question_id;
                }
            }

            /**
             * Wraps one identity_img String; the enclosing user_identity field is a separate plain
             * String.
             */
            public static class User_identity_objectBean implements Serializable {

                private String identity_img;

                public String getIdentity_img() {
                    return identity_img;
                }
            }
        }
    }
}
