/*
 * Plain data holders for a response whose payload has a CountBean of string totals and two lists
 * of TimeLineBean entries, time_line and hot. Each entry can carry image strings and a list of
 * ReplyBean items. Nothing here parses, validates or copies: the setters store what they are
 * given, and the getters return it as stored.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper holding code, message and prc_time beside the DataBean payload. This class and
 * all of its nested beans implement Serializable.
 */
public class CommentPublishBean implements Serializable {

    /**
     * This is a primitive int, so it reads 0 until set, and an unset code looks the same as a real
     * 0.
     */
    private int code;
    private DataBean data;
    private String message;
    /**
     * Also an int, so it defaults to 0 like code.
     */
    private int prc_time;

    public int getCode() {
        return code;
    }

    /**
     * Returns null until setData is called, so callers that chain getData() need to check for that
     * first.
     */
    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * time_line and hot share the TimeLineBean element type, so the same reading code works for
     * both lists.
     */
    public static class DataBean implements Serializable{

        private CountBean count;
        /**
         * Both lists are null until set, not empty. A caller that loops over them must check for
         * null first.
         */
        private List<TimeLineBean> time_line;
        private List<TimeLineBean> hot;

        public CountBean getCount() {
            return count;
        }

        public List<TimeLineBean> getHot() {
            return hot;
        }

        public List<TimeLineBean> getTime_line() {
            return time_line;
        }

        public void setCount(CountBean count) {
            this.count = count;
        }

        /**
         * Unlike setCount and setTime_line, this setter returns the DataBean, so it can start a
         * chain such as data.setHot(list).getCount().
         */
        public DataBean setHot(List<TimeLineBean> hot) {
            this.hot = hot;
            return this;
        }

        public void setTime_line(List<TimeLineBean> time_line) {
            this.time_line = time_line;
        }

        /**
         * Every total here is a String, not a number, so a caller must parse a value before doing
         * any arithmetic with it. Each one is null until set.
         */
        public static class CountBean implements Serializable {
            private String all;
            private String notBad;
            private String bad;
            private String fine;
            private String picture;

            public String getAll() {
                return all;
            }

            public String getBad() {
                return bad;
            }

            public String getFine() {
                return fine;
            }

            public String getNotBad() {
                return notBad;
            }

            public String getPicture() {
                return picture;
            }

            public void setAll(String all) {
                this.all = all;
            }

            public void setBad(String bad) {
                this.bad = bad;
            }

            public void setFine(String fine) {
                this.fine = fine;
            }

            public void setNotBad(String notBad) {
                this.notBad = notBad;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }

        /**
         * The ids and counters are ints that default to 0, so a field that was never set reads as
         * 0.
         */
        public static class TimeLineBean implements Serializable {

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int module_type;
            private int parent_id;
            private int grade;
            private String content;
            private int floor_num;
            private int obj_id;
            /**
             * created_at_str, created_at and created_at_utc are three separate strings. None of
             * them is derived from another in this class, so each must be set on its own.
             */
            private String created_at_str;
            private int is_essence;
            private int to_user_id;
            private String created_at;
            private String created_at_utc;
            private int praise_num;
            private int oppose_num;
            private int is_read;
            /**
             * images and reply are null until set, and the setters keep the caller's list object
             * itself.
             */
            private List<String> images;
            private List<ReplyBean> reply;

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCreated_at_str() {
                return created_at_str;
            }

            public String getCreated_at_utc() {
                return created_at_utc;
            }

            public int getFloor_num() {
                return floor_num;
            }

            public int getGrade() {
                return grade;
            }

            public int getId() {
                return id;
            }

            public int getIs_essence() {
                return is_essence;
            }

            public int getIs_read() {
                return is_read;
            }

            public int getModule_type() {
                return module_type;
            }

            public String getNickname() {
                return nickname;
            }

            public int getObj_id() {
                return obj_id;
            }

            public int getOppose_num() {
                return oppose_num;
            }

            public int getParent_id() {
                return parent_id;
            }

            public int getPraise_num() {
                return praise_num;
            }

            public List<ReplyBean> getReply() {
                return reply;
            }

            public int getTo_user_id() {
                return to_user_id;
            }

            public int getUser_id() {
                return user_id;
            }

