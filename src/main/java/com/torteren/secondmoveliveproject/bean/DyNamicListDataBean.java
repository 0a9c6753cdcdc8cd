/*
 * Holds one page of feed posts parsed from the server's reply, read through getters. Each post
 * carries its poster, text, image list, like, comment and zhuanfa counts, and the signed-in user's
 * like and heart states. Only isBeckoning has a setter, so it is the one post field that can
 * change on the parsed object.
 */
package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;
import java.util.List;

/** A page of feed posts as the server sends it: {code, msg, data}. */
public class DyNamicListDataBean implements Serializable {

    /**
     * No initializer, so this stays null when the reply has no data; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable like the page that holds it, so a single post can be written whole into a
     * Serializable extra.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int userid;
        private String nick;
        private String pic;
        private int sex;
        private String tengxuncode;
        private String medal;
        private String toushi;
        private String fabuTime;
        private String message;
        /**
         * Returned as parsed, not copied, and null when the post has no image list rather than
         * empty.
         */
        private List<String> imageList;
        /**
         * The int counts read 0 when the reply omits them, which can't be told apart from a sent
         * 0.
         */
        private int givenum;
        private int commentnum;
        private int zhuanfa;
        /** 1: the signed-in user liked it. */
        private int dzstate;
        /** 1: the signed-in user already sent the poster a heart. */
        private int isBeckoning;
        /** The post's tag, e.g. 饭搭子. */
        public String definition;

        public int getId() {
            return id;
        }

        public int getUserid() {
            return userid;
        }

        public String getNick() {
            return nick;
        }

        public String getPic() {
            return pic;
        }

        public int getSex() {
            return sex;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }

        public String getMedal() {
            return medal;
        }

        public String getToushi() {
            return toushi;
        }

        public String getFabuTime() {
            return fabuTime;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public int getGivenum() {
            return givenum;
        }

        public int getCommentnum() {
            return commentnum;
        }

        public int getZhuanfa() {
            return zhuanfa;
        }

        public int getDzstate() {
            return dzstate;
        }

        public int getIsBeckoning() {
            return isBeckoning;
        }

        /**
         * The only setter here: it changes this in-memory post alone, e.g. to 1 after a heart is
         * sent, without reloading the page.
         */
        public void setIsBeckoning(int isBeckoning) {
            this.isBeckoning = isBeckoning;
        }
    }
}
