/*
 * Handler that holds its referent only weakly, so getRef returns null once that object has been
 * garbage-collected.
 */
package com.evmevik.search.common;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class UIHandler<T> extends Handler {

    protected WeakReference<T> ref;

    public UIHandler(T referent) {
        super();
        ref = new WeakReference<T>(referent);
    }

    public T getRef() {
        if(this.ref!=null){
            return this.ref.get();
        }
        return null;
    }
}
