/*
 * Retrofit mapping of one asynchronous POST that sends pkg and cc as query parameters and delivers
 * JSON to the callback.
 */
package com.zentebex.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 
 *  Interface that map HTTP requests
 *
 */
public interface HelloService {

    @POST("/api/v1/hello")
    void sendHello(@Query("pkg") String pkg,@Query("cc") String cc, Callback<JsonElement> response);

}
