/*
 * Opens one writable SQLite database per signed-in user, names the file after the user id, and
 * hands schema creation and upgrades to DBUpdateUtil. getSQLiteDatabase caches the helper and the
 * open database in static fields. When the current user id differs from the one last cached, it
 * closes the old database and rebuilds both, so later callers reach the new user's file.
 */
package com.talvavia.snake.db.baseStore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.user.UserManager;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = ".db";
    private static DBHelper instance;
    private static SQLiteDatabase db;
    /**
     * Id that the cached helper and database belong to; each call compares it with UserManager's
     * id to detect a user switch.
     */
    private static String mUid = "";

    public synchronized static SQLiteDatabase getSQLiteDatabase() {
        //如果用户id变了，则关闭数据库，重新初始化
        String uid = UserManager.getUid();
        if (!mUid.equals(uid)) {
            if (db != null) {
                db.close();
            }
            db = null;
            instance = null;
        }

        if (instance == null) {
            // The file name is the uid plus DATABASE_NAME, so uid "42" opens "42.db".
            instance = new DBHelper(SkApplication.getContext(), "" + uid);
        }
        if (db == null) {
            db = instance.getWritableDatabase();
        }
        // Stored only after the database has opened, so if opening throws, the next call still
        // sees a mismatch and retries with a fresh helper.
        mUid = uid;

        return db;
    }

    private DBHelper(Context context, String uid) {
        super(context, uid + DATABASE_NAME, null, DBUpdateUtil.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("555", "----->DBHelper onCreate version=" + DBUpdateUtil.DATABASE_VERSION);
        DBUpdateUtil.onDBCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("555", "----->DBHelper onUpgrade newVersion=" + newVersion);
        DBUpdateUtil.onDBUpdate(db, oldVersion, newVersion);
    }


}
