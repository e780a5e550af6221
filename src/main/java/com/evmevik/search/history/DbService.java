/*
 * Wraps DatabaseHelper with typed reads and writes for history and download rows. Queries turn
 * each cursor row into a model through setModelData, and inserts take the ContentValues that a
 * model builds in getDbData. Every public method is synchronized on the service. The private
 * getters reach the helper's cached database, which writes and findById close, so the helper
 * reopens it on the next call.
 */
package com.evmevik.search.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evmevik.search.ad.chuanshanjia.EyeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the two tables of DatabaseHelper; reads that find no database return null or 0
 * instead of throwing. Every call holds this service's lock, since a write closes the helper's
 * shared database behind it.
 */
public class DbService {

    /**
     * There is one helper per service, and that helper keeps the single cached SQLiteDatabase
     * shared by every method here.
     */
    private DatabaseHelper databaseHelper;

    public DbService(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    private synchronized SQLiteDatabase getReadableDatabase() {
        return databaseHelper.getReadableDatabase();
    }

    private synchronized SQLiteDatabase getWritableDatabase() {
        return databaseHelper.getWritableDatabase();
    }


    /**
     * Returns all history rows with the newest TIME first. An empty table gives an empty list, and
     * null comes only when no database could be obtained.
     */
    public synchronized List<HistoryUrlModel> findAll() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        List<HistoryUrlModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.EyeDbColumns.TB_NAME + " "
                        + "ORDER BY " + DatabaseHelper.EyeDbColumns.TIME + " DESC",
                null);
        // The null check guards both the loop and the close below, so a null cursor yields an
        // empty list.
        while (cursor != null && cursor.moveToNext()) {
            HistoryUrlModel data = new HistoryUrlModel().setModelData(cursor);
            Log.i("EyeService", "findAll data:" + data.toString());
            list.add(data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public synchronized List<DownloadItemModel> findAllDownload() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        List<DownloadItemModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.DownLoadDbColumns.TB_NAME
                        + " " + "ORDER BY " + DatabaseHelper.DownLoadDbColumns.TIME + " DESC",
                null);
        while (cursor != null && cursor.moveToNext()) {
            DownloadItemModel data = new DownloadItemModel().setModelData(cursor);
            Log.i("EyeService", "findAllDownload data:" + data.toString());
            list.add(data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * DATE ASC puts the smallest DATE string first, and only that row is read. DATE is TEXT, so
     * the order is string order. An empty table returns null.
     */
    public synchronized HistoryUrlModel findLastDate() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery(
                "SELECT * FROM " + DatabaseHelper.EyeDbColumns.TB_NAME + " "
                        + "ORDER BY " + DatabaseHelper.EyeDbColumns.DATE + " ASC",
                null);
        HistoryUrlModel result = null;
        if (cursor != null && cursor.moveToNext()) {
            result = new HistoryUrlModel().setModelData(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     *
     * @return data num
     */
    public synchronized int findDataNum() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return 0;
        }
        // Counts rows by walking the whole cursor, so three history rows give 3. Each row is also
        // parsed into a model that is thrown away, which leaves the count unchanged.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.EyeDbColumns.TB_NAME, null);
        int dataSize = 0;
        while (cursor != null && cursor.moveToNext()) {
            new HistoryUrlModel().setModelData(cursor);
            dataSize = dataSize + 1;
        }
        if (cursor != null) {
            cursor.close();
        }
        return dataSize;
    }

    /**
     * Returns the new row ID from SQLiteDatabase.insert, which is -1 when the insert fails. A
     * return of 0 means no database was obtained.
     */
    public synchronized long insert(ContentValues contentValues) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return 0;
        }
        long id = db.insert(DatabaseHelper.EyeDbColumns.TB_NAME, null, contentValues);
        Log.i("----DB----", "insert data:" + id);
        db.close();
        return id;
    }

    public synchronized long insertDownload(ContentValues contentValues) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return 0;
        }
        long id = db.insert(DatabaseHelper.DownLoadDbColumns.TB_NAME, null, contentValues);
        EyeLog.logi("insertDownload data:" + id);
        db.close();
        return id;
    }

    /**
     * Returns the number of rows changed. It returns 0 when cv or id is null, when no database is
     * obtained, or when update throws, because the exception is caught and only printed.
     */
    public synchronized long updateById(ContentValues cv, Integer id) {
        long backResult = 0;
        if (cv == null) {
            return backResult;
        }
        if (id == null) {
            return backResult;
        }
        SQLiteDatabase db = getWritableDatabase();
        Log.i("DbService", "updateById：" + id);
        if (db == null) {
            return backResult;
        }
        try {
            backResult = db.update(DatabaseHelper.EyeDbColumns.TB_NAME, cv, "ID=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return backResult;
    }

    /**
     * Returns the first row whose DATE equals the argument exactly, or null when none does.
     * String.valueOf turns a null date into the text "null".
     */
    public synchronized HistoryUrlModel getDataByDate(String date) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery(
                "SELECT * FROM " + DatabaseHelper.EyeDbColumns.TB_NAME + " "
                        + "WHERE " + DatabaseHelper.EyeDbColumns.DATE + " = ? ",
                new String[]{String.valueOf(date)});
        if (cursor != null && cursor.moveToNext()) {
            HistoryUrlModel eyeModel = new HistoryUrlModel().setModelData(cursor);
            // The cursor is closed before returning, because the model has already copied its
            // values out.
            cursor.close();
            Log.i("getEyeByDate", "date:" + eyeModel.toString());
            return eyeModel;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns the number of deleted rows. The id is written into the WHERE text, so a null id
     * becomes "ID = null", which matches no row in SQL.
     */
    public synchronized long deleteById(Integer id) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return 0;
        }
        long ret = db.delete(DatabaseHelper.EyeDbColumns.TB_NAME,
                DatabaseHelper.EyeDbColumns.COLUMN_ID + " = " + id, null);
        db.close();
        return ret;
    }

    public synchronized long deleteDownloadById(Integer id) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return 0;
        }
        long ret = db.delete(DatabaseHelper.DownLoadDbColumns.TB_NAME,
                DatabaseHelper.DownLoadDbColumns.COLUMN_ID + " = " + id, null);
        db.close();
        return ret;
    }

    /**
     * A null WHERE clause deletes every history row and returns how many were removed. The
     * download table is untouched.
     */
    public synchronized long deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return 0;
        }
        long ret = db.delete(DatabaseHelper.EyeDbColumns.TB_NAME,
                null, null);
        db.close();
        return ret;
    }


    /**
     * Unlike the other reads, this one closes the database afterwards. It returns null when no row
     * has the ID.
     */
    public synchronized HistoryUrlModel findById(Integer id) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery(new StringBuffer(
                "SELECT * FROM " + DatabaseHelper.EyeDbColumns.TB_NAME + " ")
                .append("WHERE ").append(DatabaseHelper.EyeDbColumns.COLUMN_ID).append(" = " + id).toString(), null);

        HistoryUrlModel ret = null;
        if (cursor != null && cursor.moveToFirst()) {
            ret = new HistoryUrlModel().setModelData(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return ret;
    }

}
