package com.tencent.qcloud.tuikit.timcommon;

import java.util.List;

/** Stand-in for TUIKit timcommon's online-status bean: {code, msg, data: [{onlinestatus, region}]}, 2 = offline. */
public class UserOnlineBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int onlinestatus;
        private String region;

        public int getOnlinestatus() {
            return onlinestatus;
        }

        public String getRegion() {
            return region;
        }
    }
}
