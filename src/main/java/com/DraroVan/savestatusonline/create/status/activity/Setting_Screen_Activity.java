/*
 * Settings screen that restores and saves three switches and a grid-column choice. onCreate
 * applies the stored night flag before inflating, restores the checkboxes before any listener is
 * attached, and then builds two broadcast PendingIntents, one for each receiver. The status-check
 * and auto-save checkboxes schedule or cancel their own repeating alarm. Both share the single
 * notification that showStatusNotification posts, and each removes it only when the other checkbox
 * is off. The night-mode switch stores its flag and relaunches the screen; the thumbnail row opens
 * a dialog whose radio buttons are wired to separate listener classes.
 */
package com.DraroVan.savestatusonline.create.status.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import app.status.ui.listener.GridColumnSelectListener;
import app.status.ui.listener.GridColumnApplyListener;
import app.status.ui.listener.GridColumnConfirmListener;
import app.status.ui.listener.SettingsDialogDismissListener;

import app.status.data.Constants;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MainActivity;
import com.DraroVan.savestatusonline.create.status.MyApplication;
import com.DraroVan.savestatusonline.create.status.receiver.AlarmReceiver;
import com.DraroVan.savestatusonline.create.status.receiver.SaveStatusReceiver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import app.util.StorageUtils;
import android.preference.PreferenceManager;

public class Setting_Screen_Activity extends AppCompatActivity implements View.OnClickListener{
    public LinearLayout llthumbnail,llabout;
    public CheckBox chknightmode,llchkbox,chkautosave;
    public TextView txtSecondThumbnail;
    /**
     * Targets AlarmReceiver; assigned near the end of onCreate and used by the status-check
     * checkbox to start and cancel its alarm.
     */
    public PendingIntent pendingIntent;
    /**
     * Targets SaveStatusReceiver; the auto-save checkbox's alarm handle, kept apart from
     * pendingIntent so each toggle cancels only its own alarm.
     */
    public PendingIntent pendingIntent2;
    /**
     * Context handed to preference helpers and notification code from inside the anonymous
     * listeners, where this would mean the listener.
     */
    public Activity activity = this;
    public AdView adView;

