/*
 * Saves one visited page as a history row when run. It encodes the favicon copy to Base64, stamps
 * the current date and time, and inserts the row through the application's shared DbService.
 */
package com.evmevik.search.history;

import android.graphics.Bitmap;

import com.evmevik.search.SearchApplication;
import com.evmevik.search.ad.chuanshanjia.EyeLog;
import com.evmevik.search.tool.DateUtils;

public class HistoryRunnable implements Runnable{
    private Bitmap bitmap;
    private String title;
    private String url;

    public HistoryRunnable(Bitmap bitmap,String title,String url) {
        // A copy, since the web view still owns and may draw the favicon it hands over.
        this.bitmap = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        DbService dbService = SearchApplication.getInstance().getDbService();
        // Without a favicon, the IMAGE column stores an empty string rather than null.
        String imageBase64 = "";
        if(bitmap != null){
            imageBase64 = PicToSqlUtil.imageToBase64(bitmap);
            // The copy is recycled once encoded.
            bitmap.recycle();
        }
        HistoryUrlModel model = new HistoryUrlModel();
        model.setBitmap(imageBase64);
        model.setTitle(title);
        model.setUrl(url);
        // DATE takes whatever DateUtils.getYMD(0) returns, and TIME takes the current epoch
        // milliseconds, which findAll sorts by.
        model.setDate(DateUtils.getYMD(0));
        model.setTime(System.currentTimeMillis());
        long id = dbService.insert(model.getDbData());
        EyeLog.logi("dbService insert id:" + id);
    }
}
