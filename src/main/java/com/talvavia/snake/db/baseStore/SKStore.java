/*
 * Static gateway that stores BaseModel objects in the current user's database. Every operation
 * first calls isDBValid, which fetches the database from DBHelper again so a user switch is picked
 * up. The synchronous methods share the class lock, so only one runs at a time. Each async variant
 * submits its synchronous twin to a single background thread, so queued work runs in submission
 * order, and list queries return their result on the main thread through a Handler. Saves use
 * replace-on-conflict, so saving a model whose primary key already exists overwrites that row.
 */
package com.talvavia.snake.db.baseStore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.db.baseModel.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SKStore {
    /**
     * One worker thread keeps async work ordered: a saveAsync followed by a removeAsync of the
     * same model runs in that order.
     */
    private static ExecutorService dbExecutorService = Executors.newSingleThreadExecutor();
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reassigned on every isDBValid call and read right after that call while the class lock is
     * held.
     */
    private static SQLiteDatabase db;

    private static synchronized boolean isDBValid() {
        db = DBHelper.getSQLiteDatabase();
        if (db == null)
            return false;
        return true;
    }

    /**
     * 同步移除条目
     *
     * @param model 模型
     */
    public static synchronized void removeSync(BaseModel model) {
        if (isDBValid()) {
            db.delete(model.getTableName(), model.getPrimaryKeyName() + "=?", new String[]{model.getPrimaryKey()});
        }
    }

    /**
     * 异步移除条目
     *
     * @param model 模型
     */
    public static void removeAsync(final BaseModel model) {
        // This check runs on the caller's thread; removeSync checks again on the worker, and the
        // user may have changed in between.
        if (isDBValid()) {
            dbExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    removeSync(model);
                }
            });
        }
    }

    /**
     * 保存对象到DB
     *
     * @param model 模型
     */
    public static synchronized void saveSync(BaseModel model) {
        if (isDBValid()) {
            db.insertWithOnConflict(model.getTableName(), null, model.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * 保存对象到DB
     *
     * @param model 模型
     */
    public static void saveAsync(final BaseModel model) {
        if (isDBValid()) {
            dbExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    saveSync(model);
                }
            });
        }
    }

    /**
     * 保存多个模型
     *
     * @param models 模型
     */
    public static synchronized void saveListSync(List<BaseModel> models) {
        if (isDBValid()) {
            // Wrapping all the inserts in one transaction commits them together instead of one
            // write per row.
            db.beginTransaction();
            for (int i = 0; i < models.size(); i++) {
                BaseModel m = models.get(i);
                db.insertWithOnConflict(m.getTableName(), null, m.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 异步保存多个模型
     *
     * @param models 模型
     */
    public static void saveListAsync(final List<BaseModel> models) {
        if (isDBValid()) {
            dbExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    saveListSync(models);
                }
            });
        }
    }

    /**
     * 同步查询数据库
     *
     * @param model 模型
     * @param sql   sql语句
     * @return 查询成功则返回模型，查询失败则返回null
     */
    public static synchronized BaseModel querySync(BaseModel model, String sql) {
        BaseModel rs = null;
        if (isDBValid()) {
            Cursor cursor = db.rawQuery(sql, null);
            // The model passed in acts only as a factory; fromCursor decides which row it reads
            // and may return null.
            rs = model.fromCursor(cursor);
            cursor.close();
        }
        return rs;
    }

    public interface SKModelListCallback {
        void onResult(List<BaseModel> models);
    }

    /**
     * 同步批量查询数据库
     * 返回的模型列表格式与模型类型一致
     *
     * @param model 模型
     * @param sql   sql语句
     * @return 查询成功则返回模型列表，查询失败则返回空的ArrayList
     */
    public static synchronized List<BaseModel> fetchListSync(BaseModel model, String sql) {
        List<BaseModel> models;
        if (!isDBValid()) {
            models = new ArrayList<BaseModel>();
        } else {
            models = new ArrayList<BaseModel>();
            Cursor cursor = db.rawQuery(sql, null);
            // The loop ends only once the cursor has passed its last row, so it relies on
            // fromCursor moving the cursor forward; null items are skipped.
            while (!cursor.isAfterLast()) {
                BaseModel item = model.fromCursor(cursor);
                if (item != null) {
                    models.add(item);
                }
            }
            cursor.close();
        }
        return models;
    }

    public static void fetchListAsync(final BaseModel model, final String sql, final SKModelListCallback cb) {
        if (isDBValid()) {
            dbExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread and delivers through invokeCallback. If the
                    // database was invalid when the call was made, nothing is submitted and no
                    // callback fires.
                    List<BaseModel> models = fetchListSync(model, sql);
                    invokeCallback(models, cb);
                }
            });
        }
    }

    /**
     * 同步清空表
     * 注意：Sync表示调用这个方法会同步阻塞接着的别的DB操作。
     * 这个操作可能很耗时，所以请根据业务自行选择异步或同步调用
     */
    public static synchronized void clearTableSync(BaseModel model) {
        if (isDBValid()) {
            // Removes every row but keeps the table and its columns.
            String sql = "DELETE FROM " + model.getTableName() + ";";
            db.execSQL(sql);
        }
    }

    /**
     * 同步获取所有条目
     * 注意：Sync表示调用这个方法会同步阻塞接着的别的DB操作。
     * 这个操作可能很耗时，所以请根据业务自行选择异步或同步调用
     */
    public static List<BaseModel> fetchAllSync(BaseModel model) {
        // Not synchronized itself; the lock is taken inside fetchListSync.
        String sql = "select * from " + model.getTableName();
        return fetchListSync(model, sql);
    }

    public static synchronized void execSql(String sql) {
        if (isDBValid()) {
            db.execSQL(sql);
        }
    }

    /**
     * The caller owns the returned cursor and must close it; the method returns null when no
     * database is available.
     */
    public static synchronized Cursor rawQuery(String sql) {
        if (isDBValid()) {
            return db.rawQuery(sql, null);
        }
        return null;
    }

    public static void execSqlAsync(final String sql) {
        if (isDBValid()) {
            dbExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    execSql(sql);
                }
            });
        }
    }

    /**
     * Posts to the main looper so cb.onResult runs on the UI thread; with a null callback the
     * result is dropped.
     */
    static void invokeCallback(final List<BaseModel> modelList, final SKModelListCallback cb) {
        if (cb != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(modelList);
                }
            });
        }
    }
}
