/*
 * Defines the SQLite file that holds two tables, browsing history and downloads, and builds both
 * when the file is first created. Each table's column names live in a nested interface. The create
 * methods, DbService queries and both model classes all use those interfaces, so renaming a
 * constant changes the schema and every lookup together.
 */
package com.evmevik.search.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet. It calls onUpgrade only
 * when DB_VERSION is higher than the version stored in the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "url_history.db";

    public static final int DB_VERSION = 1;

    public static final String TABLE_NAME_HISTORY ="data";

    public static final String TABLE_NAME_DOWNLOAD ="download";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are built in the same onCreate call, so a freshly created file always has
        // both.
        createHistoryDatabase(db);
        createDownloadDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * These names must match the columns built in createHistoryDatabase; the model classes look
     * columns up by these strings and skip any they cannot find.
     */
    public interface EyeDbColumns {
        String TB_NAME = TABLE_NAME_HISTORY;
        String COLUMN_ID = "ID";
        String DATE = "DATE";
        String IMAGE = "IMAGE";
        String TITLE = "TITLE";
        String URL = "URL";
        String TIME = "TIME";
    }

    /**
     * Mirrors the columns built in createDownloadDatabase, and DownloadItemModel reads and writes
     * rows through these names.
     */
    public interface DownLoadDbColumns {
        String TB_NAME = TABLE_NAME_DOWNLOAD;
        String COLUMN_ID = "ID";
        String PATH = "PATH";
        String TITLE = "TITLE";
        String DATE = "DATE";
        String DOWNLOADID = "DOWNLOADID";
        String TIME = "TIME";
    }

    private void createHistoryDatabase(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes a rerun against a file that already has this table do nothing, and
        // it leaves the existing columns unchanged.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(EyeDbColumns.TB_NAME).append("(");
        sb.append(EyeDbColumns.COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(EyeDbColumns.IMAGE).append(" TEXT,");
        sb.append(EyeDbColumns.DATE).append(" TEXT,");
        sb.append(EyeDbColumns.URL).append(" TEXT,");
        sb.append(EyeDbColumns.TIME).append(" INTEGER DEFAULT 0,");
        sb.append(EyeDbColumns.TITLE).append(" TEXT)");
        db.execSQL(sb.toString());
    }

    private void createDownloadDatabase(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(DownLoadDbColumns.TB_NAME).append("(");
        sb.append(DownLoadDbColumns.COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(DownLoadDbColumns.PATH).append(" TEXT,");
        sb.append(DownLoadDbColumns.DATE).append(" TEXT,");
        sb.append(DownLoadDbColumns.TIME).append(" INTEGER DEFAULT 0,");
        sb.append(DownLoadDbColumns.DOWNLOADID).append(" INTEGER DEFAULT 0,");
        sb.append(DownLoadDbColumns.TITLE).append(" TEXT)");
        db.execSQL(sb.toString());
    }
}
