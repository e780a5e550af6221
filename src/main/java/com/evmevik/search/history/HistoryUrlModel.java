/*
 * Holds one history row and converts it between a cursor row, ContentValues for an insert, and a
 * Parcel. The favicon travels as Base64 text in the bitmap field and is stored in the IMAGE
 * column. PicToSqlUtil.base64ToImage can decode that text back into a Bitmap.
 */
package com.evmevik.search.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class HistoryUrlModel implements Parcelable {
    private int id;
    /**
     * Holds text, not a Bitmap object. When built by HistoryRunnable, it is the Base64 of a PNG,
     * or an empty string when the page had no favicon.
     */
    private String bitmap;
    private String title;
    private String url;
    private String date;
    /**
     * Epoch milliseconds at save time, which findAll orders by with the newest first.
     */
    private long time;


    /**
     * Fields stay at 0 or null until a setter, setModelData or CREATOR sets them.
     */
    public HistoryUrlModel() {
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
     * The write order is an int, four strings, then a long. createFromParcel reads in the same
     * order, so a new field must be added to both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bitmap);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(date);
        dest.writeLong(time);
    }
    @Override
    public String toString() {
        // Omits the image text, which keeps DbService's per-row log lines short.
        return "id:" + id + ",date:" + date + ",title:" + title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryUrlModel> CREATOR = new Creator<HistoryUrlModel>() {
        @Override
        public HistoryUrlModel createFromParcel(Parcel in) {
            HistoryUrlModel model = new HistoryUrlModel();
            model.setId(in.readInt());
            model.setBitmap(in.readString());
            model.setTitle(in.readString());
            model.setUrl(in.readString());
            model.setDate(in.readString());
            model.setTime(in.readLong());
            return model;
        }

        @Override
        public HistoryUrlModel[] newArray(int size) {
            return new HistoryUrlModel[size];
        }
    };

    /**
     * Copies the cursor's current row into this object and returns it, or returns null for a null
     * cursor. Each column is looked up by name and skipped when getColumnIndex gives -1, so that
     * field keeps its prior value. For example, a SELECT of only URL and TITLE leaves id and time
     * at 0.
     */
    public HistoryUrlModel setModelData(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        Integer id = cursor.getColumnIndex(DatabaseHelper.EyeDbColumns.COLUMN_ID);
        if (id != -1) {
            setId(cursor.getInt(id));
        }

        Integer bitmap = cursor.getColumnIndex(DatabaseHelper.EyeDbColumns.IMAGE);
        if (bitmap != -1) {
            setBitmap(cursor.getString(bitmap));
        }

        Integer title = cursor.getColumnIndex(DatabaseHelper.EyeDbColumns.TITLE);
        if (title != -1) {
            setTitle(cursor.getString(title));
        }

        Integer url = cursor.getColumnIndex(DatabaseHelper.EyeDbColumns.URL);
        if (url != -1) {
            setUrl(cursor.getString(url));
        }

        Integer date = cursor.getColumnIndex(DatabaseHelper.EyeDbColumns.DATE);
        if (date != -1) {
            setDate(cursor.getString(date));
        }
        Integer time = cursor.getColumnIndex(DatabaseHelper.EyeDbColumns.TIME);
        if (time != -1) {
            setTime(cursor.getLong(time));
        }

        return this;
    }

    /**
     * ID is left out so AUTOINCREMENT assigns it. TIME is what findAll sorts by, and DATE is what
     * getDataByDate matches on.
     */
    public ContentValues getDbData() {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.EyeDbColumns.IMAGE, bitmap);
        cv.put(DatabaseHelper.EyeDbColumns.TITLE, title);
        cv.put(DatabaseHelper.EyeDbColumns.URL, url);
        cv.put(DatabaseHelper.EyeDbColumns.DATE, date);
        cv.put(DatabaseHelper.EyeDbColumns.TIME, time);
        return cv;
    }
}
