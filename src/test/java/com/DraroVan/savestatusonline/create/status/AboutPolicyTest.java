/*
 * Robolectric tests of the about and privacy policy screens. Each test starts from
 * TestSupport.prepare(), and the about screen is reached as a user would reach it: the settings
 * screen's about row is clicked and the intent that click started is launched. The tests check the
 * toolbar titles, the version text and the opening words of the policy text, that back and the
 * home arrow each finish a screen, and that the update button prefers a store app link and falls
 * back to a web page.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.About_Screen_Activity;
import com.DraroVan.savestatusonline.create.status.activity.Policy_Activity;
import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutPolicyTest {

    /**
     * Set afresh before each test by setUp.
     */
    Application app;

    @Before
    public void setUp() {
        app = TestSupport.prepare();
    }

    /**
     * Also checks that the about row targets About_Screen_Activity, then builds the screen from
     * that very intent.
     */
    About_Screen_Activity openAbout() {
        Setting_Screen_Activity settings = Robolectric.buildActivity(Setting_Screen_Activity.class,
                new Intent(app, Setting_Screen_Activity.class)).setup().get();
        settings.llabout.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(About_Screen_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(About_Screen_Activity.class, intent).setup().get();
    }

    /**
     * Registers a made-up activity as able to view uri, so an ACTION_VIEW intent for it resolves
     * while activity checking is on.
     */
    void handles(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.handler";
        info.activityInfo.name = "some.handler.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void aboutShowsVersionAndBackAndArrowCloseIt() {
        About_Screen_Activity about = openAbout();
        assertEquals("V 1.0", about.versionText.getText().toString());
        assertEquals(Arrays.asList("About Us"), TestSupport.shownTexts(about.findViewById(R.id.toolbar), new ArrayList<>()));
        // Back and the home arrow are checked on two separate instances, since the first is
        // already finishing.
        about.onBackPressed();
        assertTrue(about.isFinishing());

        About_Screen_Activity other = openAbout();
        // A RoboMenuItem with android.R.id.home is handed to onOptionsItemSelected as the tap on
        // the up arrow.
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    @Test
    public void updateOpensTheStoreAppOrElseTheWebPage() {
        String market = "market://details?id=" + app.getPackageName();
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        // With checking on, starting an intent that no activity resolves throws; only the web link
        // resolves at first, so the click must fall back to it.
        shadowOf(app).checkActivities(true);
        handles(web);
        About_Screen_Activity about = openAbout();
        about.updateBtn.performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(web, opened.getDataString());

        // Once the market link resolves too, the same button must pick it and set
        // FLAG_ACTIVITY_NO_HISTORY.
        handles(market);
        about.updateBtn.performClick();
        opened = shadowOf(about).getNextStartedActivity();
        assertEquals(market, opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        // getNextStartedActivity removes what it returns, so null here means the second click
        // started the market link alone.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void policyShowsTheTextUnderItsTitleAndBackAndArrowCloseIt() {
        Policy_Activity page = Robolectric.buildActivity(Policy_Activity.class, new Intent(app, Policy_Activity.class)).setup().get();
        assertEquals(Arrays.asList("Privacy Policy"), TestSupport.shownTexts(page.findViewById(R.id.toolbar), new ArrayList<>()));
        // Relies on layout order: the toolbar's parent holds the scrolling container as child 1,
        // whose first child is the policy TextView.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) page.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("This app reads the statuses"));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        Policy_Activity other = Robolectric.buildActivity(Policy_Activity.class, new Intent(app, Policy_Activity.class)).setup().get();
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }
}
