/*
 * Pages full-screen through the shared Constants.statusList of status images, starting at an index
 * passed in the intent. As pages move, the download row is swapped for an already-saved row
 * depending on whether StatusDatabase has a record under the current item's name. The buttons copy
 * the image into app storage and record it, share it to one fixed package or through a chooser, or
 * offer it to "Set As" handlers. An interstitial ad is loaded only while the admob_ads1 preference
 * is empty. Showing it on exit stores that preference, so later visits skip loading it.
 */
package com.DraroVan.savestatusonline.create.status.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.status.ui.adapter.ImageViewerPagerAdapter;
import app.status.data.Constants;
import app.status.ui.data.DepthPageTransformer;
import app.status.data.StatusDatabase;
import app.status.ui.listener.ImageViewerCallbacks;
import app.status.model.ImageItem;
import app.util.StorageUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MyApplication;


import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageViewerPagerAdapter imagePagerAdapter;
    public ViewPager viewPager;
    /**
     * An index into Constants.statusList; the intent extra sets it, and onPageSelected keeps it in
     * step with the pager.
     */
    public int currentPosition = 0;
    /**
     * Re-read from the pager on each click and each page selection, so actions target the visible
     * image.
     */
    public ImageItem currentStatus;
    public Toolbar toolbar;
    public Button btnDelete;
    public Button btnProfile;
    public Button btnDownload;
    public Button btnSaveStatus;
    public LinearLayout llDownload;
    public StatusDatabase statusDatabase;
    public int clickedId = 0;
    public Button btnDownload1;
    public LinearLayout llDownload1;
    public String filePath;
    public Button btnShare;


    /**
     * Stays null when admob_ads1 is already set, so back navigation then just finishes.
     */
    public InterstitialAd interstitialAd;

    public SpotsDialog progressDialog;
    /**
     * The myPref file is also opened by SaveImageViewerActivity, which keeps its own key,
     * admob_ads3.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.getInstance().nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_view_image);

        progressDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keyed by status name; isSaved answers whether an item already has a saved copy.
        statusDatabase = new StatusDatabase(getApplicationContext());
        btnDownload = findViewById(R.id.btnDownload);
        btnDownload1 = findViewById(R.id.btnDownload1);
        // btnDownload1 sits in llDownload1, the row shown for items already saved, and tapping it
        // only shows a toast.
        btnDownload1.setOnClickListener(this);
        llDownload = findViewById(R.id.llDownload);
        llDownload1 = findViewById(R.id.llDownload1);

        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        btnProfile = findViewById(R.id.btnprofile);
        btnProfile.setOnClickListener(this);
        btnSaveStatus = findViewById(R.id.btnsavestatus);
        btnSaveStatus.setOnClickListener(this);

        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);


        // The extra is an index into the shared Constants.statusList; 0 is used when the caller
        // sends none.
        currentPosition = getIntent().getIntExtra(Constants.EXTRA_POSITION, 0);
        // If the index is out of range, get throws and the catch logs it; a null list closes the
        // screen before the pager is built.
        try {
            if (Constants.statusList != null){
                filePath = Constants.statusList.get(currentPosition).path;
                String finalStatusName = Constants.statusList.get(currentPosition).name;
            }else {
                Toast.makeText(getApplicationContext(), R.string.pic_not_available, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager = findViewById(R.id.pager);
        // The adapter wraps the same list object, so pager positions equal statusList indices,
        // which the listeners and onClick rely on.
        imagePagerAdapter = new ImageViewerPagerAdapter(this, Constants.statusList);

        viewPager.setAdapter(imagePagerAdapter);
        imagePagerAdapter.notifyDataSetChanged();
        // Called after setAdapter so the requested page exists; ViewPager clamps an index beyond
        // the item count.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setPageTransformer(true, new DepthPageTransformer(DepthPageTransformer.TransformType.DEPTH));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // onPageScrolled fires many times during a drag; checking getCurrentItem each time
                // keeps the visible row matched to the page the pager treats as current.
                if (statusDatabase.isSaved((Constants.statusList.get(ImageViewerActivity.this.viewPager.getCurrentItem())).name)) {
                    llDownload.setVisibility(View.GONE);
                    llDownload1.setVisibility(View.VISIBLE);
                } else {
                    llDownload1.setVisibility(View.GONE);
                    llDownload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the position and the current item in step with the page the user lands on.
                currentPosition = position;
                currentStatus = Constants.statusList.get(ImageViewerActivity.this.viewPager.getCurrentItem());

            }
        });


        // The same check runs once now, so the right row shows before any scroll callback arrives.
        if (statusDatabase.isSaved(Constants.statusList.get(ImageViewerActivity.this.viewPager.getCurrentItem()).name)) {
            llDownload.setVisibility(View.GONE);
            llDownload1.setVisibility(View.VISIBLE);
        } else {
            llDownload1.setVisibility(View.GONE);
            llDownload.setVisibility(View.VISIBLE);
        }


        btnDownload.setOnClickListener(this);

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // An empty value, the default, means the ad has not been shown yet; any stored value skips
        // loading.
        String get_showAd = prefs.getString("admob_ads1", "");

        if (get_showAd.equals(""))
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.full_image_screen_interstitials2));

            AdRequest.Builder builder = new AdRequest.Builder();
            // Registered test devices get test ads instead of live ones.
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("2F51EC306A49A85ABB1E58B048767F94");
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new ImageViewerCallbacks(ImageViewerActivity.this));
        }


    }

    @Override
    public void onBackPressed() {
        // With no loaded ad (none requested, still loading, or failed), back closes at once;
        // otherwise the ad path runs and the screen is not finished here.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            showInterstitialAd();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitialAd();
            } else {
                finish();
            }
            // Returning true consumes the home click so the superclass does not handle it too.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        clickedId = v.getId();
        currentStatus = (Constants.statusList.get(this.viewPager.getCurrentItem()));
        if (clickedId == R.id.btnDownload) {
            try {
                File sourceLocation = new File(currentStatus.path);


                // createOutputFile with prefix wa_img gives the destination; after the copy,
                // addSaved maps the status name to the copy's file name, which isSaved later
                // checks by name.
                File targetLocation = StorageUtils.createOutputFile("wa_img");
                StorageUtils.copyFile(sourceLocation, targetLocation);
                statusDatabase.addSaved(currentStatus.name, targetLocation.getName());
                Toast.makeText(getApplicationContext(), Constants.downloadedMessage, Toast.LENGTH_SHORT).show();
            } catch (IOException ex) {
                // On a copy failure the method returns before the rows switch, so the item still
                // shows as not downloaded.
                ex.printStackTrace();
                return;
            }
            // The rows are switched now to match the new saved state, without waiting for a
            // scroll.
            findViewById(R.id.llDownload).setVisibility(View.GONE);
            findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);
        }

        if (clickedId == R.id.btnsavestatus) {

            // The share goes straight to the one package in Constants.sharePackage, and only if
            // that package is installed; otherwise a toast appears.
            String finalPackage = Constants.sharePackage;
            if (StorageUtils.isPackageInstalled(this, finalPackage)) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);


                shareIntent.setType(Constants.shareMimeType);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_c) + Constants.appLink);
                // getShareUri turns the file into a URI that the receiving app can open.
                shareIntent.putExtra(Intent.EXTRA_STREAM, StorageUtils.getShareUri(this, new File(currentStatus.path)));

                shareIntent.setPackage(finalPackage);

                startActivity(shareIntent);
            } else {
                Toast.makeText(this, Constants.notInstalledMessage, Toast.LENGTH_SHORT).show();
            }
        }
        if (clickedId == R.id.btnShare) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType(Constants.shareMimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, StorageUtils.getShareUri(this, new File(currentStatus.path)));

            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_c) + Constants.appLink);

            // The chooser lets any ACTION_SEND handler receive the image and text.
            startActivity(Intent.createChooser(shareIntent, Constants.chooserTitle));

        }
        if (clickedId == R.id.btnprofile) {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            // ATTACH_DATA is the "use as" action; the FileProvider authority string must match the
            // provider the app declares.
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.DraroVan.savestatusonline.create.provider", new File(currentStatus.path)), "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            // The flag lets the chosen app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
        }

        if (clickedId == R.id.btnDownload1) {

            Toast.makeText(getApplicationContext(), R.string.aready_downlod, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Shows the progress dialog for one second, then dismisses it, shows the ad and stores
     * admob_ads1, so onCreate skips loading next time. isLoaded is checked again because this
     * public method runs the whole sequence on its own.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {

            progressDialog.show();

            // The Handler binds to the calling thread's looper, the main thread here, so the
            // delayed code can touch the UI.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StorageUtils.dismissDialog(progressDialog);
                    interstitialAd.show();

                    prefsEditor.putString("admob_ads1", "ads1");
                    // commit writes the flag synchronously, before the method returns.
                    prefsEditor.commit();
                }
            }, 1000);
        }
    }

}
