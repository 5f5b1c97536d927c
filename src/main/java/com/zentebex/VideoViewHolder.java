/*
 * Holds the views of one video card and, on tap, opens the video in a YouTube app or in the
 * browser, showing an interstitial first when one is ready. The adapter must set context, videoId
 * and videoUrl on bind before any tap. The choice of ad follows MainActivity's config.adStatus,
 * and on the status 0 or 2 path the shared ad is reloaded after it closes.
 */
package com.zentebex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleView;
    public TextView descriptionView;
    public TextView categoryView;
    public ImageView thumbnailView;
    public String videoUrl;
    public String videoId;
    public Context context;
    InterstitialAd admobAd;
    Interstitial appnextAd;

    public VideoViewHolder(View v, InterstitialAd admobAd, Interstitial appnextAd) {
        super(v);
        // The whole card is the click target.
        v.setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.Title);
        descriptionView = (TextView) v.findViewById(R.id.Description);
        categoryView = (TextView) v.findViewById(R.id.Category);
        thumbnailView = (ImageView) v.findViewById(R.id.Image);
        this.admobAd = admobAd;
        this.appnextAd = appnextAd;
    }

    @Override
    public void onClick(View v) {
        // If no installed app handles the vnd.youtube scheme, the video's web page opens instead.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+videoId));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(videoUrl));
        }
        intent.putExtra("force_fullscreen", true);
        intent.putExtra("force_finishOnEnd", true);
        intent.putExtra("finish_on_ended", true);
        // context must be a MainActivity, or this cast throws ClassCastException.
        final MainActivity activity = (MainActivity) context;
        // Status 0 or 2 tries the shared AdMob ad, then the shared AppNext ad, then opens the
        // video directly; when an ad is shown, the video starts only from its close callback.
        if(activity.config.adStatus == 0 || activity.config.adStatus ==2 ){
            if(admobAd.isLoaded()){
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        context.startActivity(intent);
                        // Reloading after close keeps an ad ready for the next tap, since an
                        // interstitial can be shown once per load.
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        admobAd.loadAd(adRequest);
                    }                });
                admobAd.show();

            }else if(appnextAd.isAdLoaded()){
                appnextAd.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        context.startActivity(intent);
                        appnextAd.loadAd();
                    }
                });
                appnextAd.showAd();
            }else{
                context.startActivity(intent);
            }
        }else{
            // Other statuses use MainActivity's own AppNext interstitial, which is not reloaded
            // here.
            if(activity.appnextInterstitial.isAdLoaded()){
                activity.appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        context.startActivity(intent);
                    }
                });
                activity.appnextInterstitial.showAd();
            }else{
                context.startActivity(intent);
            }
        }


        // Runs right after the ad or the video is launched, not after the ad closes.
        activity.afterVideoClick();
    }
}
