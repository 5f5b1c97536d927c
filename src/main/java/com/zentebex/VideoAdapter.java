/*
 * Binds a list of VideoItem entries to card views in a RecyclerView, filling each holder's texts,
 * video id and URL and loading its thumbnail with Picasso. The two interstitial instances passed
 * in go to every holder it creates, so all cards share the same ad objects.
 */
package com.zentebex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
 private List<VideoItem> videos;
 private Context context;
 InterstitialAd admobAd;
 Interstitial appnextAd;
 public VideoAdapter(Context context, List<VideoItem> videos, InterstitialAd admobAd, Interstitial appnextAd){
  this.videos = videos;
  this.context = context;
  this.admobAd = admobAd;
  this.appnextAd = appnextAd;
 }

 @Override
 public int getItemCount() {
  // videos must be non-null; the list is held, not copied, so changes to it need a notify call on
  // the adapter.
  return videos.size();
 }

 @Override
 public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
  View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_list, viewGroup, false);
  return new VideoViewHolder(view, admobAd, appnextAd);
 }

 @Override
 public void onBindViewHolder(VideoViewHolder holder, int position) {
  holder.titleView.setText(videos.get(position).getTitle());
  holder.descriptionView.setText(videos.get(position).getDescription());
  holder.categoryView.setText(videos.get(position).getCategory());
  // The holder's click handler uses this context, so it is set on every bind, not only at
  // creation.
  holder.context = context;
  holder.videoUrl = "https://www.youtube.com/watch?v=" + videos.get(position).getVideoId();
  holder.videoId = videos.get(position).getVideoId();
  // The thumbnail path is built from the video id alone; for id abc it ends in vi/abc/0.jpg.
  String imageUrl = "https://img.youtube.com/vi/" + videos.get(position).getVideoId() + "/0.jpg";
  Log.e("Image URL",imageUrl);
  Picasso.with(context).load(imageUrl).placeholder(android.R.drawable.progress_indeterminate_horizontal).into(holder.thumbnailView);
 }
}
