/*
 * Holds one download row and moves it between three forms: a cursor row, ContentValues for an
 * insert, and a Parcel. setModelData fills the fields from whichever columns the cursor has, and
 * getDbData produces the insert values. writeToParcel and CREATOR together round-trip all six
 * fields.
 */
package com.evmevik.search.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DownloadItemModel implements Parcelable {
    private int id;
    private String path;
    private String title;
    private String date;
    /**
     * Stored in the DOWNLOADID column, which defaults to 0 when an insert leaves it out.
     */
    private long downloadId;
    private long time;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Fields stay at 0 or null until a setter, setModelData or CREATOR fills them.
     */
    public DownloadItemModel() {
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    /**
     * The write order is an int, then three strings, then two longs. createFromParcel must read in
     * exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeLong(downloadId);
        dest.writeLong(time);
    }
    @Override
    public String toString() {
        // Leaves out path, downloadId and time. DbService logs this text for each row it reads.
        return "id:" + id + ",date:" + date + ",title:" + title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadItemModel> CREATOR = new Creator<DownloadItemModel>() {
        @Override
        public DownloadItemModel createFromParcel(Parcel in) {
            DownloadItemModel model = new DownloadItemModel();
            model.setId(in.readInt());
            model.setPath(in.readString());
            model.setTitle(in.readString());
            model.setDate(in.readString());
            model.setDownloadId(in.readLong());
            model.setTime(in.readLong());
            return model;
        }

        @Override
        public DownloadItemModel[] newArray(int size) {
            return new DownloadItemModel[size];
        }
    };

    /**
     * Reads the cursor's current row without moving the cursor. It returns null for a null cursor;
     * otherwise it returns this same object, so the call chains after new. A column the cursor
     * lacks has index -1 and is skipped, and that field keeps its earlier value. For example, a
     * query selecting only PATH fills path and leaves id at 0.
     */
    public DownloadItemModel setModelData(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        Integer id = cursor.getColumnIndex(DatabaseHelper.DownLoadDbColumns.COLUMN_ID);
        if (id != -1) {
            setId(cursor.getInt(id));
        }

        Integer path = cursor.getColumnIndex(DatabaseHelper.DownLoadDbColumns.PATH);
        if (path != -1) {
            setPath(cursor.getString(path));
        }

        Integer title = cursor.getColumnIndex(DatabaseHelper.DownLoadDbColumns.TITLE);
        if (title != -1) {
            setTitle(cursor.getString(title));
        }

        Integer date = cursor.getColumnIndex(DatabaseHelper.DownLoadDbColumns.DATE);
        if (date != -1) {
            setDate(cursor.getString(date));
        }
        Integer downloadId = cursor.getColumnIndex(DatabaseHelper.DownLoadDbColumns.DOWNLOADID);
        if (downloadId != -1) {
            setDownloadId(cursor.getLong(downloadId));
        }

        Integer time = cursor.getColumnIndex(DatabaseHelper.DownLoadDbColumns.TIME);
        if (time != -1) {
            setTime(cursor.getLong(time));
        }

        return this;
    }

    /**
     * ID is left out so that AUTOINCREMENT assigns it, and TIME is the column findAllDownload
     * sorts by. A null path, title or date is stored as SQL NULL.
     */
    public ContentValues getDbData() {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.DownLoadDbColumns.PATH, path);
        cv.put(DatabaseHelper.DownLoadDbColumns.TITLE, title);
        cv.put(DatabaseHelper.DownLoadDbColumns.DATE, date);
        cv.put(DatabaseHelper.DownLoadDbColumns.DOWNLOADID, downloadId);
        cv.put(DatabaseHelper.DownLoadDbColumns.TIME, time);
        return cv;
    }
}
