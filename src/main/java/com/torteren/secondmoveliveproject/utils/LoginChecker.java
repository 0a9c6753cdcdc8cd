package com.torteren.secondmoveliveproject.utils;

import com.blankj.utilcode.util.Utils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils;

/** Whether a user is signed in: the user table holds them. */
public class LoginChecker {

    public static boolean isLoggedIn() {
        // Any stored user row counts as signed in; none means signed out.
        return SqlitBeanUtils.getDb(Utils.getApp(), "USER_DATA_BEAN").getUserDataBeanDao().load() != null;
    }
}
