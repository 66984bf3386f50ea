/*
 * Pages through the entries of Constants.statusFiles that are not flagged isSaved. Those entries
 * are copied into a local ImageItem list, and the inner adapter renders them with Glide into
 * zoomable PhotoViews. Share, share-to-package and "Set As" act on the visible page. Delete
 * removes the file, the list entry and any database record, and closes the screen once the list is
 * empty. An interstitial is loaded only while the admob_ads3 preference is empty, and showing it
 * on exit stores that preference.
 */
package com.DraroVan.savestatusonline.create.status.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.status.data.Constants;
import app.status.ui.data.DepthPageTransformer;
import app.status.data.StatusDatabase;
import app.status.ui.listener.SaveImageViewerCallbacks;
import app.status.model.ImageItem;
import app.status.model.StatusFile;
import app.util.StorageUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MyApplication;

import com.github.chrisbanes.photoview.PhotoView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;

public class SaveImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    public ImagePagerAdapter imagePagerAdapter;
    public ViewPager viewPager;
    public int currentPosition = 0;
    public ImageItem currentStatus;
    public Toolbar toolbar;
    public Button btnDelete;
    public StatusDatabase statusDatabase;
    public int clickedId = 0;
    public LinearLayout llDelete;
    /**
     * Backs the adapter; pager positions index this list, not Constants.statusFiles.
     */
    public ArrayList<ImageItem> statuses = new ArrayList();
    public Button btnShare;
    public Button btnSaveStatus;
    public Button btnProfile;

    public InterstitialAd interstitialAd;

    public SpotsDialog progressDialog;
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
        setContentView(R.layout.activity_view_image1);

        progressDialog = new SpotsDialog(this, getString(R.string.showing_ads), R.style.Custom);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusDatabase = new StatusDatabase(getApplicationContext());
        llDelete = findViewById(R.id.llDelete);
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        btnProfile = findViewById(R.id.btnprofile);
        btnProfile.setOnClickListener(this);
        btnSaveStatus = findViewById(R.id.btnsavestatus);
        btnSaveStatus.setOnClickListener(this);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        // The index applies to the filtered list: with statusFiles [A flagged isSaved, B, C],
        // statuses is [B, C], so position 1 shows C.
        currentPosition = getIntent().getIntExtra(Constants.EXTRA_POSITION, 0);

        viewPager = findViewById(R.id.pager);
        // This new list replaces the one from the field initializer before the adapter is built.
        statuses = new ArrayList();
        for (int i = 0; i < Constants.statusFiles.size(); i++) {
            if (!Constants.statusFiles.get(i).isSaved) {
                StatusFile statusFile = Constants.statusFiles.get(i);
                ImageItem imageItem = new ImageItem();
                imageItem.path = statusFile.filePath;
                imageItem.name = statusFile.fileName;
                statuses.add(imageItem);
            }
        }
        // The adapter reads statuses on each call, so removals appear after notifyDataSetChanged.
        imagePagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imagePagerAdapter);

        viewPager.setCurrentItem(currentPosition);
        viewPager.setPageTransformer(true, new DepthPageTransformer(DepthPageTransformer.TransformType.DEPTH));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // The delete row is made visible on any scroll.
                llDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentStatus = statuses.get(viewPager.getCurrentItem());
            }
        });

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // An empty value means this screen's ad has not been shown yet; any stored value skips
        // loading.
        String get_showAd = prefs.getString("admob_ads3", "");

        if (get_showAd.equals(""))
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.full_save_screen_interstitials));

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("2F51EC306A49A85ABB1E58B048767F94");
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new SaveImageViewerCallbacks(SaveImageViewerActivity.this));
        }



    }

    @Override
    public void onBackPressed() {
        // With no loaded ad, back closes at once; otherwise the ad path runs and this method does
        // not finish the screen.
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        String finalPackage;
        clickedId = v.getId();
        // Captured before any delete. Delete clears the record of the item it removes, since
        // removing the last page selects another page, which moves currentStatus.
        currentStatus = statuses.get(viewPager.getCurrentItem());

        if (clickedId == R.id.btnsavestatus) {

            finalPackage = Constants.sharePackage;
            // The share goes only to the installed package in Constants.sharePackage; otherwise a
            // toast appears.
            if (StorageUtils.isPackageInstalled(this, finalPackage)) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType(Constants.shareMimeType);

                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_c) + Constants.appLink);

                shareIntent.putExtra(Intent.EXTRA_STREAM, StorageUtils.getShareUri(this, new File(this.currentStatus.path)));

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
            // ATTACH_DATA is the "use as" action; the FileProvider URI, with the read-grant flag
            // below, lets the chosen app open the file.
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.DraroVan.savestatusonline.create.provider", new File(currentStatus.path)), "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Set As"), 200);

        }


        if (clickedId == R.id.btnDelete) {
            try {
                currentPosition = viewPager.getCurrentItem();
                // The file is deleted first; if deleteFile throws, the catch skips the remaining
                // steps and the entry stays in the list.
                StorageUtils.deleteFile(new File(statuses.get(currentPosition).path));
                ImageItem removed = statuses.remove(currentPosition);
                // Run right after the removal so the pager's count matches statuses before any
                // other step.
                imagePagerAdapter.notifyDataSetChanged();
                // The record is looked up by the removed item's name and deleted only if present.
                if (statusDatabase.contains(removed.name)) {
                    statusDatabase.deleteStatus(removed.name);
                }
                // With nothing left to show, the screen closes.
                if (statuses.size() <= 0) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup parentView, int position) {
            // Inflated without a root, then added to parentView by hand and returned as the page
            // key.
            View imageLayout = LayoutInflater.from(SaveImageViewerActivity.this).inflate(R.layout.imageview_row, null);

            PhotoView imageView = imageLayout.findViewById(R.id.imgDisplay);

            // Glide loads the file path asynchronously into the PhotoView.
            Glide.with(parentView.getContext())
                    .load(statuses.get(position).path)
                    .into(imageView);


            parentView.addView(imageLayout);
            // Returning the View itself as the key lets isViewFromObject compare by identity.
            return imageLayout;

        }

        @Override
        public void destroyItem(ViewGroup parentView, int position, Object view) {
            // Removes the same view that instantiateItem added.
            parentView.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View object, Object view) {
            return object == view;
        }

        @Override
        public int getCount() {
            return statuses.size();
        }

        @Override
        public int getItemPosition(Object item) {
            // The pager passes in the page views from instantiateItem, which are never in
            // statuses, so this returns POSITION_NONE for every page and all pages are rebuilt
            // after notifyDataSetChanged.
            if (statuses.contains(item)) {
                return statuses.indexOf(item);
            }
            return POSITION_NONE;
        }
    }


    /**
     * Shows the progress dialog for one second on the main-thread Handler, then dismisses it,
     * shows the ad and commits admob_ads3, so later onCreate calls skip loading.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {

            progressDialog.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StorageUtils.dismissDialog(progressDialog);
                    interstitialAd.show();

                    prefsEditor.putString("admob_ads3", "ads3");
                    prefsEditor.commit();
                }
            }, 1000);
        }

    }
}
