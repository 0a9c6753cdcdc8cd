package com.torteren.secondmoveliveproject.bean;

/**
 * The signed-in user's profile as the server sends it: {code, msg, data}.
 */
public class MinePersonalBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
