/*
 * Exercises the saved tab of MainActivity and the image and video viewers its rows open, under
 * Robolectric. Each test writes files into the saved folder, and often StatusDatabase records for
 * them. openSavedTab then builds MainActivity, turns the static pager to page 2 and finds the grid
 * and the SavedStatusFragment. From there the test taps rows, drives the options or action-mode
 * menu, or builds a viewer from the intent a tap started. Results are read from the file system,
 * the database, the grid's rows and checked items, toasts, and the intents the activities started.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.saved.ui.SavedStatusFragment;
import app.status.data.Constants;
import app.status.data.StatusDatabase;
import app.util.StorageUtils;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.SaveImageViewerActivity;
import com.DraroVan.savestatusonline.create.status.activity.VideoViewerActivity;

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

/** The saved tab (grid, selection, menu) and the saved image and video viewers its taps open. */
@RunWith(RobolectricTestRunner.class)
public class SavedTabTest {
    ActivityController<MainActivity> main;
    MainActivity activity;
    GridView grid;
    SavedStatusFragment tab;
    /**
     * The saved folder the grid lists and that delete removes files from.
     */
    File dir;
    /**
     * Holds the source-to-saved name records that the delete paths must remove.
     */
    StatusDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.prepare();
        // As on a device, the public folders lie inside external storage, the FileProvider's root.
        TestSupport.grantStorage();
        // A static flag, so it is reset before every test to keep a value set by one test from
        // leaking into the next.
        SavedStatusFragment.reloadOnResume = false;
        dir = TestSupport.savedDir();
        db = new StatusDatabase(RuntimeEnvironment.getApplication());
    }

    void openSavedTab() {
        // setup() takes the activity through create, start and resume before the pager is moved.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = main.get();
        // viewPager is static on MainActivity, and page 2 holds the grid R.id.gvsavedlist.
        MainActivity.viewPager.setCurrentItem(2);
        // Pending work runs before the grid is looked up, so its rows are in place.
        TestSupport.idle();
        grid = activity.findViewById(R.id.gvsavedlist);
        // Picks the saved-tab fragment among those attached, so tests can read its fields such as
        // noMediaLayout, adapter and actionMode.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SavedStatusFragment) tab = (SavedStatusFragment) f;
        }
    }

    /** Taps the grid row at position and returns the intent the tap started. */
    Intent tap(int position) {
        // The view, position and id are all given as position, and getNextStartedActivity removes
        // the intent it returns, so each tap yields its own intent.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridListsSavedFilesNewestFirstWithVideoMark() throws Exception {
        TestSupport.file(dir, "wa_img_1.jpg", 1000);
        TestSupport.file(dir, "wa_video_2.mp4", 3000);
        TestSupport.file(dir, "wa_img_3.png", 2000);
        // No wa_ prefix, so it is left out and only 3 rows are listed.
        TestSupport.file(dir, "other.jpg", 4000);
        openSavedTab();
        assertEquals(3, grid.getAdapter().getCount());
        // Rows are sorted newest first by the last argument: 3000 for the video, then 2000 for the
        // png, then 1000 for the jpg.
        assertEquals("wa_video_2.mp4", Constants.statusFiles.get(0).fileName);
        assertEquals("wa_img_3.png", Constants.statusFiles.get(1).fileName);
        // Row 0 is the video, so only it shows the video mark.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.GONE, tab.noMediaLayout.getVisibility());
    }

    @Test
    public void emptyNoticeButtonAndWhatsAppItemOpenWhatsAppOrToast() throws Exception {
        openSavedTab();
        assertEquals(View.VISIBLE, tab.noMediaLayout.getVisibility());
        activity.findViewById(R.id.whtsappbtn).performClick();
        // Without the share package installed, the button only shows a toast, and the menu item
        // adds a second one.
        assertEquals("savestatus Is Not Install", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.menu_savestatus);
        assertEquals(2, ShadowToast.shownToastCount());

        TestSupport.installWhatsApp();
        activity.findViewById(R.id.whtsappbtn).performClick();
        // Once the share package is installed, both the button and the menu item start an intent
        // aimed at Constants.sharePackage.
        assertEquals(Constants.sharePackage, shadowOf(activity).getNextStartedActivity().getPackage());
        shadowOf(activity).clickMenuItem(R.id.menu_savestatus);
        assertEquals(Constants.sharePackage, shadowOf(activity).getNextStartedActivity().getPackage());
        // A file saved while the activity is stopped shows as a row after restart and resume.
        main.pause().stop();
        TestSupport.file(dir, "wa_img_1.jpg", 1000);
        main.restart().start().resume();
        TestSupport.idle();
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void rowsTappedWhileResumeReloadsNeverReadTheChangingList() throws Exception {
        TestSupport.file(dir, "wa_img_1.jpg", 1000);
        TestSupport.file(dir, "wa_img_2.jpg", 2000);
        openSavedTab();
        main.pause();
        // The row for this file is still on screen until the reload after resume.
        new File(dir, "wa_img_2.jpg").delete(); // deleted in another app meanwhile
        // Every row still on screen is tapped before the reload shows; the test passes if no tap
        // throws and one row is left at the end.
        TestSupport.resumeBeforeReloadShows(main, () -> {
            for (int i = 0; i < grid.getChildCount(); i++) tap(i);
        });
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void returnFromWhatsAppMenuShowsFilesSavedMeanwhile() throws Exception {
        TestSupport.file(dir, "wa_img_1.jpg", 1000);
        TestSupport.file(dir, "wa_img_2.jpg", 2000);
        openSavedTab();
        TestSupport.installWhatsApp();
        shadowOf(activity).clickMenuItem(R.id.menu_savestatus);
        main.pause().stop();
        // A file saved while the menu's target app is in front.
        TestSupport.file(dir, "wa_img_3.jpg", 3000);
        main.restart().start().resume();
        TestSupport.idle();
        // The grid is laid out again on the next change: all three rows show.
        tab.adapter.notifyDataSetChanged();
        TestSupport.idle();
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void columnsFollowThePreferenceOnCreateResumeAndRotation() throws Exception {
        TestSupport.file(dir, "wa_img_1.jpg", 1000);
        // With the label "3 in portrait(5 in landscape)", the grid shows 3 columns in portrait.
        StorageUtils.putString(RuntimeEnvironment.getApplication(), "gridColumn", "3 in portrait(5 in landscape)");
        openSavedTab();
        assertEquals(3, grid.getNumColumns());
        // The new label is taken up on resume (4 in portrait), and after rotating to landscape and
        // recreating, the landscape number of the same label (6) is used.
        StorageUtils.putString(activity, "gridColumn", "4 in portrait(6 in landscape)");
        main.pause().resume();
        TestSupport.idle();
        assertEquals(4, grid.getNumColumns());
        RuntimeEnvironment.setQualifiers("+land");
        main.recreate();
        TestSupport.idle();
        assertEquals(6, ((GridView) main.get().findViewById(R.id.gvsavedlist)).getNumColumns());
    }

    @Test
    public void helpMenuShowsADialogThatOkCloses() {
        openSavedTab();
        shadowOf(activity).clickMenuItem(R.id.menu_help);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // txtok is the dialog's only closing control that the test exercises.
        dialog.findViewById(R.id.txtok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectAllTogglesThenShareSendsTheSelectedFiles() throws Exception {
        TestSupport.file(dir, "wa_img_1.jpg", 1000);
        TestSupport.file(dir, "wa_video_2.mp4", 2000);
        openSavedTab();
        // The options item starts action mode; the action-mode copy of the same item then checks
        // every row.
        shadowOf(activity).clickMenuItem(R.id.menu_select_all);
        TestSupport.idle();
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        TestSupport.idle();
        assertEquals(2, grid.getCheckedItemCount());
        // The checkbox in each row follows the grid's checked state.
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.grid_item_checkbox2)).isChecked());
        // A second select-all with every row already checked clears them all and ends action mode,
        // leaving actionMode null.
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        assertEquals(0, grid.getCheckedItemCount());
        assertNull(tab.actionMode);

        // Checking a single row starts action mode again; select-all then checks both rows, and
        // share sends both of them.
        grid.setItemChecked(0, true);
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_share, 0);
        TestSupport.idle();
        // Share starts a chooser that wraps an ACTION_SEND_MULTIPLE intent whose streams are
        // content URIs, and then ends action mode.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertNull(tab.actionMode);
    }

    @Test
    public void deleteRemovesFilesRecordsAndRows() throws Exception {
        File old = TestSupport.file(dir, "wa_img_1.jpg", 1000);
        File newer = TestSupport.file(dir, "wa_img_2.jpg", 2000);
        // Records pair each source name with the saved file name that delete looks up.
        db.addSaved("IMG-1.jpg", "wa_img_1.jpg");
        db.addSaved("IMG-2.jpg", "wa_img_2.jpg");
        openSavedTab();
        // Newest first puts wa_img_1 (1000) at position 1, so only that file and its record go.
        grid.setItemChecked(1, true);
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        TestSupport.idle();
        assertFalse(old.exists());
        assertFalse(db.contains("wa_img_1.jpg"));
        assertTrue(db.contains("wa_img_2.jpg"));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());

        // The remaining file is now at row 0; deleting it empties the grid and shows the notice.
        grid.setItemChecked(0, true);
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        TestSupport.idle();
        assertFalse(newer.exists());
        assertEquals(View.VISIBLE, tab.noMediaLayout.getVisibility());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void imageViewerDeleteRemovesFileRecordPageAndLeavesNoStaleRow() throws Exception {
        File img1 = TestSupport.file(dir, "wa_img_1.jpg", 1000);
        File img2 = TestSupport.file(dir, "wa_img_2.jpg", 2000);
        db.addSaved("IMG-1.jpg", "wa_img_1.jpg");
        db.addSaved("IMG-2.jpg", "wa_img_2.jpg");
        openSavedTab();
        // Row 1 is wa_img_1, and the viewer opens at that same page.
        SaveImageViewerActivity viewer = Robolectric.buildActivity(SaveImageViewerActivity.class, tap(1)).setup().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Deleting the current page removes the file and its record and drops one page, and the
        // viewer stays open while a page is left.
        viewer.btnDelete.performClick();
        assertFalse(img1.exists());
        assertFalse(db.contains("wa_img_1.jpg"));
        assertTrue(db.contains("wa_img_2.jpg"));
        assertEquals(1, viewer.viewPager.getAdapter().getCount());
        assertFalse(viewer.isFinishing());
        // Deleting the last page finishes the viewer.
        viewer.btnDelete.performClick();
        assertFalse(img2.exists());
        assertTrue(viewer.isFinishing());

        // Back in the tab: the notice shows, and no row of the deleted files is left to long-press.
        main.pause().resume();
        TestSupport.idle();
        assertEquals(View.VISIBLE, tab.noMediaLayout.getVisibility());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void imageViewerSharesSendsToWhatsAppSetsAsAndGoesBack() throws Exception {
        TestSupport.file(dir, "wa_img_1.jpg", 1000);
        openSavedTab();
        SaveImageViewerActivity viewer = Robolectric.buildActivity(SaveImageViewerActivity.class, tap(0)).setup().get();
        viewer.btnShare.performClick();
        // Share starts a chooser whose wrapped ACTION_SEND stream points at the shown file.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("wa_img_1.jpg"));

        // Before the share package is installed, this button only shows
        // Constants.notInstalledMessage.
        viewer.btnSaveStatus.performClick();
        assertEquals(Constants.notInstalledMessage, ShadowToast.getTextOfLatestToast());
        TestSupport.installWhatsApp();
        viewer.btnSaveStatus.performClick();
        assertEquals(Constants.sharePackage, shadowOf(viewer).getNextStartedActivity().getPackage());

        // The profile button starts a chooser around an ATTACH_DATA intent for the shown file.
        viewer.btnProfile.performClick();
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", setAs.getAction());
        assertTrue(setAs.getData().toString().endsWith("wa_img_1.jpg"));
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoTapOpensSavedModeWhoseDeleteRemovesFileAndRecord() throws Exception {
        File img = TestSupport.file(dir, "wa_img_1.jpg", 1000);
        File video = TestSupport.file(dir, "wa_video_2.mp4", 2000);
        db.addSaved("VID-2.mp4", "wa_video_2.mp4");
        openSavedTab();
        // Row 0 is the newer video (2000), and its tap passes the saved flag and the file's path
        // instead of an index.
        Intent intent = tap(0);
        assertTrue(intent.getBooleanExtra(Constants.EXTRA_IS_SAVED, false));
        assertEquals(video.getPath(), intent.getStringExtra(Constants.EXTRA_FILE_PATH));
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
        // In saved mode the viewer shows delete and hides both download rows.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.lldelete).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.llDownload).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.llDownload1).getVisibility());

        viewer.btnDelete.performClick();
        assertFalse(video.exists());
        assertFalse(db.contains("wa_video_2.mp4"));
        // Only the viewed video and its record are removed, and the image next to it remains.
        assertTrue(img.exists());
        assertTrue(viewer.isFinishing());
    }
}
