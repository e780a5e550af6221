/*
 * Converts a Bitmap to Base64 text of its PNG bytes so it fits a TEXT column, and decodes such
 * text back into a Bitmap.
 */
package com.evmevik.search.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.evmevik.search.ad.chuanshanjia.EyeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PicToSqlUtil {
    public static String imageToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap returns this fixed text instead of Base64, so the result is never
            // null.
            return "解析异常";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量参数，PNG 为无损格式，会忽略此值
        int quality = 20;

        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bitmapBytes = baos.toByteArray();
        // Base64.DEFAULT breaks the output into lines with newlines, and base64ToImage decodes
        // with the same flag, which accepts them.
        String s = Base64.encodeToString(bitmapBytes,Base64.DEFAULT);
        EyeLog.logi("imageToBase64: " + s.length());
        return s;
    }
    /**
     * base64字符串转换成图片
     * @param imgStr  base64字符串
     */
    public static Bitmap base64ToImage(String imgStr) {
        // 对字节数组字符串进行Base64解码并生成图片
        byte[] b = Base64.decode(imgStr,Base64.DEFAULT);
        // decodeByteArray returns null when the bytes do not form a recognisable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        return bitmap;
    }
}
