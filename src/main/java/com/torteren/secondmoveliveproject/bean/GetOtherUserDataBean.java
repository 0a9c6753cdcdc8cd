package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;

/** Another user's data as the server sends it: {code, msg, data}. */
public class GetOtherUserDataBean {

    /**
     * Read before data, which is null when the response carries none. WrapperBean gives 0 as
     * success.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only DataBean is Serializable; the envelope is not, so only the data part can be written out
     * whole.
     */
    public static class DataBean implements Serializable {
        private int sex;
        private String usercode;
        /** Photo urls, comma-separated. */
        private String xingxiang;
        /**
         * minGroupId is a String here, not an int like the ids in other beans, so compare it as
         * text.
         */
        public String definition;
        /** The user's circle, with its name, cover and post count; isJoin 1: the viewer may join it, 2: a member. */
        public String minGroupId;
        public String minGroupName;
        public String groupHeads;
        public int trendsNum;
        /**
         * Reads 0 when the key is absent, which is neither 1 nor 2.
         */
        public int isJoin;

        public int getSex() {
            return sex;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getXingxiang() {
            return xingxiang;
        }
    }
}
