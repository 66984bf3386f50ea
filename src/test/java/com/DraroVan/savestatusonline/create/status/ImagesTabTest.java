/*
 * Robolectric tests of the status image tab, an ImageListFragment inside MainActivity whose
 * GridView lists images found in the status folders. Tests seed files with TestSupport.file and
 * launch the main screen through start. They then tap rows and drive the contextual action mode
 * with select. Results are checked on the grid, the shared static statusList, the saved folder and
 * StatusDatabase. leaveAndReturn pauses and resumes the same activity to exercise the tab's reload
 * on return. Portrait is the default configuration, so the column test can compare portrait and
 * landscape counts.
 */
package com.DraroVan.savestatusonline.create.status;

import static app.status.data.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import app.saved.ui.ImageListFragment;
import app.status.data.StatusDatabase;
import app.util.StorageUtils;

import com.DraroVan.savestatusonline.create.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class ImagesTabTest {
    /**
     * Kept so tests can pause, stop and resume the same activity instance.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ImageListFragment tab;
    GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.prepare();
        TestSupport.grantStorage();
        // Reset so every test starts with the static flag false, whatever an earlier test left
        // behind.
        ImageListFragment.returnedFromWhatsapp = false;
    }

    void start() {
        Context app = RuntimeEnvironment.getApplication();
        // Launches with the package's launcher intent, the same intent the home screen uses.
        controller = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        TestSupport.idle();
        activity = controller.get();
        // Finds the image tab among the fragments MainActivity attached; get() throws if none is
        // there.
        tab = (ImageListFragment) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ImageListFragment).findFirst().get();
        grid = activity.findViewById(R.id.gvimagelist);
    }

    /** Listed newest first: b.png, c.jpeg (WhatsApp Business fallback folder), a.jpg. */
    static void threeImages() throws Exception {
        // A larger third argument lists earlier: 3000 > 2000 > 1000.
        TestSupport.file(statusDir, "a.jpg", 1000);
        TestSupport.file(statusDir, "b.png", 3000);
        TestSupport.file(businessDirFallback, "c.jpeg", 2000);
    }

    int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Requires an open action mode, which exists only after some row is checked; idling lets the
     * grid and adapter apply the action.
     */
    void select(int id) {
        tab.actionMode.getMenu().performIdentifierAction(id, 0);
        TestSupport.idle();
    }

    void leaveAndReturn(String newImage) throws Exception {
        controller.pause().stop();
        // 9000 exceeds every other fixture value, so the new file lists first.
        TestSupport.file(statusDir, newImage, 9000);
        // Restart, start and resume replay coming back to the screen, which is what triggers the
        // tab's reload.
        controller.restart().start().resume();
        TestSupport.idle();
    }

    @Test
    public void gridListsImagesOfMainOrFallbackFoldersNewestFirst() throws Exception {
        threeImages();
        // A video in the main folder and an image in statusDirFallback are added; neither may
        // appear.
        TestSupport.file(statusDir, "v.mp4", 4000);
        TestSupport.file(statusDirFallback, "old.jpg", 5000);
        start();
        // Three rows: the mp4 and the statusDirFallback image are left out, while the
        // businessDirFallback image is kept.
        assertEquals(3, grid.getAdapter().getCount());
        // statusList is the static list the adapter reads, in display order.
        assertEquals("b.png", statusList.get(0).name);
        assertEquals("c.jpeg", statusList.get(1).name);
        assertEquals("a.jpg", statusList.get(2).name);
        assertEquals(View.GONE, shown(R.id.llnomedia));
    }

    @Test
    public void noImagesShowsNoticeWhoseButtonOpensWhatsappAndListLoadsOnReturn() throws Exception {
        start();
        // With no images, the notice shows in place of the grid.
        assertEquals(View.VISIBLE, shown(R.id.llnomedia));
        TestSupport.installWhatsApp();
        activity.findViewById(R.id.whtsappbtn).performClick();
        // The notice button launches the sharePackage app.
        assertEquals(sharePackage, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // The image added while away appears once the screen resumes.
        leaveAndReturn("new.jpg");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, shown(R.id.llnomedia));
    }

    @Test
    public void columnsFollowPreferenceAndOrientationAlsoOnResume() throws Exception {
        threeImages();
        start();
        // Two columns in portrait with no preference stored.
        assertEquals(2, grid.getNumColumns());
        StorageUtils.putString(activity, "gridColumn", "4 in portrait(6 in landscape)");
        // A pause and resume is enough to pick up the changed preference.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(4, grid.getNumColumns());
        StorageUtils.putString(activity, "gridColumn", "3 in portrait(5 in landscape)");
        // The preference carries both counts; in landscape the second one, 5, applies.
        RuntimeEnvironment.setQualifiers("land");
        start();
        assertEquals(5, grid.getNumColumns());
    }

    @Test
    public void rowDownloadIconSavesImageAndShowsSavedIcon() throws Exception {
        threeImages();
        start();
        // c.jpeg is deleted after it was listed, so its row refers to a file that no longer
        // exists.
        new File(businessDirFallback, "c.jpeg").delete(); // expired while shown
        grid.getChildAt(1).findViewById(R.id.imgdownload).performClick();
        // Saving a vanished file records nothing and leaves the download icon in place.
        assertFalse(new StatusDatabase(activity).isSaved("c.jpeg"));
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.imgdownload).getVisibility());
        View row = grid.getChildAt(0);
        row.findViewById(R.id.imgdownload).performClick();
        File[] saved = TestSupport.savedDir().listFiles();
        // Exactly one copy is made, and its name has the wa_img prefix.
        assertTrue(saved.length == 1 && saved[0].getName().startsWith("wa_img"));
        assertTrue(new StatusDatabase(activity).isSaved("b.png"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgsaved).getVisibility());
        // Binding row 0 afresh shows that the saved state comes from stored data, not only from
        // the view that was clicked.
        View rebound = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.GONE, rebound.findViewById(R.id.imgdownload).getVisibility());
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.imgsaved).getVisibility());
    }

    @Test
    public void selectAllTogglesAndDownloadCopiesOnlyUnsaved() throws Exception {
        threeImages();
        start();
        // b.png is saved first so that the bulk download has one image to skip.
        grid.getChildAt(0).findViewById(R.id.imgdownload).performClick();
        grid.setItemChecked(1, true); // what a long press does
        // Select all checks every row when some are unchecked, and clears all rows when all are
        // checked.
        select(R.id.menu_select_all);
        assertEquals(3, grid.getCheckedItemCount());
        select(R.id.menu_select_all);
        assertEquals(0, grid.getCheckedItemCount());
        grid.setItemChecked(2, true);
        select(R.id.menu_select_all);
        // Download ends the action mode. Three files in the saved folder means a.jpg and c.jpeg
        // were copied and b.png was not copied a second time.
        select(R.id.menu_download);
        assertNull(tab.actionMode);
        assertEquals(3, TestSupport.savedDir().listFiles().length);
        StatusDatabase db = new StatusDatabase(activity);
        assertTrue(db.isSaved("a.jpg") && db.isSaved("c.jpeg"));
    }

    @Test
    public void shareSendsSelectedThroughChooserAndDeleteRemovesThem() throws Exception {
        threeImages();
        start();
        // Rows 0 and 2 are b.png and a.jpg.
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        select(R.id.menu_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Several selected images go out as one ACTION_SEND_MULTIPLE inside a chooser, with the
        // Uris in list order.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.DraroVan.savestatusonline.create.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("b.png") && uris.get(1).getPath().endsWith("a.jpg"));
        grid.setItemChecked(1, true);
        // Deleting row 1 removes c.jpeg from disk and from the grid.
        select(R.id.menu_delete);
        assertFalse(new File(businessDirFallback, "c.jpeg").exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        // One check opens the action mode, so that select all can take the two remaining rows.
        grid.setItemChecked(1, true);
        select(R.id.menu_select_all);
        select(R.id.menu_delete);
        // Both the list and the main status folder end up empty.
        assertEquals(0, statusList.size() + statusDir.listFiles().length);
        assertEquals(View.VISIBLE, shown(R.id.llnomedia));
        TestSupport.installWhatsApp();
        activity.findViewById(R.id.whtsappbtn).performClick();
        // The tab still reloads on return after its list was emptied.
        leaveAndReturn("new.jpg");
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void rowsTappedWhileResumeReloadsNeverReadTheChangingList() throws Exception {
        threeImages();
        start();
        // Pausing first lets b.png vanish before the resume reload runs.
        controller.pause();
        new File(statusDir, "b.png").delete(); // expired meanwhile
        // The clicks run after resume has started the reload but before its result shows, tapping
        // every row of the old layout.
        TestSupport.resumeBeforeReloadShows(controller, () -> {
            for (int i = 0; i < grid.getChildCount(); i++) grid.getChildAt(i).findViewById(R.id.imgdownload).performClick();
        });
        // Afterwards the grid shows the two surviving images, and no tap marked c.jpeg as saved.
        assertEquals(2, grid.getChildCount());
        assertFalse(new StatusDatabase(activity).isSaved("c.jpeg"));
    }

    @Test
    public void menuHelpAndWhatsappWhichReloadsListOnReturn() throws Exception {
        threeImages();
        start();
        shadowOf(activity).clickMenuItem(R.id.menu_help);
        // The help dialog closes from its OK text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtok).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(activity).clickMenuItem(R.id.menu_savestatus);
        // Without the app installed, the menu item only shows a toast and starts nothing.
        assertEquals("savestatus Is Not Install", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.installWhatsApp();
        shadowOf(activity).clickMenuItem(R.id.menu_savestatus);
        assertEquals(sharePackage, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        leaveAndReturn("d.jpg");
        // d.jpg was added while away with the largest value, so it lists first of four.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("d.jpg", statusList.get(0).name);
        // The grid is laid out again on the next change: all four rows show.
        tab.adapter.notifyDataSetChanged();
        TestSupport.idle();
        assertEquals(4, grid.getChildCount());
    }
}
