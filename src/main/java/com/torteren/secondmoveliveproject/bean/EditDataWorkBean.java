/*
 * Holds the occupation list in two levels: each group in data has a name and a zhiyeList of
 * entries, each entry only a name. All fields are set by parsing and read through getters.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** The occupation groups as the server sends them: {code, msg, data: [{name, zhiyeList}]}. */
public class EditDataWorkBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private List<ZhiyeListBean> zhiyeList;

        public String getName() {
            return name;
        }

        public List<ZhiyeListBean> getZhiyeList() {
            return zhiyeList;
        }

        public static class ZhiyeListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
