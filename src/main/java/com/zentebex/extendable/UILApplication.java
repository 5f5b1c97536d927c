/*
 * Decides and stores an ad status for the installed app by checking its store listing. onCreate
 * saves the application context in a static field, which every static accessor and both tasks use,
 * so they need onCreate to have run first. The status and a failure counter are kept as strings in
 * encrypted preferences, and each accessor opens its own EncryptedPreferences instance.
 * StoreCheckTask fetches the store page in the background, then on the main thread maps the
 * outcome to a status and saves it. AdStatusTask only requests a builder URL for this package and
 * ignores the reply.
 */
package com.zentebex.extendable;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zentebex.common.EncryptedPreferences;
import com.onesignal.OneSignal;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class UILApplication extends Application {

    /**
     * Holds the last status StoreCheckTask computed; getAdStatus reads preferences instead of this
     * field.
     */
    static int adStatus = 0;
    AdConfig config;
    static Context appContext;
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {

        super.onCreate();
        appContext = getApplicationContext();

        // Starting OneSignal
        OneSignal.startInit(this).init();

    }

    public static int getAdStatus() {
        String ad_status = new EncryptedPreferences(appContext, "preferences", "AOIFDc8795ZD5", true).getString("pref_ad_status");
        // A missing key yields 0, while a non-numeric stored value would make Integer.valueOf
        // throw NumberFormatException.
        return ad_status!=null? Integer.valueOf(ad_status) : 0;
    }

    public static void setAdStatus(int adStatus) {
        (new EncryptedPreferences(appContext, "preferences", "AOIFDc8795ZD5", true)).put("pref_ad_status", String.valueOf(adStatus));
    }

    /**
     * The value counts consecutive failed store checks: onPostExecute raises it on failure and
     * resets it to 0 on success.
     */
    public static int getTimeout() {
        String timeout = new EncryptedPreferences(appContext, "preferences", "AOIFDc8795ZD5", true).getString("timeout");
        return timeout!=null? Integer.valueOf(timeout) : 0;
    }

    public static void setTimeout(int timeout) {
        (new EncryptedPreferences(appContext, "preferences", "AOIFDc8795ZD5", true)).put("timeout", String.valueOf(timeout));
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }





    public static class StoreCheckTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return checkStoreListing(params);
        }

        /**
         * Stays null when the request fails or the page has no developer meta element.
         */
        String developerUrl = null;
        Boolean failed = false;

        protected Void checkStoreListing(Void... params) {

            Document doc = null;
            try {
                // The base URL can be overridden through the store.url system property, and the
                // package name is appended to it.
                doc = Jsoup.connect(System.getProperty("store.url", "https://play.google.com/store/apps/details?id=") + appContext.getPackageName())
                        .get();
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            }

            // doc is null after an IOException, so this guard keeps select from being called on
            // null.
            if (!failed) {
                Element developerMeta = doc.select("[name=appstore:developer_url]").first();
                developerUrl = developerMeta != null ? developerMeta.attr("content") : null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            int savedStatus = getAdStatus();
            int timeout = getTimeout();

            // For example, saved 0 stays 0 and the counter is untouched; saved 2 with timeout 1
            // keeps 2 and stores timeout 2; saved 2 with timeout 3 becomes 3.
            if (failed) {
                // Store page unreachable: keep the saved status, switching to 3 once the timeout count reaches 3
                adStatus = savedStatus;
                if (savedStatus != 0) {
                    if (timeout < 3) {
                        setTimeout(timeout + 1);
                    } else {
                        adStatus = 3;
                    }
                }
                setAdStatus(adStatus);
            } else {
                setTimeout(0);
                // A missing developer URL or one without the builder host both give status 1, and
                // only a match gives 2.
                if (developerUrl == null) {
                    adStatus = 1;
                    setAdStatus(adStatus);
                } else if (developerUrl.contains("builder-service.example")) {
                    adStatus = 2;
                    setAdStatus(adStatus);
                } else {
                    adStatus = 1;
                    setAdStatus(adStatus);
                }
            }
        }

    }

    public static class AdStatusTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return pingServer(params);
        }

        protected Void pingServer(Void... params) {

            // The base can be overridden through the builder.url system property.
            String final_url = System.getProperty("builder.url", "https://builder-service.example/ad_status/") + appContext.getPackageName();
            try {
                // The response is discarded, so the request itself is the only effect, and any
                // failure is just printed.
                Jsoup.connect(final_url).get();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        protected void finishPing(Void result){
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishPing(result);
        }


    }

}
