/*
 * Shows the About screen: it applies the app-wide night-mode flag, inflates the layout, sets up a
 * toolbar with a back arrow and a fixed title, shows the installed version name, and wires an
 * update button to this app's store page. The night-mode flag is read again in onResume, so a
 * change made elsewhere while this screen was paused applies on return. The toolbar's home item
 * goes back through onBackPressed.
 */
package com.DraroVan.savestatusonline.create.status.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MyApplication;

public class About_Screen_Activity extends AppCompatActivity
{
    public Button updateBtn;
    public TextView versionText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout inflates in the chosen mode; MyApplication's
        // nightMode is shared state that the other activities here also read.
        if (MyApplication.getInstance().nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.layout_activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the layout's own toolbar_title TextView shows the
        // text instead.
        actionBar.setDisplayShowTitleEnabled(false);
        TextView mTitle = findViewById(R.id.toolbar_title);
        mTitle.setText("About Us");


        updateBtn = findViewById(R.id.btnupdate);
        versionText = findViewById(R.id.txtVersion);

        updateBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it;
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                gotoPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try
                {
                    startActivity(gotoPlayStore);
                } catch (ActivityNotFoundException e)
                {
                    // With no app handling market: URIs, startActivity throws
                    // ActivityNotFoundException, so the same page is opened by web URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + getPackageName())));
                }            }
        });

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try
        {
            // Flags 0 asks only for basic package info, which is enough for versionName.
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String version = info.versionName;
        // For a versionName of 1.2 the label reads "V 1.2".
        versionText.setText("V " + version);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-applied on every return to the screen, not only at creation.
        if (MyApplication.getInstance().nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's home arrow behaves like the system back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
