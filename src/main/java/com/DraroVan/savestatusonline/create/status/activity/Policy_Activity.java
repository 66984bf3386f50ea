/*
 * Shows the privacy-policy layout under a toolbar whose title comes from a string resource, after
 * applying the shared night-mode flag. The system back key and the toolbar's home arrow both go
 * through onBackPressed.
 */
package com.DraroVan.savestatusonline.create.status.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MyApplication;

public class Policy_Activity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates in the chosen mode.
        if (MyApplication.getInstance().nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Unlike the About screen, this uses the action bar's own title instead of a separate
        // TextView.
        getSupportActionBar().setTitle(getResources().getString(R.string.policy_privacy));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow follows the same path as the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
