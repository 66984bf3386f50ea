/*
 * Checks the status folders for new image and video files each time the broadcast arrives, and
 * posts a notification when the number found has grown since the last run. Images and videos go
 * through the same steps one after the other. First the previous list is read as JSON from the
 * private preferences file "MyPref" (key "list" for images, "listvideo" for videos). Next the main
 * status directory and the business directory are scanned, each falling back to a second path.
 * Then only the counts are compared, and the new list is handed to StorageUtils so the next run
 * compares against it.
 */
package com.DraroVan.savestatusonline.create.status.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.status.model.ImageItem;
import app.status.model.VideoItem;
import app.status.data.Constants;
import app.status.data.ImageListToken;
import app.status.data.VideoListToken;
import app.util.StorageUtils;
import com.google.gson.Gson;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MainActivity;
import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // image
        ArrayList<ImageItem> imageItemListPre = new ArrayList<ImageItem>();
        // Opened in private mode, so only this app can read it. The video half opens the same file
        // again under a different key.
        SharedPreferences mPrefsPre = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            Gson gsonPre = new Gson();
            String jsonPre = mPrefsPre.getString("list", "");
            // An empty string means nothing has been stored yet. The baseline count then becomes
            // 0, so any image found on this run triggers a notification.
            if (jsonPre.isEmpty()) {
                imageItemListPre = new ArrayList<ImageItem>();
            }
            else {
                // The token carries the generic list type that Gson needs to build an ArrayList of
                // ImageItem instead of a list of raw maps. If parsing throws, the empty list from
                // above is kept.
                Type typeToken = new ImageListToken().getType();
                imageItemListPre = gsonPre.fromJson(jsonPre, typeToken);
            }
        } catch (Exception ignored) {
        }

        // Only the size is kept. The check below compares counts, not names, so going from 5
        // stored to 6 found posts a notification, while 5 to 5 posts none.
        int imagePreSize = imageItemListPre.size();

        ArrayList<ImageItem> imageItemList = new ArrayList<ImageItem>();
        String path = new String();
        String pathBusiness = new String();
        // The primary directory wins whenever it exists. The fallback is used only in its absence,
        // and if neither exists the path stays empty.
        if (Constants.statusDir.exists()) {
            path = Constants.statusDir.getPath().toString();
        } else if (Constants.statusDirFallback.exists()) {
            path = Constants.statusDirFallback.getPath().toString();
        }

        String targetPath = path.toString();
        // An empty path gives a File whose isDirectory() is false, so the scan below is skipped
        // and no images are added.
        File targetDirector = new File(targetPath);
        if (targetDirector.isDirectory()) {
            File[] files = targetDirector.listFiles();
            // listFiles() returns null when the directory cannot be read. The null check in the
            // loop condition then ends the loop at once.
            for (int i = 0; files != null && i < files.length; i++) {
                // A file matches when any of the three filters appears anywhere in its name, not
                // only at the end.
                if (files[i].getName().contains(Constants.imageFilter1) || files[i].getName().contains(Constants.imageFilter2) || files[i].getName().contains(Constants.imageFilter3)) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = files[i].getName();
                    imageItem.path = files[i].getPath();
                    imageItemList.add(imageItem);
                }
            }
        }

        // The business directory is resolved the same way. Its matches go into the same list, so
        // the count below covers both folders together.
        if (Constants.businessDir.exists()) {
            pathBusiness = Constants.businessDir.getPath().toString();
        } else if (Constants.businessDirFallback.exists()) {
            pathBusiness = Constants.businessDirFallback.getPath().toString();
        }

        String targetPath2 = pathBusiness.toString();
        File targetDirector2 = new File(targetPath2);
        if (targetDirector2.isDirectory()) {
            File[] files = targetDirector2.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().contains(Constants.imageFilter1) || files[i].getName().contains(Constants.imageFilter2) || files[i].getName().contains(Constants.imageFilter3)) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = files[i].getName();
                    imageItem.path = files[i].getPath();
                    imageItemList.add(imageItem);
                }
            }
        }

        // ImageItemPre is means old images list.
        // imageItem means Current images list.
        if (imageItemList.size() > imagePreSize) {
            // Create notification
            NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O. Calling createNotificationChannel again with the
            // same id on later runs does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(Constants.imageChannelId, Constants.imageChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(Constants.channelDescription);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, Constants.imageChannelId);
            mBuilder.setSmallIcon(R.drawable.ic_statussaver);
            mBuilder.setContentTitle("Statuses");
            mBuilder.setContentText("new Image Status are Available");
            mBuilder.setColor(Setting_Screen_Activity.getThemeColor(context));
            mBuilder.setAutoCancel(true);
            Intent resultIntent = new Intent(context, MainActivity.class);
            // The notification id doubles as the request code. FLAG_UPDATE_CURRENT reuses a
            // matching PendingIntent instead of making another one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, Constants.imageNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            // A fixed id means a later image notification replaces the earlier one instead of
            // stacking up.
            mNotificationManager.notify(Constants.imageNotificationId, mBuilder.build());
        }
        // The current list is stored on every run, so a count that falls lowers the baseline and
        // the statuses that arrive later are told of.
        StorageUtils.saveImageList(context, imageItemList);



        // video
        ArrayList<VideoItem> videosPre = new ArrayList<VideoItem>();
        SharedPreferences mPrefsVideo = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            Gson gsonVideo = new Gson();
            String jsonVideoPre = mPrefsVideo.getString("listvideo", "");
            if (jsonVideoPre.isEmpty()) {
                videosPre = new ArrayList<VideoItem>();
            }
            else {
                Type typeTokenVideo = new VideoListToken().getType();
                videosPre = gsonVideo.fromJson(jsonVideoPre, typeTokenVideo);
            }
        } catch (Exception e) {
            // Unlike the image half, a parse failure here prints its stack trace. The baseline
            // stays at the empty list, so its count is 0.
            e.printStackTrace();
        }

        int videoPreSize = videosPre.size();

        // The path variables from the image half are cleared so the directories are looked up
        // again for the video scan.
        path = new String();
        pathBusiness = new String();

        ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();

        if (Constants.statusDir.exists()) {
            path = Constants.statusDir.getPath().toString();
        } else if (Constants.statusDirFallback.exists()) {
            path = Constants.statusDirFallback.getPath().toString();
        }

        String videoTargetPath = path.toString();
        File videoTargetDirector = new File(videoTargetPath);
        if (videoTargetDirector.isDirectory()) {
            File[] files = videoTargetDirector.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Videos use their own two filters, matched as substrings of the file name in the
                // same way as images.
                if (files[i].getName().contains(Constants.videoFilter1) || files[i].getName().contains(Constants.videoFilter2)) {
                    VideoItem imageItem = new VideoItem();
                    imageItem.name = files[i].getName();
                    imageItem.path = files[i].getPath();
                    videoItems.add(imageItem);
                }
            }
        }

        if (Constants.businessDir.exists()) {
            pathBusiness = Constants.businessDir.getPath().toString();
        } else if (Constants.businessDirFallback.exists()) {
            pathBusiness = Constants.businessDirFallback.getPath().toString();
        }

        String videoTargetPath2 = pathBusiness.toString();
        File videoTargetDirector2 = new File(videoTargetPath2);
        if (videoTargetDirector2.isDirectory()) {
            File[] files = videoTargetDirector2.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().contains(Constants.videoFilter1) || files[i].getName().contains(Constants.videoFilter2)) {
                    VideoItem imageItem = new VideoItem();
                    imageItem.name = files[i].getName();
                    imageItem.path = files[i].getPath();
                    videoItems.add(imageItem);
                }
            }
        }

        // VideoItemPre is means old videos list.
        // videoItems means Current videos list.
        if (videoItems.size() > videoPreSize) {
            // Create notification
            NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(Constants.videoChannelId, Constants.videoChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(Constants.channelDescription);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, Constants.videoChannelId);
            mBuilder.setSmallIcon(R.drawable.ic_statussaver);
            mBuilder.setContentTitle("Statuses");
            mBuilder.setContentText("new Video Status are Available");
            mBuilder.setColor(Setting_Screen_Activity.getThemeColor(context));
            mBuilder.setAutoCancel(true);
            Intent resultIntent = new Intent(context, MainActivity.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, Constants.videoNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            // The video id differs from the image id, so both notifications can be shown at once.
            mNotificationManager.notify(Constants.videoNotificationId, mBuilder.build());
        }
        // Saved even when nothing new was found, so a lower count becomes the next run's baseline.
        StorageUtils.saveVideoList(context, videoItems);

    }
}
