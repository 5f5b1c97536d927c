/*
 * Shows the videos carried by the AdConfig in the starting Intent and prepares the interstitial
 * ads around them. onCreate zips the config's parallel arrays into VideoItems, loads an AdMob
 * interstitial only when the config enables it, and loads two separate AppNext interstitials. It
 * hands the list, the AdMob ad and the first AppNext ad to VideoAdapter. The second AppNext ad
 * stays in a field so that afterVideoClick can reload it.
 */
package com.zentebex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentebex.extendable.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    public AdConfig config;
    public Interstitial appnextInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The extra must be present: a missing one leaves config null, and the loop below throws
        // NullPointerException.
        config = (AdConfig) getIntent().getSerializableExtra("config");
        List<VideoItem> videos = new ArrayList<>();
        // videoIds sets the count, so titles, descriptions and categories must be at least as
        // long; a shorter one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < config.videoIds.length; i++) {
            videos.add(new VideoItem(config.titles[i], config.descriptions[i], config.categories[i], config.videoIds[i]));
        }
        // The unit id is set even when interstitials are disabled, so the adapter can receive an
        // ad that was never asked to load.
        InterstitialAd admobAd = new InterstitialAd(this);
        admobAd.setAdUnitId(config.interstitialId);
        if (config.interstitialEnabled) {
            admobAd.loadAd(new AdRequest.Builder().build());
        }
        Interstitial appnextAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
        appnextAd.loadAd();
        // This is a second instance, separate from appnextAd, and afterVideoClick reloads only
        // this one.
        appnextInterstitial = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
        appnextInterstitial.loadAd();

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new VideoAdapter(this, videos, admobAd, appnextAd));
    }

    public void afterVideoClick() {
        if (!appnextInterstitial.isAdLoaded()) {
            appnextInterstitial.loadAd();
        }
    }
}
