/*
 * Holds the event ID names that callers pass to logEvent, each constant's value equal to its own
 * name.
 */
package com.evmevik.search.common;

import android.content.Context;

public class UmengLog {

	public static void logEvent(Context context, String id){
	}

	/**
	 * Fields declared in an interface are implicitly public static final.
	 */
	public interface ID {

		String SEARCH = "SEARCH";
		String GO_WEB = "GO_WEB";
		String SHOW_WEB_TAB = "SHOW_WEB_TAB";
		String WEB_HISTORY = "WEB_HISTORY";
		String SEARCH_WIDGET = "SEARCH_WIDGET";
		String SHOW_NAV_CLICK = "SHOW_NAV_CLICK";
		String SHOW_SEARCH_SWITCH = "SHOW_SEARCH_SWITCH";
}



}
