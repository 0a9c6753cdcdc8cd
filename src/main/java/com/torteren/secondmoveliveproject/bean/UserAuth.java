/*
 * Holds a user's list of authentications from one server reply: each entry has a name, an int
 * status and two logo strings, a plain one and a black one, all set by parsing.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** A user's authentications (status 2: passed) as the server sends them: {code, msg, data}. */
public class UserAuth {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String authName;
        private int status;
        private String logo;
        private String blackLogo;

        public String getAuthName() {
            return authName;
        }

        public int getStatus() {
            return status;
        }

        public String getLogo() {
            return logo;
        }

        public String getBlackLogo() {
            return blackLogo;
        }
    }
}
