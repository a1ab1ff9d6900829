package com.talvavia.snake.db.baseModel;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * What SKStore needs of a stored model: its table, its primary key, its row and a reader of rows.
 */
public abstract class BaseModel {

    public abstract String getTableName();

    public abstract String getPrimaryKeyName();

    public abstract String getPrimaryKey();

    public abstract ContentValues toContentValues();

    /**
     * Moves the cursor to its next row and reads that row into a new model of this class.
     * Returns null, with the cursor after its last row, when there is no next row.
     */
    public abstract BaseModel fromCursor(Cursor cursor);
}
