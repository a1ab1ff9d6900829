/*
 * Builds and migrates the per-user schema. A fresh database gets the create statements for all
 * four model tables. It then replays every migration step from START_VERSION up to
 * DATABASE_VERSION. An existing database runs only the steps whose target version is above its old
 * version and at or below the new one.
 */
package com.talvavia.snake.db.baseStore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.db.model.ConversationInfo;
import com.talvavia.snake.entity.UserInfo;

public class DBUpdateUtil {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so each raise needs a
     * matching step in onDBUpdate.
     */
    public static final int DATABASE_VERSION = 3;
    private static final int START_VERSION =1;

    public static void onDBCreate(SQLiteDatabase db){
        Log.i("555", "----->DBUpdateUtil onDBCreate DATABASE_VERSION="+DATABASE_VERSION);
        doCreate(db);
        // Replays every step after version 1 onto the freshly created tables; with version 3, both
        // the version 2 and version 3 steps run.
        onDBUpdate(db, START_VERSION, DATABASE_VERSION);
    }

    private static void doCreate(SQLiteDatabase db) {
        db.execSQL(new ChatMsg().getCreateTableSql());
        db.execSQL(new UserInfo().getCreateTableSql());
        db.execSQL(new ConversationInfo().getCreateTableSql());
        db.execSQL(new ClanMsg().getCreateTableSql());
    }

    public static void onDBUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("555", "----->DBUpdateUtil onDBUpdate oldVersion="+oldVersion+" newVersion="+newVersion);
        // Step to version 2 creates the ClanMsg table; it runs when upgrading from 1 to either 2
        // or 3.
        if(2 > oldVersion && 2 <= newVersion){
            db.execSQL(new ClanMsg().getCreateTableSql());
        }

        if(3 > oldVersion && 3 <= newVersion ){
            // Defaults differ per table: rows already in ChatMsg read chatType 1, and rows already
            // in ClanMsg read 5.
            addColumnIfNotExist(db, "ChatMsg", "chatType", " INTEGER DEFAULT 1");
            addColumnIfNotExist(db, "ClanMsg", "chatType", " INTEGER DEFAULT 5");
        }
    }

    private static void addColumnIfNotExist(SQLiteDatabase sqldb, String tableName,
        String columnName, String columnType) {
        if (!checkColumnExist(sqldb, tableName, columnName)) {
            sqldb.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                + columnName + columnType);
        }
    }

    /**
     * Learns the column names from an empty result (LIMIT 0) instead of parsing the schema. Any
     * query error, such as a missing table, is printed and reported as the column not existing.
     */
    private static boolean checkColumnExist(SQLiteDatabase sqldb, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery("SELECT * FROM "
                    + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
