/*
 * Checks the video viewer as reached from the videos tab. Each test lists two status videos, taps
 * a grid row and builds the viewer from the very intent that tap started, so the viewer gets the
 * same extras as it would on a device. The tests cover which file plays, downloading into the
 * saved folder with its database record, sharing through a chooser or straight to the share
 * package, closing, and what happens when the source file or the shared video list is gone.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import app.saved.ui.VideoListFragment;
import app.status.data.Constants;
import app.status.data.StatusDatabase;
import app.status.model.VideoItem;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.VideoViewerActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoViewerTest {
    Application app;
    /**
     * Modified at 1000 and 2000; with the grid's newest-first order, newer sits at position 0 and
     * older at position 1.
     */
    File older, newer;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.prepare();
        TestSupport.grantStorage();
        // The flag is static and outlives a test, so a value left true by another test could
        // change what the tab does on resume.
        VideoListFragment.mIsLaunchFromSaveStatus = false;
        older = TestSupport.file(Constants.statusDir, "older.mp4", 1000);
        newer = TestSupport.file(Constants.statusDir, "newer.mp4", 2000);
    }

    /** Taps row position of the videos tab and opens the viewer with the intent the tab started. */
    VideoViewerActivity open(int position) {
        MainActivity main = TestSupport.startMain();
        // Page 1 is the videos tab; idling lets it list the two files before its grid children are
        // read.
        MainActivity.viewPager.setCurrentItem(1);
        TestSupport.idle();
        GridView grid = main.findViewById(R.id.gvvideolist);
        // The position is passed both as the position and as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails here if the tap started anything but the viewer, before the wrong activity is
        // built.
        assertEquals(VideoViewerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
    }

    @Test
    public void tapPlaysThatVideoAndTheToolbarArrowClosesTheViewer() {
        VideoViewerActivity viewer = open(1);

        // Row 1 holds older.mp4 (modified at 1000), so the viewer must play that path.
        assertEquals(older.getPath(), shadowOf(viewer.videoView).getVideoPath());
        // An unsaved video shows the download row (llDownload) and hides the saved row
        // (llDownload1).
        assertEquals(View.VISIBLE, viewer.llDownload.getVisibility());
        assertEquals(View.GONE, viewer.llDownload1.getVisibility());

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void downloadCopiesAndRecordsTheVideoAndASavedVideoOpensOnTheDownloadedRow() throws Exception {
        VideoViewerActivity viewer = open(0);

        viewer.btnDownload.performClick();

        // The copy is named wa_video_ plus the source name, and the database records it under the
        // source name.
        assertTrue(new File(TestSupport.savedDir(), "wa_video_newer.mp4").exists());
        assertTrue(new StatusDatabase(app).isSaved("newer.mp4"));
        assertEquals(Constants.downloadedMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.llDownload.getVisibility());
        assertEquals(View.VISIBLE, viewer.llDownload1.getVisibility());

        // A second viewer for the same row finds the saved record, so it opens on the downloaded
        // row without any new click.
        VideoViewerActivity again = open(0);
        assertEquals(View.GONE, again.llDownload.getVisibility());
        assertEquals(View.VISIBLE, again.llDownload1.getVisibility());
    }

    @Test
    public void shareOpensAChooserWhatsAppSendsOnlyWhenInstalledAndBackCloses() {
        VideoViewerActivity viewer = open(0);

        viewer.btnShare.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Position 0 is newer.mp4, so the shared stream must name that file.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("newer.mp4"));

        // Without the share package installed, the button only toasts and starts nothing; after
        // installing, the same button sends the video to that package alone.
        viewer.btn_saveStatus.performClick();
        assertEquals(Constants.notInstalledMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        TestSupport.installWhatsApp();
        viewer.btn_saveStatus.performClick();
        Intent whatsapp = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals(Constants.sharePackage, whatsapp.getPackage());
        assertNotNull(whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aFailedCopyKeepsTheDownloadRowAndNoLiveListClosesTheViewer() {
        VideoViewerActivity viewer = open(0);
        newer.delete(); // the status expires while it is shown
        // The copy source is missing, so the download fails and both rows keep their unsaved
        // state.
        viewer.btnDownload.performClick();
        assertEquals(View.VISIBLE, viewer.llDownload.getVisibility());
        assertEquals(View.GONE, viewer.llDownload1.getVisibility());

        ArrayList<VideoItem> items = Constants.videoItems;
        // With the shared video list null, a viewer built from the same intent must finish during
        // setup.
        Constants.videoItems = null;
        try {
            assertTrue(Robolectric.buildActivity(VideoViewerActivity.class, viewer.getIntent()).setup().get().isFinishing());
        } finally {
            // Restored in finally because TestSupport.prepare clears this list at the start of the
            // next test and would fail on null.
            Constants.videoItems = items;
        }
    }
}
