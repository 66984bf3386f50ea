/*
 * Drives the two broadcast receivers directly under Robolectric and checks what they leave behind
 * in notifications, the MyPref baselines and the saved folder. Each test seeds status folders
 * through TestSupport and calls onReceive once or twice. It then reads back the image baseline
 * under "list" and the video baseline under "listvideo" as sorted name sets, and inspects posts
 * through the shadow NotificationManager. The alarm tests cover when new-status notices are posted
 * and how the baselines are rewritten. The auto-save tests cover which files are copied, recorded
 * in StatusDatabase and notified, including one copy that fails.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.status.data.Constants;
import app.status.data.ImageListToken;
import app.status.data.StatusDatabase;
import app.status.data.VideoListToken;
import app.status.model.ImageItem;
import app.status.model.VideoItem;

import com.DraroVan.savestatusonline.create.status.receiver.AlarmReceiver;
import com.DraroVan.savestatusonline.create.status.receiver.SaveStatusReceiver;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The application returned here is the context every receiver call and preference read
        // below uses, and storage is granted once so each test can reach the status folders.
        app = TestSupport.prepare();
        TestSupport.grantStorage();
        // The same preference file the receivers keep their baselines in, so a test can seed it
        // before a run and read it after.
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void alarm() {
        // onReceive is called synchronously with an explicit intent, so every effect is in place
        // when this returns and no broadcast dispatch is involved.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
    }

    private void autoSave() {
        new SaveStatusReceiver().onReceive(app, new Intent(app, SaveStatusReceiver.class));
    }

    /**
     * Decodes the JSON list stored under key with Gson and keeps only the names in a TreeSet, so
     * assertions ignore order, duplicates and other fields; any key other than "list" is read as a
     * video list, and callers only use it after a receiver has written that key.
     */
    private TreeSet<String> stored(String key) {
        TreeSet<String> names = new TreeSet<>();
        if (key.equals("list")) {
            ArrayList<ImageItem> list = new Gson().fromJson(prefs.getString(key, ""), new ImageListToken().getType());
            for (ImageItem item : list) names.add(item.name);
        } else {
            ArrayList<VideoItem> list = new Gson().fromJson(prefs.getString(key, ""), new VideoListToken().getType());
            for (VideoItem item : list) names.add(item.name);
        }
        return names;
    }

    private static TreeSet<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    /** The notification is on its channel, says text, clears itself and opens MainActivity. */
    private void assertNotification(int id, String channel, String text) {
        // A missing notification leaves n null and the next line throws, which fails the test as
        // surely as a wrong field.
        Notification n = shadowOf(nm()).getNotification(id);
        assertEquals(channel, n.getChannelId());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Auto-cancel is a bit in flags, so it is masked out rather than compared whole.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap must open an activity, and that activity must be MainActivity.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The channel has to exist on the manager as well as be named on the notification.
        assertEquals(channel, nm().getNotificationChannel(channel).getId());
    }

    @Test
    public void alarmNotifiesNewImagesAndVideosOfBothFoldersAndStoresBaselines() throws Exception {
        TestSupport.file(Constants.statusDir, "a.jpg", 1000);
        TestSupport.file(Constants.statusDir, "b.png", 2000);
        TestSupport.file(Constants.statusDir, "v.mp4", 3000);
        // Neither an image nor a video, so it must appear in neither baseline.
        TestSupport.file(Constants.statusDir, "note.txt", 3000);
        // An image in statusDirFallback that is expected to stay out of the baseline, while both
        // files in businessDirFallback are counted.
        TestSupport.file(Constants.statusDirFallback, "ignored.jpg", 4000);
        TestSupport.file(Constants.businessDirFallback, "c.jpeg", 5000);
        TestSupport.file(Constants.businessDirFallback, "w.3gp", 6000);

        alarm();

        assertNotification(Constants.imageNotificationId, Constants.imageChannelId, "new Image Status are Available");
        assertNotification(Constants.videoNotificationId, Constants.videoChannelId, "new Video Status are Available");
        // Exactly two posts: one image notice and one video notice, and nothing else.
        assertEquals(2, shadowOf(nm()).size());
        assertEquals(set("a.jpg", "b.png", "c.jpeg"), stored("list"));
        assertEquals(set("v.mp4", "w.3gp"), stored("listvideo"));
    }

    @Test
    public void alarmWithoutGrowthPostsNothingAndUnreadableBaselineCountsAllAsNew() throws Exception {
        // Baselines of two images and one video, while the folders will hold one of each: 1 image
        // found against 2 stored, and 1 video against 1, so neither kind has grown.
        String images = "[{\"name\":\"x.jpg\"},{\"name\":\"y.jpg\"}]";
        String videos = "[{\"name\":\"old.mp4\"}]";
        prefs.edit().putString("list", images).putString("listvideo", videos).commit();
        TestSupport.file(Constants.statusDir, "new.jpg", 1000);
        TestSupport.file(Constants.businessDir, "new.mp4", 2000);

        alarm();

        assertEquals(0, shadowOf(nm()).size());
        // Each baseline is replaced by the current folder contents even when that list is smaller
        // than the old one.
        assertEquals(set("new.jpg"), stored("list"));
        assertEquals(set("new.mp4"), stored("listvideo"));

        // the lowered baseline lets the next new status be told of
        TestSupport.file(Constants.statusDir, "next.jpg", 3000);
        // With the baseline at 1 image, finding new.jpg and next.jpg (2) counts as growth and
        // posts the image notice.
        alarm();
        assertNotification(Constants.imageNotificationId, Constants.imageChannelId, "new Image Status are Available");
        // Clearing posts makes the next assertions see only what the following alarm adds.
        nm().cancelAll();

        // An unparseable image baseline acts as empty, so the 2 images found count as new, while
        // the video baseline still parses and matches the 1 video, so no video notice is posted.
        prefs.edit().putString("list", "not json").commit();
        alarm();

        assertNotification(Constants.imageNotificationId, Constants.imageChannelId, "new Image Status are Available");
        assertNull(shadowOf(nm()).getNotification(Constants.videoNotificationId));
        assertEquals(set("new.jpg", "next.jpg"), stored("list"));
        assertEquals(set("new.mp4"), stored("listvideo"));
    }

    @Test
    public void autoSaveCopiesANewStatusThatCameAsAnOldOneExpired() throws Exception {
        // The baseline names gone.jpg and kept.jpg, and the folder holds kept.jpg and new.jpg: the
        // image count stays at 2, yet new.jpg is still saved, so auto-save goes by name rather
        // than by count.
        prefs.edit().putString("list", "[{\"name\":\"gone.jpg\"},{\"name\":\"kept.jpg\"}]")
                .putString("listvideo", "[{\"name\":\"gone.mp4\"}]").commit();
        TestSupport.file(Constants.statusDir, "kept.jpg", 1000);
        TestSupport.file(Constants.statusDir, "new.jpg", 2000);
        TestSupport.file(Constants.statusDir, "new.mp4", 3000);

        autoSave();

        StatusDatabase db = new StatusDatabase(app);
        assertTrue(db.isSaved("new.jpg") && db.isSaved("new.mp4"));
        // One copy for each file the baseline did not name: new.jpg and new.mp4.
        assertEquals(2, TestSupport.savedDir().listFiles().length);
        // The image baseline becomes the current folder, dropping gone.jpg.
        assertEquals(set("kept.jpg", "new.jpg"), stored("list"));
        assertNotification(Constants.saveNotificationId, Constants.saveChannelId, Constants.saveMessage);
    }

    @Test
    public void autoSaveCopiesOnlyUnknownStatusesRecordsThemAndNotifies() throws Exception {
        // a.jpg is already known by name, so only b.jpg, v.mp4 and c.png should be treated as new.
        prefs.edit().putString("list", "[{\"name\":\"a.jpg\"}]").commit();
        TestSupport.file(Constants.statusDir, "a.jpg", 1000);
        TestSupport.file(Constants.statusDir, "b.jpg", 2000);
        TestSupport.file(Constants.statusDir, "v.mp4", 3000);
        // businessDir is scanned along with statusDir.
        TestSupport.file(Constants.businessDir, "c.png", 4000);

        autoSave();

        File[] saved = TestSupport.savedDir().listFiles();
        assertEquals(3, saved.length);
        StatusDatabase db = new StatusDatabase(app);
        List<String> copied = new ArrayList<>();
        for (File f : saved) {
            // Each copy's content is read back as text and matched to the source names below,
            // which is how the test tells which source a copy came from.
            String source = new String(Files.readAllBytes(f.toPath()));
            copied.add(source);
            // Copies are renamed by kind: wa_video…mp4 for videos and wa_img…jpg for images, so
            // c.png is also saved under a .jpg name.
            String prefix = source.endsWith(".mp4") ? "wa_video" : "wa_img";
            String ext = source.endsWith(".mp4") ? ".mp4" : ".jpg";
            assertTrue(f.getName(), f.getName().startsWith(prefix) && f.getName().endsWith(ext));
            // The database records the saved file name as well as the source name checked below.
            assertTrue(db.contains(f.getName()));
        }
        // listFiles gives no fixed order, so the sources are sorted before the array comparison.
        copied.sort(null);
        assertArrayEquals(new String[]{"b.jpg", "c.png", "v.mp4"}, copied.toArray());
        assertTrue(db.isSaved("b.jpg") && db.isSaved("c.png") && db.isSaved("v.mp4"));
        assertFalse(db.isSaved("a.jpg"));
        assertNotification(Constants.saveNotificationId, Constants.saveChannelId, Constants.saveMessage);
        assertEquals(set("a.jpg", "b.jpg", "c.png"), stored("list"));
        assertEquals(set("v.mp4"), stored("listvideo"));

        nm().cancelAll();
        // A second run finds nothing unknown, so it neither adds a copy nor posts a notice.
        autoSave();

        assertEquals(3, TestSupport.savedDir().listFiles().length);
        assertEquals(0, shadowOf(nm()).size());
    }

    @Test
    public void autoSaveSkipsACopyThatFailsAndGoesOn() throws Exception {
        new File(Constants.statusDir, "broken.jpg").mkdirs(); // a folder: reading it fails
        TestSupport.file(Constants.statusDir, "g1.jpg", 1000);
        TestSupport.file(Constants.statusDir, "g2.jpg", 2000);

        autoSave();

        StatusDatabase db = new StatusDatabase(app);
        assertTrue(db.isSaved("g1.jpg") && db.isSaved("g2.jpg"));
        // The failed source is not recorded as saved, and the two good files around it still are.
        assertFalse(db.isSaved("broken.jpg"));
        TreeSet<String> copied = new TreeSet<>();
        for (File f : TestSupport.savedDir().listFiles()) {
            copied.add(new String(Files.readAllBytes(f.toPath())));
        }
        assertEquals(set("g1.jpg", "g2.jpg"), copied);
        // The save notice is still posted when one of the copies fails.
        assertNotification(Constants.saveNotificationId, Constants.saveChannelId, Constants.saveMessage);
    }
}
