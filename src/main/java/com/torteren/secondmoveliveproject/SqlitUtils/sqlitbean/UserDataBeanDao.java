package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

/** Saves, reads and clears the signed-in user's entity. */
public class UserDataBeanDao {

    private final SqlitBeanUtils helper;

    UserDataBeanDao(SqlitBeanUtils helper) {
        this.helper = helper;
    }

    /** Inserts the user's row, or replaces the one with the same user id. */
    public void save(UserDataBean bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", bean.userId);
        values.put("json", new Gson().toJson(bean));
        // The database is closed after each call, so the next call opens it again.
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // REPLACE deletes the old row and inserts a new one with a new rowid, so the row saved
            // last is the one load returns.
            db.insertWithOnConflict("user_data_bean", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The signed-in user (the row saved last), or null when none is. */
    public UserDataBean load() {
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT json FROM user_data_bean ORDER BY rowid DESC LIMIT 1", null)) {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), UserDataBean.class) : null;
        }
    }

    public void deleteAll() {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.delete("user_data_bean", null, null);
        }
    }
}
