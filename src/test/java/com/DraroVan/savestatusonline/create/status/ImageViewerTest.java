/*
 * Robolectric tests of the full-screen image viewer. Each test seeds three status images and taps
 * a row in the main screen's image grid. It then starts ImageViewerActivity from the intent that
 * tap sent, and drives the viewer's ViewPager and buttons to check the swipe animation, saving,
 * sharing, sending and closing. The fields viewer and pager are filled by open, so every test
 * calls open before touching either.
 */
package com.DraroVan.savestatusonline.create.status;

import static app.status.data.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import app.status.data.StatusDatabase;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.ImageViewerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    /**
     * Null until open runs.
     */
    ImageViewerActivity viewer;
    ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestSupport.prepare();
        TestSupport.grantStorage();
        ImagesTabTest.threeImages();
    }

    /** Taps the grid row at position and opens the viewer with the intent the tap sends. */
    void open(int position) {
        MainActivity main = TestSupport.startMain();
        GridView grid = main.findViewById(R.id.gvimagelist);
        // The position is passed as both position and row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // This reads the started intent without launching it, so the viewer can be built from that
        // exact intent and its extras decide the opening page.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        pager = viewer.viewPager;
        // Runs pending main-looper work so the pager has laid out its pages before any assertion.
        TestSupport.idle();
    }

    /**
     * Returns the intent the button started, or null when it started nothing; the send test
     * depends on that null.
     */
    Intent click(int id) {
        viewer.findViewById(id).performClick();
        return shadowOf(viewer).getNextStartedActivity();
    }

    /**
     * Throws if the intent carries no EXTRA_STREAM.
     */
    static String streamPath(Intent intent) {
        return ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    @Test
    public void tapOpensViewerAtThatImageAndSwipeUsesDepthEffect() {
        // Row 1 of the newest-first list is c.jpeg, so the pager opens on page 1 of 3.
        open(1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.beginFakeDrag());
        // Dragging left by half the pager width brings the right-hand page halfway into view.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        View incoming = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The incoming page is the child whose left edge lies right of the current scroll
            // offset.
            if (pager.getChildAt(i).getLeft() > pager.getScrollX()) incoming = pager.getChildAt(i);
        }
        // Halfway in, the page shows alpha 0.5 and scale 0.875, each checked to within 0.05.
        assertEquals(0.5f, incoming.getAlpha(), 0.05f);
        assertEquals(0.875f, incoming.getScaleX(), 0.05f);
    }

    @Test
    public void downloadCopiesShownImageRecordsItAndSwitchesRow() throws Exception {
        open(0);
        // Page 2 is a.jpg, the oldest image.
        pager.setCurrentItem(2, false);
        click(R.id.btnDownload);
        File[] saved = TestSupport.savedDir().listFiles();
        assertTrue(saved.length == 1 && saved[0].getName().startsWith("wa_img"));
        // Each fixture file holds its own name as content, so reading "a.jpg" proves the shown
        // page's image was the one copied.
        assertEquals("a.jpg", new String(Files.readAllBytes(saved[0].toPath())));
        assertTrue(new StatusDatabase(viewer).isSaved("a.jpg"));
        assertEquals(downloadedMessage, ShadowToast.getTextOfLatestToast());
        // After saving, the download control swaps to its already-saved variant.
        assertEquals(View.GONE, viewer.findViewById(R.id.llDownload).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llDownload1).getVisibility());
        click(R.id.btnDownload1);
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        // Page 1 (c.jpeg) is unsaved, so the plain control returns: the controls follow the page
        // on screen.
        pager.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llDownload).getVisibility());
    }

    @Test
    public void shareAndSetAsOpenChoosersWithShownImage() {
        open(1);
        // The button starts a chooser, and the real send intent sits in its EXTRA_INTENT.
        Intent send = click(R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(streamPath(send).endsWith("c.jpeg"));
        assertEquals("Shared with Status Saver. Get the app: " + appLink, send.getStringExtra(Intent.EXTRA_TEXT));
        // Set-as uses ACTION_ATTACH_DATA with a content Uri from the app's file provider.
        Intent attach = click(R.id.btnprofile).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("com.DraroVan.savestatusonline.create.provider", attach.getData().getAuthority());
        assertTrue(attach.getData().getPath().endsWith("c.jpeg"));
    }

    @Test
    public void whatsappButtonSendsShownImageOnceOrSaysNotInstalled() {
        open(0);
        // Before the sharePackage app is installed, nothing starts and exactly one toast explains
        // why.
        assertNull(click(R.id.btnsavestatus));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(notInstalledMessage, ShadowToast.getTextOfLatestToast());
        TestSupport.installWhatsApp();
        pager.setCurrentItem(2, false);
        Intent send = click(R.id.btnsavestatus);
        assertEquals(sharePackage, send.getPackage());
        assertTrue(streamPath(send).endsWith("a.jpg"));
        // A second started intent here would mean the image was sent twice.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void backAndToolbarArrowCloseViewer() {
        open(0);
        // The interstitial is not loaded, so both closes below are checked without an ad in the
        // way.
        assertFalse(viewer.interstitialAd.isLoaded());
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
        open(1);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
