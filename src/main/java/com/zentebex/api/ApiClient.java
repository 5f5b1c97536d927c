/*
 * Builds the Retrofit REST client and offers helpers that read single fields from a JSON config
 * string. The static cookie is shared by all instances, and the interceptor adds it as a Cookie
 * header to each request when it is non-empty. getString and getJsonArray return null when the
 * string is not valid JSON or the key cannot be read.
 */
package com.zentebex.api;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class ApiClient implements Serializable {
    private static String cookie;

    private static final RequestInterceptor cookieInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            if (cookie != null && cookie.length() > 0) {
                request.addHeader("Cookie", cookie);
            }
        }
    };

     /**
      * The endpoint comes from the api.endpoint system property, falling back to a fixed default;
      * requests and responses are logged at FULL level.
      */
     RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
             .setLog(new AndroidLog("Retrofit Tag")).setEndpoint(System.getProperty("api.endpoint", "https://api.appmaker.example/")).setRequestInterceptor(cookieInterceptor).
                     build();
    public HelloService service = restAdapter.create(HelloService.class);

    //helper function to get string from config file
    public String getString(String config, String varname){
        String res = null;
        if(isValidJson(config)){
            try {

                // A valid JSON array also passes the check, but new JSONObject then throws, so the
                // result is null; numbers and booleans come back in string form.
                res = new JSONObject(config).getString(varname);
            }catch(JSONException je){
                Log.e("Yparser Error",je.getMessage());
                je.printStackTrace();
            }}
        return res;
    }
    //checks whether the string parses as a JSON object or array
    public boolean isValidJson(String json) {
        try {
            new JSONObject(json);

            // works only for a single json
            // but not if the string start with an array e.g. [{"hi":"hello"}]
            return true;
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
    //helper function to get array from config file
    public JSONArray getJsonArray(String config, String varname){
        JSONArray res = null;
        if(isValidJson(config)) {
            try {

                // Yields null if the key is absent or its value is not an array.
                res = new JSONObject(config).getJSONArray(varname);
            } catch (JSONException je) {
                Log.e("Yparser Error",je.getMessage());
                je.printStackTrace();
            }
        }
        return res;
    }

}
