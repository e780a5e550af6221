/*
 * Declares a Retrofit service with a single POST to a fixed config URL, sending id, version and
 * channel as query parameters and yielding a String-typed Call.
 */
package com.evmevik.search.ad.chuanshanjia;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class Ad {

    public interface AdData{
        @POST("https://www.config-service.example/appsystem/main/checkConfigV2/")
        Call<String> getAdShow(@Query("id")String id,
                               @Query("version")int version,
                               @Query("channel")String channel);
    };
}
