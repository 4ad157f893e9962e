/*
 * Serializable bean with a process-wide shared instance from getSingleInstance and a separate
 * factory, initData, that builds fresh beans. initData does not touch the object it is called on
 * or the shared instance. It returns a new bean with type 0, the given sid and is_year, and five
 * BannerDetail entries. Each entry's type equals its position, 0 to 4, and is paired with a fixed
 * label.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionBannerBean implements Serializable {

    /**
     * Created lazily by getSingleInstance, but because it is public it can also be read or
     * replaced directly.
     */
    public static QuestionBannerBean mQuestionBannerBean;
    public String sid;
    public String is_year;
    public int type;
    public List<BannerDetail> mDataBean = new ArrayList<>();

    public static QuestionBannerBean getSingleInstance(){
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, makes a thread that waited reuse the instance another thread just made instead
        // of creating a second one.
        if(mQuestionBannerBean==null){
            synchronized (QuestionBannerBean.class){
                if(mQuestionBannerBean==null){
                    mQuestionBannerBean = new QuestionBannerBean();
                }
            }
        }
        return mQuestionBannerBean;
    }
    public String getIs_year() {
        return is_year;
    }

    public String getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }

    public List<BannerDetail> getmDataBean() {
        return mDataBean;
    }

    public QuestionBannerBean initData(String sid,String is_year) {
        QuestionBannerBean dataBean = new QuestionBannerBean();
        dataBean.setType(0);
        List<BannerDetail> mDataBeans =  new ArrayList<>();
        // The loop index doubles as each entry's type, so the entry at position i has type i. For
        // example, position 3 gets type 3 and the fourth label.
        for (int i = 0;i<5;i++){
            BannerDetail mDatas = new  BannerDetail();
            mDatas.setType(i);
            switch (i){
                case 0:
                    mDatas.setBannerName("错题");
                    break;
                case 1:
                    mDatas.setBannerName("收藏");
                    break;
                case 2:
                    mDatas.setBannerName("评解");
                    break;
                case 3:
                    mDatas.setBannerName("点赞");
                    break;
                case 4:
                    mDatas.setBannerName("笔记");
                    break;
            }
            mDataBeans.add(mDatas);
        }
        dataBean.setSid(sid);
        dataBean.setIs_year(is_year);
        dataBean.setmDataBean(mDataBeans);
        return dataBean;
    }

    /**
     * Unlike the other setters it returns this, so calls can be chained.
     */
    public QuestionBannerBean setIs_year(String is_year) {
        this.is_year = is_year;
        return this;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmDataBean(List<BannerDetail> mDataBean) {
        this.mDataBean = mDataBean;
    }

    public static class BannerDetail implements Serializable{
        public String bannerName;
        public int  type;

        public String getBannerName() {
            return bannerName;
        }

        public int getType() {
            return type;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
