package com.DraroVan.savestatusonline.create.status;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import app.status.data.Constants;
import app.status.model.ImageItem;
import app.status.model.StatusFile;
import app.status.model.VideoItem;

import com.DraroVan.savestatusonline.create.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: runs the app under Robolectric as the launcher would and prints what the screen shows.
 * Not part of the default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        Constants.statusDir.mkdirs();
        for (File sample : new File("stubs/statuses").listFiles()) {
            Files.copy(sample.toPath(), new File(Constants.statusDir, sample.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
            activity.viewPager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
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
    }

    private static void print(MainActivity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        int count = grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
        System.out.println("  " + count + " item(s)" + (count == 0 ? ": the no media notice shows" : ":"));
    }
}
