/*
 * Static helpers shared by the screens: typed reads and writes to one private preferences file,
 * the first-run hint flag kept there, clipboard and share-sheet text, the status bar height, a
 * locale country check and the build flavor. put and get pick the SharedPreferences method by the
 * runtime type of the value or of the default, so a key has to be read with a default of the same
 * type it was written with.
 */
package com.evmevik.search;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Locale;

public class Utils {

    /**
     * Every put and get uses this one file, so keys from all callers share a single namespace; the
     * tests read is_night_mode from here too.
     */
    private static final String PREFS_NAME = "search_prefs";
    private static final String FIRST_OPEN_USER_HINT = "is_first_open_app_for_user_hint";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key by its type: String, Integer, Boolean, Float or Long; any other
     * value is stored as its toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null value matches no branch and falls to the else, where String.valueOf stores the
        // four-letter string "null" rather than removing the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A Double lands here as well: put(ctx, k, 1.5) stores the string "1.5", so reading it
            // back needs a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes the file in the background, so a get
        // straight after this sees the new value.
        editor.apply();
    }

    /**
     * Reads key as the type of defaultValue and returns defaultValue when nothing is stored.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // Reading a key with a default of another type than it was written with makes the
        // SharedPreferences getter throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default reaches getString as null, so a missing key yields null here.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * True until the user accepts the first-run hint.
     */
    public static boolean isFirstOpenAppForUserHint(Context context) {
        // The Boolean default routes this to getBoolean, so the result unboxes to boolean; until
        // setFirstOpenAppForUserHint stores false the key is absent and true comes back.
        return (boolean) get(context, FIRST_OPEN_USER_HINT, true);
    }

    public static void setFirstOpenAppForUserHint(Context context) {
        put(context, FIRST_OPEN_USER_HINT, false);
    }

    public static void copyStr(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the app name; the text is its only item.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    public static void shareStr(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick the target app each time, and the tests read the SEND
        // intent back out of its EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the method then answers
        // 0 instead of throwing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Whether the device is set to mainland China, by the country of its configured locale.
     */
    public static boolean isCNArea(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the country part counts: zh_CN and en_CN both give true and zh_TW gives false, and
        // equalsIgnoreCase also accepts lower-case cn.
        return "CN".equalsIgnoreCase(locale.getCountry());
    }

    /**
     * The channel this build was made for.
     */
    public static String getMarket(Context context) {
        return BuildConfig.FLAVOR;
    }
}
