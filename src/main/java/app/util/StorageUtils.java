package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.status.data.Constants;
import app.status.model.ImageItem;
import app.status.model.VideoItem;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * File, preference and sharing helpers. All preferences live in the file "MyPref".
 */
public class StorageUtils {
    private static final String PREFS_NAME = "MyPref";
    private static final String AUTHORITY = "com.DraroVan.savestatusonline.create.provider";
    private static long lastStamp;

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Copies the bytes of source into destination, replacing what was there.
     */
    public static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /**
     * The saved folder, DCIM + statusFolder, created when missing.
     */
    private static File getSavedFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.statusFolder);
        folder.mkdirs();
        return folder;
    }

    /**
     * A file not yet taken in the saved folder: the prefix, a time stamp and the extension the
     * saved tab looks for (a video one when the prefix names a video, an image one otherwise).
     */
    public static File createOutputFile(String prefix) {
        File folder = getSavedFolder();
        String extension = prefix.contains("video") ? Constants.videoFilter1 : Constants.imageFilter1;
        // The stamp only grows from call to call, so calls in one loop never hand out the same
        // name, and nothing is left in the folder when the copy into the file fails.
        long stamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        File file = new File(folder, prefix + "_" + stamp + extension);
        while (file.exists()) {
            stamp++;
            file = new File(folder, prefix + "_" + stamp + extension);
        }
        lastStamp = stamp;
        return file;
    }

    /**
     * The file prefix_name in the saved folder; name keeps the status's own extension.
     */
    public static File getOutputFile(String prefix, String name) {
        return new File(getSavedFolder(), prefix + "_" + name);
    }

    /**
     * The name with every character other than letters, digits, '.', '_' and '-' replaced by '_'.
     */
    public static String buildFileName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * The stored string, or "" when unset.
     */
    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A content Uri of the app's FileProvider for the file.
     */
    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Offers the files to any app that takes several at once.
     */
    public static void shareFiles(Context context, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(Constants.shareMimeType);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, Constants.chooserTitle));
    }

    /**
     * Stores the image list as JSON under "list".
     */
    public static void saveImageList(Context context, ArrayList<ImageItem> list) {
        putString(context, "list", new Gson().toJson(list));
    }

    /**
     * Stores the video list as JSON under "listvideo".
     */
    public static void saveVideoList(Context context, ArrayList<VideoItem> list) {
        putString(context, "listvideo", new Gson().toJson(list));
    }
}
