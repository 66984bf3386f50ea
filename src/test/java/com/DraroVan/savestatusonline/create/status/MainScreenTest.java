/*
 * Robolectric tests of MainActivity, the main screen. They cover storage permission handling, tab
 * and pager sync, the navigation drawer, the rating and exit dialogs shown on back, the hidden
 * banner, night mode, and the lists the screen stores when it is destroyed. setUp grants storage,
 * clears the static launchedExternally flag and wipes the rating preferences, so each test begins
 * unrated. openDrawer and settle move the drawer through its slide by drawing frames, and rated
 * reads back the stored rating choice.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import app.saved.ui.ImageListFragment;
import app.saved.ui.SavedStatusFragment;
import app.saved.ui.VideoListFragment;
import app.status.data.Constants;
import app.status.data.ImageListToken;
import app.status.data.VideoListToken;
import app.status.model.ImageItem;
import app.status.model.VideoItem;
import app.status.saver.main.ui.pager.TabsPagerAdapter;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.Policy_Activity;
import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;
import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;
import com.DraroVan.savestatusonline.create.status.receiver.AlarmReceiver;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returned by TestSupport.prepare and used for preferences, permissions and the package
     * manager.
     */
    Application app;

    @Before
    public void setUp() {
        app = TestSupport.prepare();
        TestSupport.grantStorage();
        MainActivity.launchedExternally = false;
        // An empty rating store makes the first back press show the rating dialog.
        app.getSharedPreferences("RateusAppPrfs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void permissionGrantBuildsTabsAndRefusalClosesScreen() {
        // Denied first, so the screens built in the loop start without storage permission.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A refusal, and an empty result (the request was interrupted), close the screen.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            // Each pass builds a fresh screen, so finishing one does not affect the next pass.
            MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Request code 1 is the code the screen uses when it asks, as checked below.
            other.onRequestPermissionsResult(1, perms, results);
            assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
            assertTrue(other.isFinishing());
        }

        MainActivity activity = TestSupport.startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Without permission the pager has no adapter; the tabs are built only after a grant.
        assertNull(MainActivity.viewPager.getAdapter());

        TestSupport.grantStorage();
        // The shadow grant comes first, so any permission check made during the callback already
        // passes.
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();
        assertEquals("Permission accepted", ShadowToast.getTextOfLatestToast());
        TabsPagerAdapter adapter = (TabsPagerAdapter) MainActivity.viewPager.getAdapter();
        // Three tabs in order: images, videos, saved.
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof ImageListFragment && adapter.getItem(1) instanceof VideoListFragment
                && adapter.getItem(2) instanceof SavedStatusFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity activity = TestSupport.startMain();
        // Clicking the tab's own view is a real tap; idling lets the pager settle.
        activity.tabLayout.getTabAt(2).view.performClick();
        TestSupport.idle();
        assertEquals(2, MainActivity.viewPager.getCurrentItem());

        // The reverse direction: moving the pager selects the matching tab.
        MainActivity.viewPager.setCurrentItem(1);
        TestSupport.idle();
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void drawerOpensFromHomeAndItsItemsOpenScreens() {
        MainActivity activity = TestSupport.startMain();
        openDrawer(activity);

        // Back with the drawer open closes the drawer only.
        activity.onBackPressed();
        // Frames are drawn until the close slide ends, before the checks run.
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // No rating dialog appeared, so the back press was spent on the drawer.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // Parallel arrays: the item at index i must open the screen at index i.
        int[] items = {R.id.nav_videos, R.id.nav_settings, R.id.nav_policy};
        Class<?>[] screens = {VIdeo_Class_Main.class, Setting_Screen_Activity.class, Policy_Activity.class};
        for (int i = 0; i < items.length; i++) {
            openDrawer(activity);
            activity.navigationView.getMenu().performIdentifierAction(items[i], 0);
            settle(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each item also closes the drawer.
            assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        }
    }

    private void openDrawer(MainActivity activity) {
        Toolbar toolbar = activity.toolbar;
        // Clicking every ImageButton child reaches the toolbar's navigation icon without knowing
        // its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
        // Fails early if the click did not open the drawer.
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.navigationView));
    }

    /** Lets the drawer's slide run to its end: it moves on each frame drawn. */
    private void settle(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // A bitmap the size of the window gives draw a surface to render into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms advance 1000 ms of looper time, drawing one frame per step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    @Test
    public void backShowsRatingDialogUntilRated() {
        MainActivity activity = TestSupport.startMain();

        // With nothing stored, the first back press shows the rating dialog.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel only dismisses the dialog; the screen stays.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Later dismisses the dialog and also finishes the screen.
        dialog.findViewById(R.id.btnlater).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());

        // A new screen is needed because the previous one is finishing.
        activity = TestSupport.startMain();
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Rate stores "rateus" under checkrateus and opens the store listing for this package.
        dialog.findViewById(R.id.btnrateus).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("rateus", rated());
        Intent market = shadowOf(activity).getNextStartedActivity();
        // Action and data are compared as one string, so a mismatch shows both.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + app.getPackageName(),
                market.getAction() + " " + market.getDataString());

        // After rating, back asks to exit: No keeps the screen, Yes closes it.
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the click posted before the checks.
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerStaysHiddenAndFailureIsLogged() {
        MainActivity activity = TestSupport.startMain();
        assertEquals(View.GONE, activity.bannerLayout.getVisibility());
        boolean logged = false;
        // Every GADS entry is scanned, since the failure line may sit among other messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GADS")) {
            logged |= item.msg.equals("Failed To Load Ad : 2");
        }
        assertTrue(logged);
    }

    @Test
    public void nightModeFollowsTheSetting() {
        for (boolean night : new boolean[]{true, false}) {
            // commit writes synchronously, so the onCreate below reads the new value.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NIGHT_MODE", night).commit();
            // Running onCreate again makes the application read the preference afresh.
            app.onCreate();
            assertEquals(night, MyApplication.getInstance().nightMode);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.idle();
            assertEquals(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO,
                    AppCompatDelegate.getDefaultNightMode());
            assertEquals(night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO,
                    controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            // Destroyed before the next pass, so two main screens never coexist.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void nightModeIsAppliedAgainOnlyAfterAnotherScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MyApplication.getInstance().nightMode = true;   // as the settings switch sets it
        // A plain pause and resume does not reapply the mode; the default stays MODE_NIGHT_NO.
        controller.pause().resume();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // After the settings screen is opened from the drawer, the next resume applies the new
        // mode.
        controller.get().navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        controller.pause().resume();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Opening a screen from the drawer does not set the external-launch flag.
        assertFalse(MainActivity.launchedExternally);
    }

    @Test
    public void rateOpensTheWebPageWithoutAStoreApp() {
        // With checkActivities on, starting an intent that no registered activity handles fails,
        // so the store link cannot open.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // A browser activity is registered for http views only, leaving the web page as the one
        // reachable target.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        MainActivity activity = TestSupport.startMain();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnrateus).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // Rating falls back to the store's web page for this package.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), web.getDataString());
        // The choice is recorded on the fallback path too.
        assertEquals("rateus", rated());
    }

    private String rated() {
        // Returns an empty string when nothing was stored.
        return app.getSharedPreferences("RateusAppPrfs", Context.MODE_PRIVATE).getString("checkrateus", "");
    }

    @Test
    public void leavingStoresTheListsForTheReceivers() throws Exception {
        TestSupport.file(Constants.statusDir, "a.jpg", 1000);
        TestSupport.file(Constants.statusDir, "v.mp4", 2000);
        // Starting and then destroying the screen is what writes the lists.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        controller.pause().stop().destroy();

        SharedPreferences pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The lists are stored as JSON under "list" and "listvideo" in MyPref; the token classes
        // give Gson the generic list types.
        ArrayList<ImageItem> images = new Gson().fromJson(pref.getString("list", ""), new ImageListToken().getType());
        ArrayList<VideoItem> videos = new Gson().fromJson(pref.getString("listvideo", ""), new VideoListToken().getType());
        // One entry each: the jpg goes only into the image list and the mp4 only into the video
        // list.
        assertEquals("1 a.jpg", images.size() + " " + images.get(0).name);
        assertEquals("1 v.mp4", videos.size() + " " + videos.get(0).name);

        // The alarm's check finds nothing new against this baseline.
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
