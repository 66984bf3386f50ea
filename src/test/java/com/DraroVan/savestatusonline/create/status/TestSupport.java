package com.DraroVan.savestatusonline.create.status;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import app.status.data.Constants;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared set-up of the tests: background tasks run at once, the shared lists start empty and the status folders
 * point into this test's emulated storage.
 */
public class TestSupport {

    public static Application prepare() {
        // Earlier tests' image loads end now, on their own views and data, not in this test.
        Glide.tearDown();
        idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        forgetActivities();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        clearFileProviderCache();
        Constants.statusList.clear();
        Constants.videoItems.clear();
        Constants.statusFiles.clear();
        File root = Environment.getExternalStorageDirectory();
        // As on a device, DCIM and Download lie inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        Constants.statusDir = new File(root, "WhatsApp/Media/.Statuses");
        Constants.statusDirFallback = new File(root, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        Constants.businessDir = new File(root, "WhatsApp Business/Media/.Statuses");
        Constants.businessDirFallback = new File(root, "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a small file named name into dir, modified at the given time. */
    public static File file(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes());
        out.close();
        file.setLastModified(modified);
        return file;
    }

    /** Makes com.whatsapp installed, with a launcher activity. */
    public static void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = Constants.sharePackage;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(Constants.sharePackage, "com.whatsapp.Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** The saved folder: DCIM plus Constants.statusFolder. */
    public static File savedDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.statusFolder);
    }

    /** Starts MainActivity as the launcher does and lets its tabs load. */
    public static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Serves stubs/feed/ from 127.0.0.1 (port 0: any free port) as the feed server would; under /bad/ it answers with no JSON. */
    public static HttpServer serveFeed(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/feed" + path);
            byte[] body = path.startsWith("/bad/") ? "not json".getBytes() : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Idles the main looper until done holds, for at most 5 seconds (Volley answers on another thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** The texts that the toolbar shows: the screen's own title view and the bar's default title alike. */
    public static List<String> shownTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** Resumes with the reload that the resume starts already run in the background, and acts before its result shows. */
    public static void resumeBeforeReloadShows(ActivityController<?> controller, Runnable meanwhile) {
        ArrayList<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller.resume();
        background.forEach(Runnable::run);
        meanwhile.run();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider caches its roots in a static map, but each test has its own storage root: clear it. */
    private static void clearFileProviderCache() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Forgets earlier tests' activities, which AppCompat would otherwise recreate on a night-mode change. */
    private static void forgetActivities() {
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }
}
