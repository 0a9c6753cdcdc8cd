package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database, one per name: a table of the signed-in user's entity, each row the
 * entity's JSON under its user id.
 */
public class SqlitBeanUtils extends SQLiteOpenHelper {

    private final UserDataBeanDao userDataBeanDao = new UserDataBeanDao(this);

    private SqlitBeanUtils(Context context, String name) {
        // Only the application context is kept, so a helper holds no activity.
        super(context.getApplicationContext(), name, null, 1);
    }

    public static SqlitBeanUtils getDb(Context context, String name) {
        // Each call makes a new helper; callers passing the same name share one file.
        return new SqlitBeanUtils(context, name);
    }

    public UserDataBeanDao getUserDataBeanDao() {
        return userDataBeanDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE user_id lets save replace a user's row instead of adding a second one.
        db.execSQL("CREATE TABLE user_data_bean (user_id INTEGER UNIQUE, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
