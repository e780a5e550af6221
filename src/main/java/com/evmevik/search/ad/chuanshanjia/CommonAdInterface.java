/*
 * Lifecycle contract for an ad implementation: initAd receives the AdListener, isAdLoaded reports
 * readiness, and showAd, pause, resume and release each take a Context.
 */
package com.evmevik.search.ad.chuanshanjia;

import android.content.Context;

public interface CommonAdInterface {

    void initAd(Context context, AdListener adListener);

    boolean isAdLoaded();

    void showAd(Context context, int type);

    void release(Context context);

    void pause(Context context);

    void resume(Context context);
}
