/*
 * Callback base class for ad events in which every method is an empty no-op, so a subclass
 * overrides only the events it cares about.
 */
package com.evmevik.search.ad.chuanshanjia;

import android.view.View;

public class AdListener {

    public void adLoad(){}

    public void returnBanner(View view){}

    public void logoAdType(int type){}

    public void adShow(){}

    public void onRewarded(){}

    public void adError(String msg){}

    public void adClose(){}

    public void adClick(){}
}
