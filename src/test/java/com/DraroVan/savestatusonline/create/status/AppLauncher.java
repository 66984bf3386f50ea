/*
 * Runs the app under Robolectric as the launcher would, printing what each screen shows instead of
 * asserting. It copies the sample files of stubs/statuses into the status folder, grants storage,
 * starts MainActivity, then walks every tab, printing the grid's item count and the names in the
 * matching list of Constants. Last it serves a feed on local port 8765, points the feed_url
 * preference at it, opens the drawer's videos entry and prints the online videos once they have
 * loaded.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import app.status.data.Constants;
import app.status.model.ImageItem;
import app.status.model.StatusFile;
import app.status.model.VideoItem;
import app.status.ui.listener.VideoData;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric as the launcher would and prints what the screen shows.
 * Not part of the default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = TestSupport.prepare();
        Constants.statusDir.mkdirs();
        // stubs/statuses must exist under the working directory; otherwise listFiles returns null
        // and the loop throws. REPLACE_EXISTING lets a rerun overwrite earlier copies.
        for (File sample : new File("stubs/statuses").listFiles()) {
            Files.copy(sample.toPath(), new File(Constants.statusDir, sample.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Granted after the files are in place and before MainActivity starts, so its first load
        // can read them.
        TestSupport.grantStorage();

        MainActivity activity = TestSupport.startMain();

        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
            // Switching the page and idling lets the tab's fragment create and fill its grid
            // before it is read.
            activity.viewPager.setCurrentItem(i);
            TestSupport.idle();
            // Tab 0 is images, 1 videos, any later one saved, matching the tab order of the pager.
            if (i == 0) {
                print(activity, R.id.gvimagelist);
                for (ImageItem item : Constants.statusList) System.out.println("  " + item.name);
            } else if (i == 1) {
                print(activity, R.id.gvvideolist);
                for (VideoItem item : Constants.videoItems) System.out.println("  " + item.name);
            } else {
                print(activity, R.id.gvsavedlist);
                for (StatusFile item : Constants.statusFiles) System.out.println("  " + item.fileName);
            }
        }

        // The drawer's online videos, from the feed of stubs/feed/ served on this machine.
        HttpServer server = TestSupport.serveFeed(8765);
        try {
            // commit() writes synchronously, so the preference is in place before the videos
            // screen reads it.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("feed_url", "http://127.0.0.1:8765/").commit();
            activity.navigationView.getMenu().performIdentifierAction(R.id.nav_videos, 0);
            // The intent the drawer item started is reused to build VIdeo_Class_Main.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            VIdeo_Class_Main list = Robolectric.buildActivity(VIdeo_Class_Main.class, intent).setup().get();
            // The list fills only after the feed has been fetched, so the test waits for it.
            TestSupport.await(() -> !list.statusList.isEmpty());
            System.out.println("Online videos: " + list.statusList.size());
            for (VideoData video : list.statusList) System.out.println("  " + video.name);
        } finally {
            // Stopped even when the drawer step or the wait throws, freeing port 8765 for the next
            // run.
            server.stop(0);
        }
    }

    private static void print(MainActivity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        // A grid that is missing or has no adapter yet counts as 0, and a count of 0 prints the no
        // media notice line.
        int count = grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
        System.out.println("  " + count + " item(s)" + (count == 0 ? ": the no media notice shows" : ":"));
    }
}
