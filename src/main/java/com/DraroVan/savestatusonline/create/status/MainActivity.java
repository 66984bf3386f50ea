/*
 * The main screen: a tabbed pager, a navigation drawer, a banner ad and a guarded exit. On Android
 * M and later the pager is built only once storage write permission is held, either straight away
 * or from onRequestPermissionsResult; if the user denies it, the activity closes. Back first
 * closes the drawer. Otherwise it shows a rate prompt until the user taps rate, and after that a
 * Yes/No exit confirmation. Every startActivity call made through this class sets the static
 * launchedExternally flag, which onResume uses to reapply MyApplication's night mode.
 */
package com.DraroVan.savestatusonline.create.status;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.status.ui.TabSelectedListener;
import app.status.data.Constants;
import app.status.data.StatusDatabase;
import app.status.model.ImageItem;
import app.status.saver.main.ui.pager.TabsPagerAdapter;
import app.util.StorageUtils;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.activity.Policy_Activity;
import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;
import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it is shared by every instance of this activity and is reassigned on each
     * onCreate.
     */
    public static ViewPager viewPager;
    public Activity activity = this;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public TabLayout tabLayout;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public PagerAdapter pagerAdapter;

    public Handler handler;

    public AdView adView;

    public RelativeLayout bannerLayout;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AlertDialog rateDialog;
    public Button rateButton;
    public TextView laterLink;
    public ImageView cancelIcon;

    @Override
    public void onBackPressed() {

        // With the drawer open, back only closes it and never reaches the exit dialogs.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else {


            ArrayList<ImageItem> composeImages = Constants.statusList;

            // The prompt state is kept in its own preferences file and is read again on every back
            // press.
            prefs = getSharedPreferences("RateusAppPrfs", MODE_PRIVATE);
            prefsEditor = prefs.edit();


            // The key stays empty until the rate button writes "rateus". The later and cancel
            // buttons write nothing, so the prompt returns on each later back press until rate is
            // tapped.
            if (prefs.getString("checkrateus", "").equals("")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(R.layout.custom_dialog_rateus);

                rateDialog = builder.create();
                rateDialog.setCancelable(true);
                rateDialog.setCanceledOnTouchOutside(false);
                // The custom layout's views are looked up only after show(), once the dialog's
                // content has been installed.
                if (!rateDialog.isShowing()) {
                    rateDialog.show();
                }

                // A transparent window background means only the custom layout's own background is
                // drawn.
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                rateButton = rateDialog.findViewById(R.id.btnrateus);
                laterLink = rateDialog.findViewById(R.id.btnlater);
                cancelIcon = rateDialog.findViewById(R.id.btn_dialog_cancel);

                rateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // commit() writes synchronously, so the choice is stored before the store
                        // is opened and the rate prompt is not shown again.
                        prefsEditor.putString("checkrateus", "rateus");
                        prefsEditor.commit();

                        StorageUtils.dismissDialog(rateDialog);


                        // This goes through the overridden startActivity, so it also sets
                        // launchedExternally. If no app handles the market scheme,
                        // ActivityNotFoundException leads to the same page opened as a web
                        // address.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // The store opens as a separate document task and is not kept in this
                        // app's back stack.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                    }
                });
                laterLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StorageUtils.dismissDialog(rateDialog);
                        // Later dismisses the prompt and also leaves the app. The cancel icon
                        // below only dismisses it and keeps the app open.
                        finish();
                    }
                });
                cancelIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StorageUtils.dismissDialog(rateDialog);
                    }
                });

            } else {

                // Once rate has been tapped, back asks for confirmation instead: Yes finishes the
                // activity and No only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title = getResources().getString(R.string.alert_Title_text);
                String message = getResources().getString(R.string.alert_Support_text);
                builder.setTitle(title);
                builder.setMessage(message);

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();   //close this activity
                    }
                };


                builder.setPositiveButton("Yes", onClickListener);
                DialogInterface.OnClickListener onClickListener3 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();  //close the dialog
                    }
                };

                builder.setNegativeButton("No", onClickListener3);
                // The dialog cannot be cancelled, so back presses and outside touches do nothing
                // and only Yes or No closes it.
                builder.setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set night mode if it is enabled (2 = night, 1 = day)
        if (MyApplication.getInstance().nightMode) {
            // The mode is set before setContentView, so the layout is inflated under the chosen
            // mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        }

        setContentView(R.layout.activity_main);
        // Created on the main thread, so setupViewPager's posted runnable runs later on that same
        // thread.
        handler = new Handler();

        StatusDatabase mHelper = new StatusDatabase(activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);


        toolbarTitle.setText(getResources().getString(R.string.app_name));


        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        // The tabs and pager are linked both ways: swiping the pager moves the selected tab, and
        // tab selections go to TabSelectedListener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Below M, permissions are granted at install time, so the pager is built directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean hasPermission2 = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (hasPermission2) {
                setupViewPager();
            } else {
                // ask for the storage permission
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 1 is the case handled in onRequestPermissionsResult.
                    validateRequestPermissionsRequestCode(1);
                    requestPermissions(permissions, 1);
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
            }

        } else {
            setupViewPager();
        }


        bannerLayout = findViewById(R.id.bannerlayout);
        adView = findViewById(R.id.adView);
        AdRequest.Builder builder1 = new AdRequest.Builder();
        builder1.addTestDevice("2F51EC306A49A85ABB1E58B048767F94");
        AdRequest adRequest = builder1.build();
        // The banner layout stays hidden until onAdLoaded() reports a loaded ad; a failed load is only
        // logged with its error code.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                String str = "GADS";
                StringBuilder sb = new StringBuilder();
                sb.append("Failed To Load Ad : ");
                sb.append(i);
                Log.d(str, sb.toString());
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // The layout stays hidden if the ad never loads.
                bannerLayout.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // There is no break, but it is the only case, so control falls to the super call whose
            // result is returned.
            case android.R.id.home:
                // open the drawer at the start edge
                drawerLayout.openDrawer(GravityCompat.START);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each entry opens its screen through the overridden startActivity, which sets
        // launchedExternally. Any item closes the drawer and returns true.
        switch (menuItem.getItemId()) {
            case R.id.nav_videos:
                startActivity(new Intent(activity, VIdeo_Class_Main.class));
                break;
            case R.id.nav_settings:
                startActivity(new Intent(activity, Setting_Screen_Activity.class));
                break;
            case R.id.nav_policy:
                startActivity(new Intent(activity, Policy_Activity.class));
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Set by every startActivity call from this class and cleared on the next onResume, so it is
     * true only when returning from a screen launched here.
     */
    public static boolean launchedExternally = false;

    @Override
    public void onResume() {
        super.onResume();


        //set night mode if it is enabled (2 = night, 1 = day)
        if (launchedExternally) {
            // This reapplies nightMode after a launched screen returns, so a change to
            // MyApplication's flag made while away takes effect here.
            if (MyApplication.getInstance().nightMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        launchedExternally = false;
    }

    /**
     * Builds the pager adapter on a later main-thread message. The adapter gets the current tab
     * count, so the tabs must already exist in the layout. This is called from onCreate when
     * permission is already held, or after it is granted.
     */
    public final void setupViewPager() {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                //update the adapter
                pagerAdapter = new TabsPagerAdapter(activity, getSupportFragmentManager(),
                        tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                // One page on each side of the current page is kept alive.
                viewPager.setOffscreenPageLimit(1);
            }
        };
        handler.post(mPendingRunnable);
        drawerLayout.closeDrawers(); //close navigation drawer
        invalidateOptionsMenu(); //refresh toolbar menu

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // On destroy, the shared image and video lists in Constants are persisted through
        // StorageUtils.
        StorageUtils.saveImageList(activity, Constants.statusList);
        StorageUtils.saveVideoList(activity, Constants.videoItems);
        StorageUtils.saveVideoList(activity, Constants.videoItems);
        StorageUtils.saveImageList(activity, Constants.statusList);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);



        // Set after the launch call returns; when the launch throws, as with the market intent
        // above, the flag is not set here.
        launchedExternally = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.Permissions_Acepted), Toast.LENGTH_LONG).show();
                    setupViewPager();
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.Permissions_Denied), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }
}
