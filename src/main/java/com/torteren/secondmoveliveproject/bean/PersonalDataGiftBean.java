/*
 * Holds a user's received gifts and profile info from one server reply, read through getters. Each
 * gift entry pairs a picture with a count, and age is the one info field kept as an int; the rest
 * are strings.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** A user's received gifts and info fields as the server sends them: {code, msg, data}. */
public class PersonalDataGiftBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Returned as parsed, not copied, and null when the reply has no gift list, so check
         * before iterating.
         */
        private List<GiftListBean> giftList;
        private String biaoqian;
        /**
         * Reads 0 when the reply omits age, which can't be told apart from a sent 0.
         */
        private int age;
        private String accountNumber;
        private String xueli;
        private String address;
        private String nianshouru;
        private String shengao;
        private String zhiye;
        private String xingzuo;

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public String getBiaoqian() {
            return biaoqian;
        }

        public int getAge() {
            return age;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getXueli() {
            return xueli;
        }

        public String getAddress() {
            return address;
        }

        public String getNianshouru() {
            return nianshouru;
        }

        public String getShengao() {
            return shengao;
        }

        public String getZhiye() {
            return zhiye;
        }

        public String getXingzuo() {
            return xingzuo;
        }

        public static class GiftListBean {
            private String picture;
            /**
             * An int count for this gift, 0 when absent; picture is the gift's image text.
             */
            private int giftnum;

            public String getPicture() {
                return picture;
            }

            public int getGiftnum() {
                return giftnum;
            }
        }
    }
}
