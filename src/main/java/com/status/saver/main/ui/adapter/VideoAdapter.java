/*
 * Shows a list of VideoData in a RecyclerView. onCreateViewHolder builds each row in code, a
 * vertical LinearLayout with a center-cropped thumbnail over a name, and hands both views to the
 * holder so binding needs no view lookups. onBindViewHolder fills them from the item at the
 * position, with Glide fetching thumbnailUrl, and sets a click that starts Player2 with the whole
 * VideoData under the extra "videoData".
 */
package com.status.saver.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.status.ui.listener.VideoData;

import com.DraroVan.savestatusonline.create.status.Player2;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Rows of the online videos: the thumbnail above the name. A tap plays the video in Player2.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    public Context context;
    public List<VideoData> videoList;

    /**
     * Keeps direct references to the row's thumbnail and name views.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;

        public VideoViewHolder(View itemView, ImageView thumbnail, TextView name) {
            super(itemView);
            this.thumbnail = thumbnail;
            this.name = name;
        }
    }

    public VideoAdapter(Context context, List<VideoData> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are in dp, converted with the screen density; at density 2.0 the padding is 16 px
        // and the thumbnail 360 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams, since the row is a direct child of the RecyclerView: full
        // width, height wrapping its two children.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(thumbnail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * density)));

        TextView name = new TextView(context);
        // Top padding only, to separate the name from the thumbnail above it.
        name.setPadding(0, padding, 0, 0);
        row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new VideoViewHolder(row, thumbnail, name);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Final so the click listener below captures the item of this bind.
        final VideoData videoData = videoList.get(position);
        holder.name.setText(videoData.name);
        Glide.with(context).load(videoData.thumbnailUrl).into(holder.thumbnail);
        // A new listener on each bind replaces the old one, so a recycled row opens the video it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Player2.class);
                intent.putExtra("videoData", videoData);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read on each call, so the count follows the list the adapter was given.
        return videoList.size();
    }
}
