/*
 * Checks Setting_Screen_Activity under Robolectric: the night-mode switch, the two scheduling
 * checkboxes, the grid-column dialog, navigation back to MainActivity and the ad banner. Each test
 * opens the screen through open, which builds it and then idles so that any recreate requested by
 * night mode runs before views are read. Tests then click controls and inspect the MyPref
 * booleans, the shadow AlarmManager's scheduled alarms, notifications and started intents. Opening
 * a second instance checks that what the first one stored is read back.
 */
package com.DraroVan.savestatusonline.create.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.StorageUtils;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;
import com.DraroVan.savestatusonline.create.status.receiver.AlarmReceiver;
import com.DraroVan.savestatusonline.create.status.receiver.SaveStatusReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Application app;
    AlarmManager alarms;
    NotificationManager notes;

    @Before
    public void setUp() {
        app = TestSupport.prepare();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    Setting_Screen_Activity open(Intent intent) {
        ActivityController<Setting_Screen_Activity> c = Robolectric.buildActivity(Setting_Screen_Activity.class, intent).setup();
        // Without this idle, a recreate queued by a night-mode change would still be pending when
        // the test reads views.
        TestSupport.idle(); // runs the recreate a night-mode change asks for
        return c.get();
    }

    Setting_Screen_Activity open() {
        return open(new Intent(app, Setting_Screen_Activity.class));
    }

    String receiverOf(ScheduledAlarm alarm) {
        // The receiver an alarm fires is the component of the intent saved in its PendingIntent.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    boolean stored(String key) {
        // Reads the booleans "checked" and "checked_autosave" from MyPref; an absent key counts as
        // false.
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void nightModeToggleStoresAndRestartsInThatMode() {
        Setting_Screen_Activity settings = open();
        assertFalse(settings.chknightmode.isChecked());

        settings.chknightmode.performClick();

        // The choice is stored in the default preferences and on the application instance, and the
        // screen finishes and restarts itself without animation.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NIGHT_MODE", false));
        assertTrue(MyApplication.getInstance().nightMode);
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Setting_Screen_Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        // Opening from the restart intent applies night mode as the default and shows the switch
        // checked.
        Setting_Screen_Activity again = open(restart);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(again.chknightmode.isChecked());
    }

    @Test
    public void statusAlertsScheduleNotifyRestoreAndCancel() {
        Setting_Screen_Activity settings = open();
        assertFalse(settings.llchkbox.isChecked());
        // Turning alerts on stores the flag, schedules one RTC_WAKEUP alarm repeating every 10 ×
        // 1000 = 10000 ms to AlarmReceiver, and posts ongoing notification 0 on status_channel.
        settings.llchkbox.performClick();

        assertTrue(stored("checked"));
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmReceiver.class.getName(), receiverOf(scheduled.get(0)));
        assertEquals(10 * 1000, scheduled.get(0).getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        Notification n = shadowOf(notes).getNotification(0);
        assertEquals("status_channel", n.getChannelId());
        assertEquals(app.getColor(R.color.colorPrimary), n.color);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(notes.getNotificationChannel("status_channel"));

        // opening the screen again shows the stored state and schedules nothing more
        Setting_Screen_Activity again = open();
        assertTrue(again.llchkbox.isChecked());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Turning alerts off clears the flag, cancels the alarm and removes every notification.
        again.llchkbox.performClick();
        assertFalse(stored("checked"));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
    }

    @Test
    public void autoSaveSchedulesSaveStatusReceiverAndCancelsIt() {
        Setting_Screen_Activity settings = open();
        // Auto-save has its own flag, alarm and notification, aimed at SaveStatusReceiver instead
        // of AlarmReceiver.
        settings.chkautosave.performClick();

        assertTrue(stored("checked_autosave"));
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(SaveStatusReceiver.class.getName(), receiverOf(scheduled.get(0)));
        assertEquals(1, shadowOf(notes).getAllNotifications().size());

        Setting_Screen_Activity again = open();
        assertTrue(again.chkautosave.isChecked());
        // The two checkboxes are stored under separate keys, so turning on auto-save leaves alerts
        // off.
        assertFalse(again.llchkbox.isChecked());
        again.chkautosave.performClick();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
        assertFalse(stored("checked_autosave"));
    }

    @Test
    public void gridColumnDialogStoresTheLabelAndTheTabsUseIt() {
        Setting_Screen_Activity settings = open();
        // No label is shown before any choice is stored.
        assertEquals("", settings.txtSecondThumbnail.getText().toString());
        settings.llthumbnail.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // -1 means no radio button is checked when nothing has been stored yet.
        assertEquals(-1, ((RadioGroup) dialog.findViewById(R.id.rbTgroup)).getCheckedRadioButtonId());
        // Each choice stores its own text as the label, shows it on the screen and closes the
        // dialog, so the last one (rbt4) is what remains stored.
        for (int id : new int[]{R.id.rbt2, R.id.rbt3, R.id.rbt4}) {
            String text = ((TextView) dialog.findViewById(id)).getText().toString();
            dialog.findViewById(id).performClick();
            assertEquals(text, StorageUtils.getPreference(app, "gridColumn"));
            assertEquals(text, settings.txtSecondThumbnail.getText().toString());
            assertFalse(dialog.isShowing());
        }
        // This matches the text of rbt4, the last button clicked in the loop.
        String label = "4 in portrait(6 in landscape)";

        // the dialog opens again with the stored label checked; Cancel closes it and keeps the choice
        Setting_Screen_Activity again = open();
        assertEquals(label, again.txtSecondThumbnail.getText().toString());
        again.llthumbnail.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The dialog marks the stored label as checked.
        assertEquals(R.id.rbt4, ((RadioGroup) second.findViewById(R.id.rbTgroup)).getCheckedRadioButtonId());
        second.findViewById(R.id.txtCancel).performClick();
        assertFalse(second.isShowing());
        assertEquals(label, StorageUtils.getPreference(app, "gridColumn"));

        TestSupport.grantStorage();
        // The tabs read the same label, so MainActivity's image grid shows 4 columns in portrait.
        MainActivity main = TestSupport.startMain();
        assertEquals(4, ((GridView) main.findViewById(R.id.gvimagelist)).getNumColumns());
    }

    @Test
    public void backAndArrowOpenMainAndClearTheTask() {
        // way 0 presses back and way 1 selects the home arrow; both must start MainActivity and
        // finish the settings screen.
        for (int way = 0; way < 2; way++) {
            Setting_Screen_Activity settings = open();
            if (way == 0) settings.onBackPressed();
            else assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            Intent main = shadowOf(settings).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(settings.isFinishing());
        }
    }

    @Test
    public void bannerStaysHiddenAndTheFailureIsLogged() {
        Setting_Screen_Activity settings = open();
        // The ad fails to load in tests, so the banner stays GONE and its failure count reaches 1.
        assertEquals(View.GONE, settings.adView.getVisibility());
        assertEquals(1, settings.adView.failedCount);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GADS")) {
            // The failure is logged under tag GADS together with its error code.
            logged |= item.msg.equals("Failed To Load Ad : 2");
        }
        assertTrue(logged);
        // The toolbar shows a single text, the title "Settings".
        assertEquals(Arrays.asList("Settings"), TestSupport.shownTexts(settings.findViewById(R.id.toolbar), new ArrayList<>()));
    }
}
