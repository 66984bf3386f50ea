/*
 * Copies status images and videos that were not in the previous stored list into new output files,
 * records each copy in StatusDatabase, and posts a save notification. Images and videos are
 * handled in turn, and each read, scan and save step matches AlarmReceiver's. The previous list is
 * read from "MyPref" first. The directories are scanned and, if anything was found, the current
 * list is saved through StorageUtils. Files are then picked out by name comparison against the
 * earlier list, which was read before that save. The two share one notification channel and id.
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

import app.status.model.CopyItem;
import app.status.model.ImageItem;
import app.status.model.VideoItem;
import app.status.data.Constants;
import app.status.data.ImageListToken;
import app.status.data.StatusDatabase;
import app.status.data.VideoListToken;
import app.util.StorageUtils;
import com.google.gson.Gson;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MainActivity;
import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SaveStatusReceiver extends BroadcastReceiver {
    public SaveStatusReceiver() {
    }

    /**
     * Uses the save channel and the fixed saveNotificationId. When both the image and video passes
     * find new files, the second call replaces the first notification instead of adding another.
     */
    public final void showNotification(Context context) {
        NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(Constants.saveChannelId, Constants.saveChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(Constants.channelDescription);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, Constants.saveChannelId);
        mBuilder.setSmallIcon(R.drawable.ic_statussaver);
        mBuilder.setContentTitle("Statuses");
        mBuilder.setContentText(Constants.saveMessage);
        mBuilder.setColor(Setting_Screen_Activity.getThemeColor(context));
        mBuilder.setAutoCancel(true);

        Intent resultIntent = new Intent(context, MainActivity.class);

        // Uses the notification id as the request code. With FLAG_UPDATE_CURRENT, repeated calls
        // share a single PendingIntent that opens MainActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, Constants.saveNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        mNotificationManager.notify(Constants.saveNotificationId, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            // image
            ArrayList<ImageItem> imageItemListPre = new ArrayList<ImageItem>();
            // Same preferences file and key that AlarmReceiver reads. That receiver also saves to
            // StorageUtils, so a run of either one moves the baseline for both.
            SharedPreferences mPrefsPre = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            try {
                Gson gsonPre = new Gson();
                String jsonPre = mPrefsPre.getString("list", "");
                if (jsonPre.isEmpty()) {
                    imageItemListPre = new ArrayList<ImageItem>();
                }
                else {
                    // This pass parses with the same ImageListToken that
                    // AlarmReceiver uses.
                    Type typeToken = new ImageListToken().getType();
                    imageItemListPre = gsonPre.fromJson(jsonPre, typeToken);
                }
            } catch (Exception ignored) {
            }

            // A new file is picked out below by comparing names with the old list, so one that
            // appears while an old one expires is found even when the total count does not grow.
            ArrayList<ImageItem> imageItemList = new ArrayList<ImageItem>();
            String path = new String();
            String pathBusiness = new String();
            // The directory is chosen just as in AlarmReceiver: the primary one if it exists,
            // otherwise the fallback, otherwise an empty path whose scan is skipped.
            if (Constants.statusDir.exists()) {
                path = Constants.statusDir.getPath().toString();
            } else if (Constants.statusDirFallback.exists()) {
                path = Constants.statusDirFallback.getPath().toString();
            }

            String targetPath = path.toString();
            File targetDirector = new File(targetPath);
            if (targetDirector.isDirectory()) {
                File[] files = targetDirector.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].getName().contains(Constants.imageFilter1) || files[i].getName().contains(Constants.imageFilter2) || files[i].getName().contains(Constants.imageFilter3)) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.name = files[i].getName();
                        imageItem.path = files[i].getPath();
                        imageItemList.add(imageItem);
                    }
                }
            }

            if (Constants.businessDir.exists()) {
                pathBusiness = Constants.businessDir.getPath().toString();
            } else if (Constants.businessDirFallback.exists()) {
                pathBusiness = Constants.businessDirFallback.getPath().toString();
            }

            // Business-directory images are appended to the same list, so names from both folders
            // are compared against one stored list.
            String targetPath22 = pathBusiness.toString();
            File targetDirector22 = new File(targetPath22);
            if (targetDirector22.isDirectory()) {
                File[] files = targetDirector22.listFiles();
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
            if (imageItemList.size() > 0) {
                // Saved before the comparison. This is harmless because the old list is already
                // held in imageItemListPre. When nothing is found, nothing is saved and the stored
                // baseline is left unchanged.
                StorageUtils.saveImageList(context, imageItemList);

                // get new Images.
                ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                // A separate copy is trimmed, so removing entries does not disturb the loops that
                // walk imageItemList.
                imageItems.addAll(imageItemList);

                for (int i = 0; i < imageItemList.size(); i++) {
                    for (int i1 = 0; i1 < imageItemListPre.size(); i1++) {
                        if (imageItemList.get(i).name.equals(imageItemListPre.get(i1).name)) {
                            // The object removed is the same one that was added to imageItems, so
                            // remove(Object) finds it. A second match on the same name removes
                            // nothing more. For example, old {a, b} and current {b, c} leave {c}.
                            imageItems.remove(imageItemList.get(i));
                        }
                    }
                }

                ArrayList<CopyItem> copyItems = new ArrayList<CopyItem>();
                StatusDatabase copiedItemDatabase = new StatusDatabase(context);
                // Copy
                for (int i = 0; i < imageItems.size(); i++) {
                    CopyItem copyItem = new CopyItem();
                    copyItem.source = new File(imageItems.get(i).path);
                    ArrayList<ImageItem> imageList = Constants.statusList;
                    // One output file, named with the "wa_img" prefix, is created for each new
                    // image before any copying starts.
                    copyItem.destination = StorageUtils.createOutputFile("wa_img");
                    copyItems.add(copyItem);
                }
                for (int i = 0; i < copyItems.size(); i++) {
                    try {
                        // Each copy has its own try, so an IOException skips only that file and
                        // the loop goes on to the next.
                        StorageUtils.copyFile(copyItems.get(i).source, copyItems.get(i).destination);
                        // Recorded only after copyFile returns, so a failed copy adds no database
                        // row. Only the file names are stored, not full paths.
                        copiedItemDatabase.addSaved(copyItems.get(i).source.getName(), copyItems.get(i).destination.getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Create notification
                if (imageItems.size() > 0) {
                    // Posted whenever at least one new image was found, even if every copy failed.
                    showNotification(context);
                }
            }


        // video
            ArrayList<VideoItem> videosPre = new ArrayList<VideoItem>();
            // Same file as the image half, under the "listvideo" key. A parse failure is ignored
            // and leaves an empty baseline, so every video found counts as new.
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
            } catch (Exception ignored) {
            }

            // Cleared so the video scan looks up the directories afresh, in the same
            // primary-then-fallback order.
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
            // Business-directory videos join the same list and are compared against the one stored
            // video list.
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
            if (videoItems.size() > 0) {
                // Saved ahead of the comparison for the same reason as the images. The old names
                // are already in videosPre.
                StorageUtils.saveVideoList(context, videoItems);

                // get new Videos.
                ArrayList<VideoItem> newVideoList = new ArrayList<VideoItem>();
                newVideoList.addAll(videoItems);
                for (int i = 0; i < videoItems.size(); i++) {
                    for (int i1 = 0; i1 < videosPre.size(); i1++) {
                        if (videoItems.get(i).name.equals(videosPre.get(i1).name)) {
                            // Removes the exact object copied into newVideoList. For example, old
                            // {x} and current {x, y} leave {y}.
                            newVideoList.remove(videoItems.get(i));
                        }
                    }
                }

                ArrayList<CopyItem> copyItems = new ArrayList<CopyItem>();
                StatusDatabase copiedItemDatabase = new StatusDatabase(context);
                // Copy
                for (int i = 0; i < newVideoList.size(); i++) {
                    CopyItem copyItem = new CopyItem();
                    copyItem.source = new File(newVideoList.get(i).path);
                    ArrayList<ImageItem> imageList = Constants.statusList;
                    // Video copies get the "wa_video" prefix. Otherwise they are recorded in the
                    // same StatusDatabase as images.
                    copyItem.destination = StorageUtils.createOutputFile("wa_video");
                    copyItems.add(copyItem);
                }
                for (int i = 0; i < copyItems.size(); i++) {
                    try {
                        StorageUtils.copyFile(copyItems.get(i).source, copyItems.get(i).destination);
                        copiedItemDatabase.addSaved(copyItems.get(i).source.getName(), copyItems.get(i).destination.getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Create notification
                if (newVideoList.size() > 0) {
                    // Uses the same id as the image notification, so when both halves find new
                    // files only one save notification stays visible.
                    showNotification(context);
                }
            }

    }
}
