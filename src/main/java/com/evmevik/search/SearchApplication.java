/*
 * Sets up process-wide state at startup. It stores itself for getInstance and applies the saved
 * night-mode preference synchronously. A background thread then creates the DbService and
 * initialises SearchManager while the QbSdk environment is started. Because that thread runs
 * concurrently, getDbService and SearchManager.getInstance return null if called before it
 * finishes.
 */
package com.evmevik.search;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.evmevik.search.history.DbService;
import com.tencent.smtt.sdk.QbSdk;

public class SearchApplication extends Application {

    /**
     * Assigned first in onCreate, before initApp runs.
     */
    private static SearchApplication instance;
    private DbService dbService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initApp();
        Log.i("SearchApplication", "Search application init");
    }

    private void initApp() {
        // Night mode is set here on the main thread, before any screen is created.
        // The stored flag defaults to false, so the first launch uses day mode.
        boolean is_night_mode = (boolean) Utils.get(SearchApplication.this.getApplicationContext(), "is_night_mode", false);
        if (is_night_mode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Database creation and SearchManager setup run on a separate thread so onCreate returns
        // without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dbService = new DbService(SearchApplication.this);
                SearchManager.init(SearchApplication.this);
                Log.i("SearchApplication", "------------channel:" + Utils.getMarket(SearchApplication.this) + "------------");

            }
        }).start();

        initX5();
    }

    public static synchronized SearchApplication getInstance() {
        return instance;
    }

    public synchronized DbService getDbService() {
        return dbService;
    }

    /**
     * Allows the QbSdk core to download on non-Wi-Fi connections before initialisation starts. The
     * callback only logs whether view initialisation finished successfully.
     */
    private void initX5() {
        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调
                Log.d("SearchApplication", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(this, cb);
    }
}
