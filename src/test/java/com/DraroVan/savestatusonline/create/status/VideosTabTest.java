/*
 * Drives the videos tab of MainActivity through Robolectric. Each test writes files with chosen
 * modification times into the status folders; openTab starts the app as the launcher does and
 * moves to page 1, and find fetches the tab's fragment. Toolbar items go through menu, and
 * selection-mode items go through action, which needs the mode to be open first. The tests check
 * which files are listed and in what order, grid columns from the preference, per-row and bulk
 * download, share and delete, the empty notice and help dialog, launching the share package with
 * the rescan on return, and taps made while a resume reload is still pending.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.saved.ui.VideoListFragment;
import app.status.data.Constants;
import app.status.data.StatusDatabase;
import app.util.StorageUtils;

import com.DraroVan.savestatusonline.create.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {
    Application app;
    MainActivity activity;
    /**
     * Kept so tests can drive the lifecycle: pause and resume, a configuration change, or the stop
     * and restart of returning from another app.
     */
    ActivityController<MainActivity> controller;
    /**
     * Set by openTab. A configuration change makes a new activity and fragment, so that case looks
     * the fragment up again with find.
     */
    VideoListFragment fragment;
    StatusDatabase db;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.prepare();
        TestSupport.grantStorage();
        VideoListFragment.mIsLaunchFromSaveStatus = false;
        // Tests seed saved records through this before opening the tab, and check the tab's writes
        // through it afterwards.
        db = new StatusDatabase(app);
    }

    /** Starts the app as the launcher does and shows the videos tab. */
    VideoListFragment openTab() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        TestSupport.idle();
        // The idle before this lets the activity's tabs load; the idle after it lets the videos
        // tab list its files before find runs.
        MainActivity.viewPager.setCurrentItem(1);
        TestSupport.idle();
        return fragment = find(activity);
    }

    /** Taps an item of the toolbar menu. */
    void menu(int id) {
        // The toolbar's select-all only opens the selection mode with no row ticked, as the counts
        // in the select-all test show.
        shadowOf(activity).clickMenuItem(id);
    }

    /** Taps an item of the open selection mode. */
    void action(int id) {
        // actionMode is read directly, so menu(R.id.menu_select_all) must have opened the mode
        // first; the idle lets posted work finish before the asserts.
        fragment.actionMode.getMenu().performIdentifierAction(id, 0);
        TestSupport.idle();
    }

    static VideoListFragment find(MainActivity a) {
        // Scans only the activity's top-level fragments and returns null when no videos tab is
        // among them.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) return (VideoListFragment) f;
        }
        return null;
    }

    @Test
    public void gridListsVideosOfBothFoldersNewestFirstWithColumnsFromThePreference() throws Exception {
        // Expected order by modification time is clip.3gp (3000), biz.mp4 (2000), old.mp4 (1000).
        // pic.jpg is not a video, and unused.mp4 in the personal fallback folder must not be
        // listed even though it is the newest, while the business fallback folder is read.
        TestSupport.file(Constants.statusDir, "old.mp4", 1000);
        TestSupport.file(Constants.statusDir, "clip.3gp", 3000);
        TestSupport.file(Constants.statusDir, "pic.jpg", 4000);
        TestSupport.file(Constants.statusDirFallback, "unused.mp4", 5000);
        TestSupport.file(Constants.businessDirFallback, "biz.mp4", 2000);
        // The preference text gives the portrait column count first and the landscape count in
        // brackets: 3 here, 5 in landscape.
        StorageUtils.putString(app, "gridColumn", "3 in portrait(5 in landscape)");

        openTab();

        assertEquals(3, fragment.gridView.getAdapter().getCount());
        assertEquals("clip.3gp", Constants.videoItems.get(0).name);
        assertEquals("biz.mp4", Constants.videoItems.get(1).name);
        assertEquals("old.mp4", Constants.videoItems.get(2).name);
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
        assertEquals(3, fragment.gridView.getNumColumns());

        StorageUtils.putString(app, "gridColumn", "4 in portrait(6 in landscape)");
        // A pause and resume alone must pick up the new value, giving 4 columns.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(4, fragment.gridView.getNumColumns());

        RuntimeEnvironment.setQualifiers("+land");
        // The configuration change recreates the activity, so the grid is found again on the new
        // instance; it takes 6 columns from the landscape half.
        controller.configurationChange().visible();
        TestSupport.idle();
        assertEquals(6, find(controller.get()).gridView.getNumColumns());
    }

    @Test
    public void downloadIconCopiesTheVideoAndShowsTheSavedIcon() throws Exception {
        TestSupport.file(Constants.statusDir, "a b.mp4", 1000);
        // At 500 it is older than a b.mp4 (1000), so it sits in row 1.
        File gone = TestSupport.file(Constants.statusDir, "gone.mp4", 500);
        openTab();
        gone.delete(); // expired while shown
        fragment.gridView.getChildAt(1).findViewById(R.id.imgdownload).performClick();
        // Its source is gone, so no record is made and the download icon stays.
        assertFalse(db.isSaved("gone.mp4"));
        assertEquals(View.VISIBLE, fragment.gridView.getChildAt(1).findViewById(R.id.imgdownload).getVisibility());
        View row = fragment.gridView.getChildAt(0);

        row.findViewById(R.id.imgdownload).performClick();

        // The space in the source name becomes an underscore in the saved name. The database keeps
        // both names: the source name (isSaved) and the saved file's name (contains).
        assertTrue(new File(TestSupport.savedDir(), "wa_video_a_b.mp4").exists());
        assertTrue(db.isSaved("a b.mp4"));
        assertTrue(db.contains("wa_video_a_b.mp4"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgsaved).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgdownload).getVisibility());
    }

    @Test
    public void selectAllTogglesAndDownloadCopiesOnlyTheUnsaved() throws Exception {
        TestSupport.file(Constants.statusDir, "a.mp4", 1000);
        TestSupport.file(Constants.statusDir, "b.mp4", 2000);
        // Only a record, no copied file: b.mp4 counts as saved from the database alone, which is
        // why wa_video_b.mp4 must still not exist after the download.
        db.addSaved("b.mp4", "wa_video_b.mp4");
        openTab();

        menu(R.id.menu_select_all);
        // The first tick selects both rows and the second clears them, so the action toggles.
        action(R.id.menu_select_all);
        assertEquals(2, fragment.gridView.getCheckedItemCount());
        action(R.id.menu_select_all);
        assertEquals(0, fragment.gridView.getCheckedItemCount());

        menu(R.id.menu_select_all);
        action(R.id.menu_select_all);
        action(R.id.menu_download);

        assertTrue(new File(TestSupport.savedDir(), "wa_video_a.mp4").exists());
        assertFalse(new File(TestSupport.savedDir(), "wa_video_b.mp4").exists());
        assertTrue(db.isSaved("a.mp4"));
        // Downloading ends the selection mode.
        assertNull(fragment.actionMode);
        // Row 1 is a.mp4, the older file, now showing the saved icon.
        assertEquals(View.VISIBLE, fragment.gridView.getChildAt(1).findViewById(R.id.imgsaved).getVisibility());
    }

    @Test
    public void shareSendsTheSelectedVideosThroughAChooser() throws Exception {
        TestSupport.file(Constants.statusDir, "a.mp4", 1000);
        TestSupport.file(Constants.statusDir, "b.mp4", 2000);
        openTab();

        menu(R.id.menu_select_all);
        action(R.id.menu_select_all);
        action(R.id.menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // With two videos ticked the send uses ACTION_SEND_MULTIPLE. Its URIs use the content
        // scheme and follow grid order, so b.mp4 (2000) comes first.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertTrue(uris.get(0).toString().endsWith("b.mp4"));
    }

    @Test
    public void deleteRemovesTheTickedFileItsRowAndItsSavedRecord() throws Exception {
        File a = TestSupport.file(Constants.statusDir, "a.mp4", 1000);
        TestSupport.file(Constants.statusDir, "b.mp4", 2000);
        db.addSaved("a.mp4", "wa_video_a.mp4");
        db.addSaved("b.mp4", "wa_video_b.mp4");
        openTab();

        menu(R.id.menu_select_all);
        // Ticks row 1 only, which is a.mp4, the older file; b.mp4 in row 0 stays unticked.
        fragment.gridView.getChildAt(1).findViewById(R.id.grid_item_checkbox1).performClick();
        action(R.id.menu_delete);

        assertFalse(a.exists());
        assertEquals(1, fragment.gridView.getAdapter().getCount());
        assertEquals("b.mp4", Constants.videoItems.get(0).name);
        // Deleting a file also drops its saved record, while b.mp4's record stays.
        assertFalse(db.isSaved("a.mp4"));
        assertTrue(db.isSaved("b.mp4"));
        assertEquals(app.getString(R.string.Delete_Successfully), ShadowToast.getTextOfLatestToast());

        menu(R.id.menu_select_all);
        // Ticking all and deleting the last row empties the list, which brings back the empty
        // notice.
        action(R.id.menu_select_all);
        action(R.id.menu_delete);
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void emptyNoticeHelpAndWhatsAppLaunch() throws Exception {
        // Only a picture is present, so the videos tab lists nothing and shows the empty notice.
        TestSupport.file(Constants.statusDir, "pic.jpg", 1000);
        openTab();
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());

        menu(R.id.menu_help);
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.txtok).performClick();
        assertFalse(help.isShowing());

        // Without the share package installed, the button toasts and the menu item starts nothing.
        fragment.whatsappButton.performClick();
        assertEquals("savestatus Is Not Install", ShadowToast.getTextOfLatestToast());
        menu(R.id.menu_savestatus);
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.installWhatsApp();
        fragment.whatsappButton.performClick();
        // Once the package is installed, both start its launcher activity, and the menu item also
        // sets the static flag.
        assertEquals(Constants.sharePackage, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        menu(R.id.menu_savestatus);
        assertEquals(Constants.sharePackage, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(VideoListFragment.mIsLaunchFromSaveStatus);
        TestSupport.file(Constants.statusDir, "new.mp4", 2000);
        // Stop, restart and resume stand for coming back from the launched app; with the flag set,
        // the tab rescans, so new.mp4 fills the grid that was empty.
        controller.pause().stop().restart().start().resume();
        TestSupport.idle();
        assertEquals(1, fragment.gridView.getChildCount());
    }

    @Test
    public void rowsTappedWhileResumeReloadsNeverReadTheChangingList() throws Exception {
        TestSupport.file(Constants.statusDir, "a.mp4", 1000);
        TestSupport.file(Constants.statusDir, "b.mp4", 2000);
        openTab();
        controller.pause();
        new File(Constants.statusDir, "b.mp4").delete(); // expired meanwhile
        // The resume's background reload has already read the folder, which now holds only a.mp4,
        // while the rows still show b.mp4 at 0 and a.mp4 at 1. Every row's download icon is tapped
        // in that gap.
        TestSupport.resumeBeforeReloadShows(controller, () -> {
            for (int i = 0; i < fragment.gridView.getChildCount(); i++) fragment.gridView.getChildAt(i).findViewById(R.id.imgdownload).performClick();
        });
        // Once the reload result shows, one row remains.
        assertEquals(1, fragment.gridView.getChildCount());
        // a.mp4 still exists, yet no tap may save it: the row-1 tap names it in the old rows, and
        // the row-0 tap would reach it in the new list.
        assertFalse(db.isSaved("a.mp4"));
    }

    @Test
    public void returningFromWhatsAppRescansInPlace() throws Exception {
        TestSupport.file(Constants.statusDir, "a.mp4", 1000);
        TestSupport.file(Constants.statusDir, "b.mp4", 2000);
        TestSupport.installWhatsApp();
        openTab();
        menu(R.id.menu_savestatus);
        TestSupport.file(Constants.statusDir, "c.mp4", 3000);

        // fragment is not looked up again, so the rescan must show in the tab already on screen.
        controller.pause().stop().restart().start().resume();
        TestSupport.idle();

        // The rescan resets the flag, and c.mp4 (3000) now leads the list.
        assertFalse(VideoListFragment.mIsLaunchFromSaveStatus);
        assertEquals(3, fragment.gridView.getChildCount());
        assertEquals("c.mp4", Constants.videoItems.get(0).name);

        // Sets the flag again before the folder is emptied, so the next return rescans, finds
        // nothing and shows the empty notice.
        menu(R.id.menu_savestatus);
        for (File f : Constants.statusDir.listFiles()) f.delete();
        controller.pause().stop().restart().start().resume();
        TestSupport.idle();
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
    }
}
