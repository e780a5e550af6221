/*
 * Static helpers that pass a message to android.util.Log at info, debug or error level, always
 * under the one fixed tag.
 */
package com.evmevik.search.ad.chuanshanjia;

import android.util.Log;

public class EyeLog {

    /**
     * Constant true, so every call logs; setting it to false silences all three methods at once.
     */
    private static final boolean isDebug = true;
    private static final String LOG_TAG = "MiniSearch";

    public static void logi(String msg) {
        if (isDebug) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void logd(String msg) {
        if (isDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void loge(String msg) {
        if (isDebug) {
            Log.e(LOG_TAG, msg);
        }
    }
}
