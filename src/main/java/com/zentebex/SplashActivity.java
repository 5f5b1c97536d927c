/*
 * Reads a JSON configuration string, fills the shared AdConfig with content lists, ad unit ids and
 * promotional items, then shows an interstitial before handing off to MainActivity. parseConfig is
 * the entry point and ends by calling showAds, whose ad callbacks call openMain once an ad is
 * closed or fails. The visible flag, kept by the lifecycle callbacks, gates every ad show, so ads
 * only appear while the activity is started. Whether AdMob with an AppNext fallback or AppNext
 * alone is used depends on myConfig.adStatus.
 */
package com.zentebex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.zentebex.base.BaseActivity;
import com.zentebex.extendable.AdConfig;
import com.zentebex.extendable.UILApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;

public class SplashActivity extends BaseActivity {
    int splashDelayMs = 2500;

    /**
     * Filled in place by parseConfig and read by showAds and its callbacks; the same instance is
     * stored in the application and sent to MainActivity.
     */
    final AdConfig myConfig = new AdConfig();
    /**
     * Publishes the config both through the application object and as the "config" extra; finish()
     * removes the splash so pressing back in MainActivity does not return here.
     */
    public void openMain(final AdConfig mConfig){
        ((UILApplication)getApplication()).setConfig(mConfig);
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("config", mConfig);
        startActivity(intent);
        finish();
    }
    @Override
    public void parseConfig(final String config, final Boolean isLocalStorage){
        JSONArray content = null;
        JSONArray titles = null;
        JSONArray categories = null;
        JSONArray descriptions = null;
        JSONArray videoids = null;
        if(isLocalStorage){
            // Locally stored config holds each array as a quoted, escaped string: stripping the
            // quotes around the brackets and every backslash turns {"titles":"[\"a\"]"} into
            // {"titles":["a"]}, so getJsonArray can read it.
            titles = apiClient.getJsonArray(config.replace("\"[", "[").replace("]\"", "]").replaceAll("\\\\", ""), "titles");
            categories = apiClient.getJsonArray(config.replace("\"[", "[").replace("]\"", "]").replaceAll("\\\\", ""), "categories");
            descriptions = apiClient.getJsonArray(config.replace("\"[", "[").replace("]\"", "]").replaceAll("\\\\", ""), "descriptions");
            videoids = apiClient.getJsonArray(config.replace("\"[", "[").replace("]\"", "]").replaceAll("\\\\", ""), "videoids");
        }else{

            titles = apiClient.getJsonArray(config, "titles");
            categories = apiClient.getJsonArray(config, "categories");
            descriptions = apiClient.getJsonArray(config, "descriptions");
            videoids = apiClient.getJsonArray(config, "videoids");
        }
        try {
        // content is read from the unmodified string in both cases; any exception here is logged
        // and content stays null.
        content = apiClient.getJsonArray(config, "content");
        }catch(Exception ce){
            Log.e("Content Exception", ce.getMessage());
        }
        // getString returns null when the key is missing or the config is not a JSON object, and
        // Integer.valueOf then throws NumberFormatException; a numeric JSON value reaches here
        // already coerced to its string form.
        int remoteAdStatus = Integer.valueOf(apiClient.getString(config, "ad_status"));

        int storedAdStatus = UILApplication.getAdStatus();

        // Local config keeps the stored status. A remote value is reconciled: a server 3 is
        // stored, a stored 3 wins and runs AdStatusTask, a non-zero server value over a stored 0
        // is taken without storing, and any other mismatch keeps the stored value and runs
        // AdStatusTask.
        if(isLocalStorage){
            myConfig.adStatus = storedAdStatus;
        }else{
            if(remoteAdStatus != storedAdStatus){
                if(remoteAdStatus == 3)
                {
                    myConfig.adStatus = remoteAdStatus;
                    UILApplication.setAdStatus(3);
                } else if(storedAdStatus == 3){
                    myConfig.adStatus = 3;
                    new UILApplication.AdStatusTask().execute();
                } else if(remoteAdStatus > 0 && storedAdStatus == 0) {
                    myConfig.adStatus = remoteAdStatus;
                } else{
                    myConfig.adStatus = storedAdStatus;
                    new UILApplication.AdStatusTask().execute();
                }
            } else {
                myConfig.adStatus = storedAdStatus;
            }
        }


        //override ad_status
        myConfig.adStatus = 1;

        final String AdmobBanner = apiClient.getString(config, "AdmobBanner");
        final String AdmobInterstitial = apiClient.getString(config, "AdmobInterstitial");
        final String Virality = apiClient.getString(config, "Virality");
        final String MoreAppsUrl = apiClient.getString(config, "MoreAppsUrl");
        //Promotional texts & urls
        final String item1Text = apiClient.getString(config, "item1_text");
        final String item2Text = apiClient.getString(config, "item2_text");
        final String item3Text = apiClient.getString(config, "item3_text");
        final String item1Url = apiClient.getString(config, "item1_url");
        final String item2Url = apiClient.getString(config, "item2_url");
        final String item3Url = apiClient.getString(config, "item3_url");

        if(content != null) {
            String[] videoItems = new String[content.length()];
            for (int i = 0; i < content.length(); i++) {
                try {
                    videoItems[i] = content.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        //set Lists
        myConfig.setLists(toStringArray(titles), toStringArray(categories),
                toStringArray(descriptions), toStringArray(videoids));

        //Ads Setup

        if(AdmobBanner!=null && !AdmobBanner.isEmpty()){
            // A banner is enabled only for a non-null, non-empty unit id.
            myConfig.setBannerEnabled(true);
            myConfig.setBannerId(AdmobBanner);
        }else{
            myConfig.setBannerEnabled(false);
        }
        // A missing or empty id disables interstitials, which sends status 0 or 2 in showAds
        // straight to MainActivity.
        if(AdmobInterstitial!=null && !AdmobInterstitial.isEmpty()){
            initInterstitial(AdmobInterstitial);
            myConfig.setInterstitialEnabled(true);
            myConfig.setInterstitialId(AdmobInterstitial);
        }else{
            myConfig.setInterstitialEnabled(false);
        }
        // Null, empty or "0" disables virality and only "1" enables it; any other value leaves the
        // flag as AdConfig already had it.
        if(Virality!=null && !Virality.isEmpty() && !Virality.equalsIgnoreCase("0")){
            if(Virality.equalsIgnoreCase("1")) {myConfig.setViralityEnabled(true);};

        }else{
            myConfig.setViralityEnabled(false);
        }
        // Any non-empty value other than "0" is taken as the more-apps URL.
        if(MoreAppsUrl!=null && !MoreAppsUrl.isEmpty() && !MoreAppsUrl.equalsIgnoreCase("0")){
            myConfig.setMoreAppsEnabled(true);
            myConfig.setMoreAppsUrl(MoreAppsUrl);
        }else{
            myConfig.setMoreAppsEnabled(false);
        }
        // Each promotional item is set only when both its text and its URL are present; otherwise
        // AdConfig keeps its earlier values for that item.
        if(item1Text!=null && item1Url!=null){
            myConfig.setItem1Text(item1Text);
            myConfig.setItem1Url(item1Url);
        }
        if(item2Text!=null && item2Url!=null){
            myConfig.setItem2Text(item2Text);
            myConfig.setItem2Url(item2Url);
        }
        if(item3Text!=null && item3Url!=null){
            myConfig.setItem3Text(item3Text);
            myConfig.setItem3Url(item3Url);
        }

        // showAds reads myConfig, so it has to run after every field above is set.
        showAds();
    }

    //helper to convert jsonArray to stringArray
    public String [] toStringArray(JSONArray arr){
        // arr must be non-null because its length is read first; an entry whose getString fails is
        // logged and left null, which keeps indexes aligned with the JSON array.
        String[] myArr = new String[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            try {
                myArr[i] = arr.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return myArr;
    }
    public void showAds(){
        // ad status 0 or 2: AdMob interstitial with AppNext fallback, otherwise AppNext only
        if(myConfig.adStatus == 0 || myConfig.adStatus == 2){
          // Status 0 or 2 without an interstitial id skips ads and opens MainActivity at once.
          if(myConfig.interstitialEnabled == true){
            // The AdMob ad is requested first; the AppNext interstitial is created here but loaded
            // only if AdMob reports a failure.
            admobInterstitial = new InterstitialAd(this);
            admobInterstitial.setAdUnitId(myConfig.interstitialId);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            admobInterstitial.loadAd(adRequest);
            //Initialize AppNext
            Appnext.init(getApplicationContext());
            final Interstitial interstitial = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");

            //close the ad when the user presses the back button
            interstitial.setBackButtonCanClose(true);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // An ad that arrives while the activity is not visible is not shown.
                    if (visible) {
                        admobInterstitial.show();
                    }
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.e("AppNext", "Admob Error");
                    // Fallback path: the AppNext ad is loaded after the AdMob failure, and its
                    // close or error leads on to MainActivity.
                    interstitial.loadAd();
                    interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                        @Override
                        public void adLoaded(String id,AppnextAdCreativeType type) {
                            if (visible) {
                                interstitial.showAd();
                            }
                        }
                    });

                    interstitial.setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            openMain(myConfig);
                        }
                    });

                    interstitial.setOnAdErrorCallback(new OnAdError() {
                        @Override
                        public void adError(String error) {
                            // An AppNext error while the activity is hidden does not navigate.
                            if(visible){ openMain(myConfig);}
                        }
                    });

                }

                @Override
                public void onAdClosed() {
                    // Closing the AdMob ad is the normal route to MainActivity on this path.
                    openMain(myConfig);
                }
            });

        }else {
            openMain(myConfig);

          }
        }else{
            //Initialize AppNext
            Appnext.init(getApplicationContext());
            // Statuses other than 0 and 2 use AppNext alone, whatever the interstitial setting.
            final Interstitial interstitial = new Interstitial(this,"YOUR_APPNEXT_PLACEMENT_ID");

            //close the ad when the user presses the back button
            interstitial.setBackButtonCanClose(true);
            interstitial.loadAd();
            interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String id,AppnextAdCreativeType type) {
                    if (visible) {
                        interstitial.showAd();
                    }
                }
            });

            interstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    openMain(myConfig);
                }
            });

            interstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    Log.e("AppNext", "AppNext Error : " + error);
                    if(visible){ openMain(myConfig);}
                }
            });

        }




    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check task is started with execute() after the base class setup.
        new UILApplication.StoreCheckTask().execute();
    }

    /**
     * True between onStart and onStop; the ad callbacks read it, so ads are not shown, and some
     * navigation is skipped, while the activity is in the background.
     */
    boolean visible;
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Also cleared here so that callbacks arriving after destruction see false.
        visible = false;
    }
    @Override
    public void onRestart(){
        super.onRestart();
        visible = true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }



}
