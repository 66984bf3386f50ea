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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.status.ui.TabSelectedListener;
import app.status.saver.main.ui.data.Constants;
import app.status.saver.main.ui.data.StatusDatabase;
import app.status.saver.main.ui.model.ImageItem;
import app.status.saver.main.ui.pager.TabsPagerAdapter;

import b.b.c.g;
import b.b.c.h;
import b.b.c.j;

import c.e.b.b.a.c_2;
import c.e.b.b.a.e_2;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.utils.CustomViewPager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Main screen: hosts the status tabs, the navigation drawer and a banner ad, and asks for a rating
 * or an exit confirmation on back.
 */
public class MainActivity extends h implements NavigationView.a_2 {

    public static CustomViewPager viewPager;
    public Activity activity = this;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public TabLayout tabLayout;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public b.z.a.a_2 pagerAdapter;

    public Handler handler;

    public AdView adView;

    public RelativeLayout bannerLayout;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public b.b.c.g rateDialog;
    public Button rateButton;
    public TextView laterLink;
    public ImageView cancelIcon;

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press first, so back closes the drawer instead of
        // prompting to leave.
        if (drawerLayout.l(navigationView)) {
            drawerLayout.c(false);
        } else {


            ArrayList<ImageItem> composeImages = Constants.imageItems;

            prefs = getSharedPreferences("RateusAppPrfs", MODE_PRIVATE);
            prefsEditor = prefs.edit();


            // An empty "checkrateus" means the rate button has never been pressed, so the rating
            // dialog shows on every back press until it is.
            if (prefs.getString("checkrateus", "").equals("")) {

                b.b.c.g.a_2 builder = new b.b.c.g.a_2(this);
                AlertController.b_2 params = builder.a;

                params.o = R.layout.custom_dialog_rateus;
                rateDialog = builder.a();
                // Cancelable, but not on an outside touch, so only the back key or the dialog's
                // own controls close it.
                rateDialog.setCancelable(true);
                rateDialog.setCanceledOnTouchOutside(false);
                if (!rateDialog.isShowing()) {
                    rateDialog.show();
                }

                // Set after show(), because the window only carries the custom layout once the
                // dialog has been created.
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                // These views exist only after show() has inflated custom_dialog_rateus; looked up
                // earlier they would be null.
                rateButton = rateDialog.findViewById(R.id.btnrateus);
                laterLink = rateDialog.findViewById(R.id.btnlater);
                cancelIcon = rateDialog.findViewById(R.id.btn_dialog_cancel);

                rateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stored before opening the store, so later back presses show the exit
                        // dialog instead of the rating dialog.
                        prefsEditor.putString("checkrateus", "rateus");
                        prefsEditor.commit();

                        b.r.b_2.j(rateDialog);


                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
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
                        b.r.b_2.j(rateDialog);
                        // "Later" closes the dialog and leaves the screen, while the cancel icon
                        // only closes the dialog.
                        finish();
                    }
                });
                cancelIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.r.b_2.j(rateDialog);
                    }
                });

            } else {

                b.b.c.g.a_2 builder = new b.b.c.g.a_2(activity);
                String title = getResources().getString(R.string.alert_Title_text);
                String message = getResources().getString(R.string.alert_Support_text);
                builder.a.d = title;
                AlertController.b_2 params = builder.a;
                params.f = message;

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();   //close this activity
                    }
                };


                params.g = "Yes";
                params.h = onClickListener;
                DialogInterface.OnClickListener onClickListener3 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();  //close the dialog
                    }
                };

                params.i = "No";
                params.j = onClickListener3;
                // Not cancelable, so the user must answer Yes (finish) or No (dismiss).
                params.k = false;

                g dialog = builder.a();
                dialog.show();
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set night mode if it is enabled (2 = night, 1 = day)
        if (MyApplication.getInstance().nightMode) {
            // Set before setContentView so the layout is inflated with the chosen theme.
            j.y(2);

        } else {
            j.y(1);

        }

        setContentView(R.layout.activity_main);
        handler = new Handler();

        StatusDatabase mHelper = new StatusDatabase(activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        v(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        b.b.c.a_2 actionBar = r();
        actionBar.n(R.drawable.ic_drawer);
        actionBar.m(true);


        toolbarTitle.setText(getResources().getString(R.string.app_name));


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        viewPager.b(new TabLayout.h(tabLayout));
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
        // Guarded so the listener is never added to the tab layout twice.
        if (!tabLayout.H.contains(tabSelectedListener)) {
            tabLayout.H.add(tabSelectedListener);
        }

        // From API 23 storage access is granted at runtime; the tabs are built only once the
        // permission is held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean hasPermission2 = (b.i.c.a_2.a(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (hasPermission2) {
                setupViewPager();
            } else {
                // ask for the storage permission
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The request code 1 is the one onRequestPermissionsResult checks.
                    p(1);
                    requestPermissions(permissions, 1);
                } else {
                    new Handler(Looper.getMainLooper()).post(new b.i.b.a_2(permissions, this, 1));
                }
            }

        } else {
            setupViewPager();
        }


        bannerLayout = (RelativeLayout) findViewById(R.id.bannerlayout);
        adView = (AdView) findViewById(R.id.adView);
        e_2.a_2 builder1 = new e_2.a_2();
        builder1.a.d.add("2FA563C9E10FE8EF6035CBC7B0EBBC99");
        e_2 adRequest = new e_2(builder1);
        // The banner layout stays hidden until y() reports a loaded ad; a failed load is only
        // logged with its error code.
        adView.a(adRequest);
        adView.setAdListener(new c_2() {
            @Override
            public void C() {
            }

            @Override
            public void m() {
            }

            @Override
            public void o(int i) {
                String str = "GADS";
                StringBuilder sb = new StringBuilder();
                sb.append("Failed To Load Ad : ");
                sb.append(i);
                Log.d(str, sb.toString());
            }

            @Override
            public void w() {

            }

            @Override
            public void y() {
                bannerLayout.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                // open the drawer at the start edge
                View drawerView = drawerLayout.d(8388611);
                if (drawerView == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity "
                            + DrawerLayout.i(8388611));
                }
                drawerLayout.o(drawerView, true);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Set by every startActivity call and cleared on the next onResume, so the night mode is
     * applied again only after returning from a launched activity.
     */
    public static boolean launchedExternally = false;

    @Override
    public void onResume() {
        super.onResume();


        //set night mode if it is enabled (2 = night, 1 = day)
        if (launchedExternally) {
            if (MyApplication.getInstance().nightMode) {
                j.y(2);

            } else {
                j.y(1);
            }
        }
        launchedExternally = false;
    }

    public final void setupViewPager() {
        // The adapter is posted to the handler and so attaches after the current pass, not inside
        // onCreate or the permission callback.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                //update the adapter
                pagerAdapter = new TabsPagerAdapter(activity, l(),
                        tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                // Keeps one page on each side of the current tab alive.
                viewPager.setOffscreenPageLimit(1);
            }
        };
        handler.post(mPendingRunnable);
        drawerLayout.c(false); //close navigation drawer
        invalidateOptionsMenu(); //refresh toolbar menu

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saves the shared item lists when the screen is destroyed.
        b.r.b_2.M(activity, Constants.imageItems);
        b.r.b_2.K(activity, Constants.items);
        b.r.b_2.L(activity, Constants.items);
        b.r.b_2.N(activity, Constants.imageItems);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);



        // The flag is raised after the launch, including the store intents from the rating dialog.
        launchedExternally = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array counts as a refusal; without the permission the screen
                // closes.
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
