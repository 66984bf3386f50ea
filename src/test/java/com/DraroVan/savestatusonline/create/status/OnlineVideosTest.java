/*
 * Robolectric tests of the online status videos. A local HttpServer serves the feed, and its
 * address is written to the feed_url preference. Tests open the list from the drawer, wait for the
 * feed rows, and lay out the RecyclerView so rows can be tapped. A tapped row starts Player2,
 * whose player and download, share and send buttons are then driven. setUp starts a fresh server
 * for each test; tearDown stops it and restores the default locale, which one test changes.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.status.ui.listener.VideoData;

import c.e.b.a.f0;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The online status videos: the feed list of VIdeo_Class_Main and the player Player2 with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {
    /**
     * Started in setUp and stopped in tearDown, so every test gets its own server.
     */
    private HttpServer server;
    private Application app;
    /**
     * Captured when the test object is built, so tearDown can restore the locale a test changed.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        app = TestSupport.prepare();
        TestSupport.grantStorage();
        server = TestSupport.serveFeed(0);
        // Points the app at the feed root; a test that needs another path calls feed again before
        // opening the list.
        feed("/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        Locale.setDefault(locale);
    }

    private void feed(String path) {
        // Only the path varies, and the port is read from the running server. commit writes
        // synchronously, so a screen started next sees the address.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("feed_url", "http://127.0.0.1:" + server.getAddress().getPort() + path).commit();
    }

    /** Opens the list from the drawer as a person does and waits for the feed. */
    private VIdeo_Class_Main openList(int rows) throws InterruptedException {
        MainActivity main = TestSupport.startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_videos, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VIdeo_Class_Main.class.getName(), intent.getComponent().getClassName());
        VIdeo_Class_Main list = Robolectric.buildActivity(VIdeo_Class_Main.class, intent).setup().get();
        // Rows arrive off the main thread, so this polls until at least the given number of rows
        // is loaded.
        TestSupport.await(() -> list.statusList.size() >= rows);
        RecyclerView view = list.findViewById(R.id.videoList);
        // findViewHolderForAdapterPosition returns only laid-out rows, so the list is measured and
        // laid out in a 1080 by 10000 box tall enough for every row.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 10000);
        return list;
    }

    /** Taps a row of the list and starts Player2 with the intent the row sent. */
    private ActivityController<Player2> openPlayer(int row) throws InterruptedException {
        VIdeo_Class_Main list = openList(3);
        RecyclerView view = list.findViewById(R.id.videoList);
        view.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Captures the intent the row sent without starting it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Player2.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the player exists before the test reads it.
        return Robolectric.buildActivity(Player2.class, intent).setup();
    }

    private static File download(String name) throws Exception {
        // Puts a file in the public Downloads folder, where the player looks for a local copy.
        return TestSupport.file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name, 1000);
    }

    @Test
    public void drawerOpensTheListOfFeedVideos() throws Exception {
        VIdeo_Class_Main list = openList(3);

        RecyclerView view = list.findViewById(R.id.videoList);
        // The feed yields three rows, each bound with its entry's name.
        assertEquals(3, view.getAdapter().getItemCount());
        String[] names = {"Sample status one", "Sample status two", "Sample status three"};
        for (int i = 0; i < 3; i++) {
            com.status.saver.main.ui.adapter.VideoAdapter.VideoViewHolder row =
                    (com.status.saver.main.ui.adapter.VideoAdapter.VideoViewHolder) view.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], row.name.getText().toString());
            // A Glide target tag on the thumbnail shows that an image load was started for it.
            assertNotNull(row.thumbnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        }
    }

    @Test
    public void rowOpensThePlayerAndLeavingReleasesIt() throws Exception {
        ActivityController<Player2> controller = openPlayer(1);
        Player2 player = controller.get();

        // The row passes its feed entry as the Serializable videoData extra.
        VideoData data = (VideoData) player.getIntent().getSerializableExtra("videoData");
        assertEquals("Sample status two", data.name);
        assertEquals("Sample status two", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        // The description field shows the entry's thumbnail address.
        assertEquals("http://127.0.0.1:8765/thumb2.png", ((TextView) player.findViewById(R.id.videoDesc)).getText().toString());
        f0 exo = player.player;
        // The player gets the second entry's video address and is set to play at once.
        assertEquals(Uri.parse("http://127.0.0.1:8765/sample2.mp4"), exo.uri);
        assertTrue(exo.playWhenReady);

        player.onBackPressed();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen releases the player.
        assertTrue(exo.released);
    }

    @Test
    public void aNewVideoReleasesTheOldPlayerAndAResumeAfterAReleasePlaysAgain() throws Exception {
        // The first row's intent is kept to deliver as a new intent later.
        Intent next = openPlayer(0).get().getIntent();
        ActivityController<Player2> controller = openPlayer(1);
        Player2 player = controller.get();
        f0 first = player.player;

        // A new intent on a running screen releases the player it had.
        controller.newIntent(next);
        assertTrue(first.released);
        // API 23 and lower release the player on pause
        controller.pause();
        // The release is called by hand to replay what those API levels do on pause.
        player.releasePlayer();
        controller.resume();
        // Resume builds a player again, now for the newly delivered first video.
        assertEquals(Uri.parse("http://127.0.0.1:8765/sample1.mp4"), player.player.uri);
    }

    @Test
    public void aRotatedListStopsTheRequestThreadsOfTheOldOne() throws Exception {
        // Built directly rather than from the drawer, since only its request threads matter.
        ActivityController<VIdeo_Class_Main> controller = Robolectric.buildActivity(VIdeo_Class_Main.class).setup();
        TestSupport.await(() -> controller.get().statusList.size() == 3);
        // Dispatcher thread count while one list is alive.
        long before = dispatchers();
        controller.recreate();
        // Waits for the old list's threads to end; if they kept running, the count would stay
        // above the starting value.
        TestSupport.await(() -> dispatchers() == before);
        assertEquals(before, dispatchers());
    }

    private static long dispatchers() {
        // Counts the live Volley cache and network dispatcher threads by their type.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void downloadEnqueuesTheVideoIntoDownloads() throws Exception {
        Player2 player = openPlayer(2).get();

        player.downloadButton.performClick();

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // One tap enqueues exactly one DownloadManager request.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse("http://127.0.0.1:8765/sample3.mp4"), shadowOf(request).getUri());
        // The target is named after the last path segment of the video address.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sample3.mp4");
        assertEquals(Uri.fromFile(target), shadowOf(request).getDestination());
    }

    @Test
    public void shareSendsTheDownloadedCopyOrAsksToDownloadFirst() throws Exception {
        Player2 player = openPlayer(0).get();
        // With no local copy, share only shows a toast asking to download first.
        player.facebookButton.performClick();
        assertEquals(app.getString(R.string.noti_down_share), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(player).getNextStartedActivity());

        // A file of the same name in Downloads counts as the downloaded copy.
        File copy = download("sample1.mp4");
        player.facebookButton.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps a send of the local file's Uri.
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // with the copy in Downloads, the player plays it instead of the address
        Player2 again = openPlayer(0).get();
        assertEquals(Uri.parse(copy.getPath()), again.player.uri);
    }

    @Test
    public void whatsappSendsTheCopyToWhatsappOrTellsWhatIsMissing() throws Exception {
        // the device's chooser resolves; WhatsApp is not installed yet
        shadowOf(app).checkActivities(true);
        // The system chooser is registered so that chooser intents resolve while checkActivities
        // is on.
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName chooserActivity = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooserActivity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooserActivity, chooserFilter);
        Player2 player = openPlayer(0).get();

        player.whatsappButton.performClick();
        // First tap with no local copy: the toast explains how to download.
        assertEquals(app.getString(R.string.notI_how_down), ShadowToast.getTextOfLatestToast());

        download("sample1.mp4");
        player.whatsappButton.performClick();
        // With a copy but no app to receive it, a different toast shows and nothing starts.
        assertEquals(app.getString(R.string.wh_no_form), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(player).getNextStartedActivity());

        // An activity of the target package is registered for sends of any type, so the
        // package-addressed send resolves.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("*/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        player.whatsappButton.performClick();
        Intent send = shadowOf(player).getNextStartedActivity();
        // The send is addressed to that package directly rather than going through a chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void feedFollowsTheLanguageAndAFailedLoadLeavesTheListEmpty() throws Exception {
        // With Arabic as the default locale, the feed for that language loads two entries.
        Locale.setDefault(new Locale("ar"));
        VIdeo_Class_Main arabic = openList(2);
        assertEquals(2, arabic.statusList.size());
        assertEquals("حالة تجريبية ١", arabic.statusList.get(0).name);
        // Back to English before the failure cases.
        Locale.setDefault(Locale.ENGLISH);

        for (String path : new String[] {"/missing/", "/bad/"}) {
            // Cleared on each pass, so the wait below sees only this load's log.
            ShadowLog.clear();
            // Both paths fail to load.
            feed(path);
            VIdeo_Class_Main list = openList(0);
            TestSupport.await(() -> !ShadowLog.getLogsForTag("VideoList").isEmpty());
            // A failed load is logged as an error under the VideoList tag.
            assertEquals(Log.ERROR, ShadowLog.getLogsForTag("VideoList").get(0).type);
            assertEquals(0, list.statusList.size());
            // The list stays empty and shows no rows.
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.videoList)).getChildCount());
        }
    }
}