    /**
     * Posts the ongoing status notification under id 0, the same id both toggles share. From
     * Android O a channel must exist before posting, and creating it again with the same id is
     * harmless.
     */
    public static void showStatusNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription(Constants.channelDescription);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, Constants.CHANNEL_ID);

        notificationBuilder.setSmallIcon(R.drawable.ic_statussaver);
        notificationBuilder.setContentTitle("Statuses");
        notificationBuilder.setContentText("You will be notified when there is a new status available");
        // The accent colour is the theme's colorPrimary, read through getThemeColor.
        notificationBuilder.setColor(getThemeColor(context));
        // Ongoing stops the user from swiping it away; auto-cancel still removes it when it is
        // tapped, and the tap opens MainActivity.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent for
        // MainActivity instead of adding another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        mNotificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Reads colorPrimary from the context's current theme. The TypedValue is fresh, so no extra
     * style is layered over the theme, and an unresolved attribute gives the default colour 0. The
     * array is recycled after the single read and must not be used afterwards.
     */
    public static int getThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[]{R.attr.colorPrimary};
        TypedArray array = context.obtainStyledAttributes(typedValue.data, attribute);
        int color = array.getColor(0, 0);

        array.recycle();
        return color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The night mode must be set before setContentView so the layout inflates with the
        // matching resources.
        if(MyApplication.getInstance().nightMode){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_setting_screen);

        llthumbnail = findViewById(R.id.llthumbnail);
        llabout = findViewById(R.id.llabout);
        chknightmode = findViewById(R.id.chknightmode);
        llchkbox = findViewById(R.id.llchkbox);
        chkautosave = findViewById(R.id.chkautosave);

        llthumbnail.setOnClickListener(this);
        llabout.setOnClickListener(this);
        txtSecondThumbnail = findViewById(R.id.txtSecondThumbnail);
        // Shows the stored grid-column label, the same string the thumbnail dialog matches to
        // preselect a radio button.
        txtSecondThumbnail.setText(StorageUtils.getPreference(activity, "gridColumn"));

        // Both checkboxes are restored before their listeners are attached, so restoring a checked
        // state does not reschedule alarms or repost the notification.
        Boolean checkBox = activity.getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("checked", false);
        llchkbox.setChecked(checkBox);

        Boolean checkBoxauto = activity.getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("checked_autosave", false);
        chkautosave.setChecked(checkBoxauto);

        // The night checkbox follows the delegate mode set just above. It is checked before its
        // listener exists, which avoids an endless restart.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            chknightmode.setChecked(true);
        }

        chknightmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                MyApplication application = MyApplication.getInstance();
                // Updates the in-memory flag that each screen reads in onCreate and saves it under
                // NIGHT_MODE in the default preferences so it outlasts the process.
                application.nightMode = isChecked;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
                editor.putBoolean("NIGHT_MODE", isChecked);
                editor.apply();

                // Restart this screen so the new night mode takes effect
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The same intent is started again after finish(); with FLAG_ACTIVITY_NO_ANIMATION
                // the relaunch looks like an in-place refresh that picks up the new mode.
                finish();

                startActivity(intent);


            }
        });


        llchkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // The first trigger is now, then the alarm repeats about every 10 seconds (10
                    // * 1000 ms). Inexact lets the system shift deliveries, and RTC_WAKEUP wakes
                    // the device for them.
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                            10 * 1000, pendingIntent);
                    // Saved under the key that onCreate reads back, so the checkbox state survives
                    // a reopen.
                    StorageUtils.putBoolean(activity, "checked", isChecked);
                    showStatusNotification(activity);

                } else {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // cancel removes only alarms whose intent matches pendingIntent, the
                    // AlarmReceiver one, so the auto-save alarm keeps running.
                    alarmManager.cancel(pendingIntent);
                    StorageUtils.putBoolean(activity, "checked", isChecked);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Id 0 is the one notification both toggles share, so it stays while auto-save
                    // is on.
                    if (!chkautosave.isChecked()) {
                        mNotificationManager.cancel(0);
                    }
                }

            }
        });

        chkautosave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // Mirrors the status-check branch but schedules SaveStatusReceiver through
                    // pendingIntent2, on the same 10-second inexact schedule.
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                            10 * 1000, pendingIntent2);
                    StorageUtils.putBoolean(activity, "checked_autosave", isChecked);
                    showStatusNotification(activity);

                } else {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent2);
                    StorageUtils.putBoolean(activity, "checked_autosave", isChecked);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Same shared-notification rule as the status-check checkbox: id 0 stays while
                    // that checkbox is still on.
                    if (!llchkbox.isChecked()) {
                        mNotificationManager.cancel(0);
                    }
                }

            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow is handled in onOptionsItemSelected, which routes it to onBackPressed.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(Constants.TOOLBAR_TITLE);


        // The listeners above refer to these fields, but they only fire on user taps after
        // onCreate returns, so both PendingIntents are set by then.
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

        Intent autosave = new Intent(this, SaveStatusReceiver.class);
        pendingIntent2 = PendingIntent.getBroadcast(this, 0, autosave, 0);

        adView = findViewById(R.id.adView);

        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("2F0113FBD1EF20B8CD98B7EC0CF911F7").build();
        // The banner is requested at once. It is made visible only in onAdLoaded; a failure is
        // only logged.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Only the numeric error code is logged, and the banner's visibility is left as it
                // was.
                Log.d("GADS", "Failed To Load Ad : " + i);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always lands on a new MainActivity. finishAffinity then closes this screen and the
        // activities below it in the task that share its affinity.
        Intent intent = new Intent(Setting_Screen_Activity.this, MainActivity.class);
        startActivity(intent);
        finishAffinity();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar arrow takes the same path as the system back button.
        if (id == android.R.id.home) {

           onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llabout:
                Intent intent = new Intent(activity, About_Screen_Activity.class);
                startActivity(intent);
                break;

            case R.id.llthumbnail:
                final Dialog dialog = new Dialog(activity, R.style.Custom_Dialog);
                dialog.setContentView(R.layout.set_thumbnail_dialog);
                dialog.show();
                final RadioGroup radioGroup = dialog.findViewById(R.id.rbTgroup);
                // Preselects the radio button whose label matches the stored value. A value that
                // matches none of the three labels leaves the group unchecked.
                String whichRadio = StorageUtils.getPreference(activity, "gridColumn");
                switch (whichRadio) {
                    case "3 in portrait(5 in landscape)":
                        radioGroup.check(R.id.rbt3);
                        break;
                    case "2 in portrait(4 in landscape)":
                        radioGroup.check(R.id.rbt2);
                        break;
                    case "4 in portrait(6 in landscape)":
                        radioGroup.check(R.id.rbt4);
                        break;
                }

                // Each radio button and the cancel text get their own listener, each given this
                // activity and the dialog (and, for the radio buttons, the group), so the choice
                // and dismissal are handled outside this class.
                dialog.findViewById(R.id.rbt2).setOnClickListener(new GridColumnSelectListener(this, radioGroup, dialog));

                dialog.findViewById(R.id.rbt3).setOnClickListener(new GridColumnApplyListener(this, radioGroup, dialog));

                dialog.findViewById(R.id.rbt4).setOnClickListener(new GridColumnConfirmListener(this, radioGroup, dialog));

                dialog.findViewById(R.id.txtCancel).setOnClickListener(new SettingsDialogDismissListener(this, dialog));

                break;
        }
    }

}
