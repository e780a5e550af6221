/*
 * Treats a URL as an ad when it contains any entry of the adBlockUrl string array resource.
 */
package com.evmevik.search.common;

import android.content.Context;

import com.evmevik.search.R;

public class ADFilterTool {

	public static boolean hasAd(Context context, String url){
		String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
		for(String adUrl : adUrls){
			if(url.contains(adUrl)){
				return true;
			}
		}
		return false;
	}
}
