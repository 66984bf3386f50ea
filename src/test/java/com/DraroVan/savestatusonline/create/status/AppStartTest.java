/*
 * Checks the first screen after launch with two status images present: three tabs, a grid holding
 * both images with b.png first, and a toolbar showing only "Status Saver".
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import app.status.data.Constants;

import com.DraroVan.savestatusonline.create.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.prepare();
        // Storage is granted before each test so the status folder can be read on start.
        TestSupport.grantStorage();
    }

    @Test
    public void launcherShowsThreeTabsAndTheStatusImages() throws Exception {
        // b.png, made with 2000 rather than 1000, is expected at the head of Constants.statusList.
        TestSupport.file(Constants.statusDir, "a.jpg", 1000);
        TestSupport.file(Constants.statusDir, "b.png", 2000);

        MainActivity activity = TestSupport.startMain();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        GridView grid = activity.findViewById(R.id.gvimagelist);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("b.png", Constants.statusList.get(0).name);
        assertEquals(Arrays.asList("Status Saver"), TestSupport.shownTexts(activity.toolbar, new ArrayList<>()));
    }
}