            /**
             * Returns the stored list itself, so a change made through the result also changes
             * this bean.
             */
            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            /**
             * setAvatar, setNickname and setReply are the three TimeLineBean setters that return
             * the bean for chaining. The other setters return void.
             */
            public TimeLineBean setAvatar(String avatar) {
                this.avatar = avatar;
                return this;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCreated_at_str(String created_at_str) {
                this.created_at_str = created_at_str;
            }

            public void setCreated_at_utc(String created_at_utc) {
                this.created_at_utc = created_at_utc;
            }

            public void setFloor_num(int floor_num) {
                this.floor_num = floor_num;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIs_essence(int is_essence) {
                this.is_essence = is_essence;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            /**
             * Returns this bean, so it can follow setAvatar in one expression, such as
             * bean.setAvatar(a).setNickname(n).
             */
            public TimeLineBean setNickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public void setObj_id(int obj_id) {
                this.obj_id = obj_id;
            }

            public void setOppose_num(int oppose_num) {
                this.oppose_num = oppose_num;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public void setPraise_num(int praise_num) {
                this.praise_num = praise_num;
            }

            /**
             * Stores the given list without copying it, so later changes to that list show up
             * through getReply().
             */
            public TimeLineBean setReply(List<ReplyBean> reply) {
                this.reply = reply;
                return this;
            }

            public void setTo_user_id(int to_user_id) {
                this.to_user_id = to_user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            /**
             * Has the same fields as TimeLineBean except nickname, avatar, images and reply.
             * Having no reply list of its own, replies nest only one level below an entry.
             */
            public static class ReplyBean implements Serializable {

                private int id;
                private int user_id;
                private int module_type;
                private int parent_id;
                private int grade;
                private String content;
                private int floor_num;
                private int obj_id;
                private String created_at_str;
                private int is_essence;
                private int to_user_id;
                private String created_at;
                private String created_at_utc;
                /**
                 * praise_num and oppose_num are ints and default to 0 when not set.
                 */
                private int praise_num;
                private int oppose_num;
                /**
                 * is_read is an int, not a boolean, and no setter limits the values it can hold.
                 */
                private int is_read;

                public String getContent() {
                    return content;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getCreated_at_str() {
                    return created_at_str;
                }

                public String getCreated_at_utc() {
                    return created_at_utc;
                }

                public int getFloor_num() {
                    return floor_num;
                }

                public int getGrade() {
                    return grade;
                }

                public int getId() {
                    return id;
                }

                public int getIs_essence() {
                    return is_essence;
                }

                public int getIs_read() {
                    return is_read;
                }

                public int getModule_type() {
                    return module_type;
                }

                public int getObj_id() {
                    return obj_id;
                }

                public int getOppose_num() {
                    return oppose_num;
                }

                public int getParent_id() {
                    return parent_id;
                }

                public int getPraise_num() {
                    return praise_num;
                }

                public int getTo_user_id() {
                    return to_user_id;
                }

                public int getUser_id() {
                    return user_id;
                }

                /**
                 * Every ReplyBean setter returns the bean, so a reply can be built in one chained
                 * expression, such as new ReplyBean().setId(1).setContent(text).
                 */
                public ReplyBean setContent(String content) {
                    this.content = content;
                    return this;
                }

                public ReplyBean setCreated_at(String created_at) {
                    this.created_at = created_at;
                    return this;
                }

                public ReplyBean setCreated_at_str(String created_at_str) {
                    this.created_at_str = created_at_str;
                    return this;
                }

                public ReplyBean setCreated_at_utc(String created_at_utc) {
                    this.created_at_utc = created_at_utc;
                    return this;
                }

                public ReplyBean setFloor_num(int floor_num) {
                    this.floor_num = floor_num;
                    return this;
                }

                public ReplyBean setGrade(int grade) {
                    this.grade = grade;
                    return this;
                }

                /**
                 * The setter stores the id as given; nothing here checks it for uniqueness among
                 * the replies in a list.
                 */
                public ReplyBean setId(int id) {
                    this.id = id;
                    return this;
                }

                public ReplyBean setIs_essence(int is_essence) {
                    this.is_essence = is_essence;
                    return this;
                }

                public ReplyBean setIs_read(int is_read) {
                    this.is_read = is_read;
                    return this;
                }

                public ReplyBean setModule_type(int module_type) {
                    this.module_type = module_type;
                    return this;
                }

                public ReplyBean setObj_id(int obj_id) {
                    this.obj_id = obj_id;
                    return this;
                }

                public ReplyBean setOppose_num(int oppose_num) {
                    this.oppose_num = oppose_num;
                    return this;
                }

                public ReplyBean setParent_id(int parent_id) {
                    this.parent_id = parent_id;
                    return this;
                }

                public ReplyBean setPraise_num(int praise_num) {
                    this.praise_num = praise_num;
                    return this;
                }

                public ReplyBean setTo_user_id(int to_user_id) {
                    this.to_user_id = to_user_id;
                    return this;
                }

                /**
                 * Like the setters above, it returns this, so it can end a chain that fills in the
                 * reply.
                 */
                public ReplyBean setUser_id(int user_id) {
                    this.user_id = user_id;
                    return this;
                }


            }
        }
    }
}
