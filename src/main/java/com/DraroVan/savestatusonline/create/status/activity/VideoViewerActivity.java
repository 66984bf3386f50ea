/*
 * Full-screen player for one video status. It opens either for a saved file, with path and name
 * taken from extras, or for the entry in Constants.videoItems at the given position. onCreate
 * resolves the file, starts playback and asks StatusDatabase which of three button rows to show:
 * delete for saved files, a separate row for entries already recorded, or download. Clicks copy
 * and record the file, delete it, share it through a chooser, or send it straight to
 * Constants.sharePackage. Leaving through back or the toolbar arrow goes through showAdAndExit
 * while an interstitial is loaded, and a stored flag stops the ad from being loaded again once it
 * has been shown.
 */
package com.DraroVan.savestatusonline.create.status.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.status.data.StatusDatabase;
import app.status.data.Constants;
import app.status.ui.listener.VideoViewerCallbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MyApplication;

import dmax.dialog.SpotsDialog;

import app.util.StorageUtils;

import java.io.File;
import java.io.IOException;

public class VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {

    public Button btnDownload;
    public Button btnDownload1;
    public Button btnDelete;
    public Toolbar toolbar;
    public Button btnShare;
    public Activity activity = this;
    /**
     * Index into Constants.statusFiles or Constants.videoItems, depending on EXTRA_IS_SAVED; used
     * again in onClick to build the download target name.
     */
    public int position = 0;
    /**
     * Holds the id of the last clicked view, written before any branch runs.
     */
    public int btnID = 0;
    public String filePath;
    public String fileName;
    public StatusDatabase dbHelper;
    public LinearLayout llDownload, llDelete, llDownload1;
    public Button btn_saveStatus;
    public VideoView videoView;

    public MediaController mediaController;
    public InterstitialAd interstitialAd;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public SpotsDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MyApplication.getInstance().nightMode){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_view_status1);
        dbHelper = new StatusDatabase(getApplicationContext());
        // Shown for the one-second pause before the interstitial in showAdAndExit.
        progressDialog=new SpotsDialog(this,"Showing ADS...",R.style.Custom);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        llDownload = findViewById(R.id.llDownload);
        llDelete = findViewById(R.id.lldelete);
        llDownload1 = findViewById(R.id.llDownload1);
        btnDownload = findViewById(R.id.btnDownload);
        btnDelete = findViewById(R.id.btndelete);
        btn_saveStatus = findViewById(R.id.btnsavestatus);

        btn_saveStatus.setOnClickListener(this);

        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        btnDownload1 = findViewById(R.id.btnDownload1);
        btnDownload1.setOnClickListener(this);

        activity = VideoViewerActivity.this;
        // Callers must pass extras. position indexes Constants.statusFiles when EXTRA_IS_SAVED
        // is true, and Constants.videoItems otherwise.
        position = getIntent().getExtras().getInt(Constants.EXTRA_POSITION, 0);

        videoView = findViewById(R.id.playVidioView);

        mediaController = new MediaController(this);
        mediaController.setPadding(0, 0, 0, 120);

        // In saved mode a missing path or name extra leaves the field null.
        if (getIntent().getBooleanExtra(Constants.EXTRA_IS_SAVED, false)) {
            if (getIntent().getStringExtra(Constants.EXTRA_FILE_PATH) != null) {
                filePath = getIntent().getStringExtra(Constants.EXTRA_FILE_PATH);
            }
            if (getIntent().getStringExtra(Constants.EXTRA_FILE_NAME) != null) {
                fileName = getIntent().getStringExtra(Constants.EXTRA_FILE_NAME);
            }
        } else {
            try {
                // A null videoItems list ends the screen at once; return keeps the rest of setup
                // from running. Any other exception here, such as an out-of-range position, is
                // only printed and setup continues.
                if (Constants.videoItems != null) {
                    filePath = Constants.videoItems.get(position).path;
                    fileName = Constants.videoItems.get(position).name;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.video_not_available, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btnDownload.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // This local shadows the field but finds the same view id, so both name one VideoView;
        // showAdAndExit pauses it through the field.
        final VideoView videoView = findViewById(R.id.playVidioView);
        final DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // The view is sized to the full display in pixels, for example 1080 by 1920 on a screen of
        // that size.
        params.width=dm.widthPixels;
        params.height = dm.heightPixels ;
        params.leftMargin=0;
        videoView.setLayoutParams(params);
        final MediaController mediacontroller =new MediaController(activity);
        // The controller is anchored to the video view and drives it as its media player.
        mediacontroller.setAnchorView(videoView);
        mediacontroller.setMediaPlayer(videoView);
        videoView.setMediaController(mediacontroller);
        // Keeps the display awake while this view is on screen.
        videoView.setKeepScreenOn(true);
        videoView.setVideoPath(filePath);
        videoView.start();
        videoView.canPause();
        videoView.isPlaying ();
        videoView.requestFocus();


        // The saved-state lookup uses the statusFiles entry's fileName in saved mode and the
        // videoItems entry's name otherwise.
        boolean isDownloaded = getIntent().getBooleanExtra(Constants.EXTRA_IS_SAVED, false) ? dbHelper.isSaved(Constants.statusFiles.get(position).fileName) : dbHelper.isSaved(Constants.videoItems.get(position).name);
        // The three rows are mutually exclusive. Saved mode always shows delete, whatever
        // isDownloaded is; otherwise the database result picks between the already-recorded row
        // and the download row.
        if (getIntent().getBooleanExtra(Constants.EXTRA_IS_SAVED, false)) {
            llDownload.setVisibility(View.GONE);
            llDownload1.setVisibility(View.GONE);
            llDelete.setVisibility(View.VISIBLE);
        } else if (isDownloaded) {
            llDownload.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
            llDownload1.setVisibility(View.VISIBLE);
        } else {
            llDownload1.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
            llDownload.setVisibility(View.VISIBLE);
        }

        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        preferencesEditor=preferences.edit();

        // The interstitial is only loaded until it has been shown once
        if (preferences.getString("admob_ads2","").equals(""))
        {

            // Only reached while the flag is empty, so once the ad has been shown interstitialAd
            // stays null, and back or home then simply finish.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.full_video_screen_interstitials));
            final AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("2F0113FBD1EF20B8CD98B7EC0CF911F7").build();
            interstitialAd.loadAd(adRequest2);
            interstitialAd.setAdListener(new VideoViewerCallbacks(VideoViewerActivity.this));

        }
    }

    @Override
    public void onBackPressed() {

        // The ad is shown only if it has finished loading; otherwise the screen closes straight
        // away.
        if(interstitialAd!=null&& interstitialAd.isLoaded())
        {
            showAdAndExit();
        }
        else{
            finish();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Same rule as onBackPressed, so the arrow and the system back button behave alike.
            if(interstitialAd!=null&& interstitialAd.isLoaded())
            {
                showAdAndExit();
            }
            else{
                finish();
            }


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        btnID = id;
        // The share URI is built from filePath for every click, before the branch for the clicked
        // button is chosen.
        Parcelable sharableUri = StorageUtils.getShareUri(VideoViewerActivity.this, new File(filePath));
        if (id == R.id.btnDownload) {
            try {
                File sourceFile = new File(filePath);

                // The target name comes from the path of the same list entry that supplied
                // filePath, passed through buildFileName before getOutputFile places it.
                String targetFileName = getIntent().getBooleanExtra(Constants.EXTRA_IS_SAVED, false) ? new File(Constants.statusFiles.get(position).filePath).getName() : new File(Constants.videoItems.get(position).path).getName();
                File targetFile = StorageUtils.getOutputFile("wa_video", StorageUtils.buildFileName(targetFileName));

                StorageUtils.copyFile(sourceFile, targetFile);
                // Records the source name with the copy's name; the database is only updated after
                // the copy succeeds.
                dbHelper.addSaved(sourceFile.getName(), targetFile.getName());
                Toast.makeText(getApplicationContext(), Constants.downloadedMessage, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed copy the toast and the button switch below are skipped, so the
                // download row stays visible.
                return;
            }
            // After a successful copy the screen moves to the same state as the isDownloaded case
            // in onCreate.
            findViewById(R.id.llDownload).setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
            findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);
        }

        if (id == R.id.btnsavestatus) {

            // Sends the file directly to the configured package only when it is installed. The
            // read-URI grant lets that app open the shared file.
            if (StorageUtils.isPackageInstalled(this, Constants.sharePackage)) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.setPackage(Constants.sharePackage);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, sharableUri);
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, Constants.notInstalledMessage, Toast.LENGTH_SHORT).show();
            }
        }
        if (id == R.id.btndelete) {
            File sourceFile = new File(filePath);
            // The file is deleted first. The database row is removed, under the source file's
            // name, only when fileName is recorded; onBackPressed then leaves, possibly through
            // the interstitial.
            StorageUtils.deleteFile(new File(filePath));
            if (dbHelper.contains(fileName)) {
                dbHelper.deleteStatus(sourceFile.getName());
            }
            onBackPressed();

        }
        if (id == R.id.btnShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // A generic share: every app that accepts the MIME type is offered through a chooser
            // titled Constants.chooserTitle.
            shareIntent.setType(Constants.shareMimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, sharableUri);
            startActivity(Intent.createChooser(shareIntent, Constants.chooserTitle));

        }
    }


    /**
     * Checks again that the ad is loaded, since callers may reach here directly. It pauses
     * playback and shows the progress dialog, then after 1000 ms dismisses it, shows the
     * interstitial and stores admob_ads2. commit writes the flag synchronously, so the next
     * onCreate sees it as non-empty and skips loading the ad.
     */
    public void showAdAndExit()
    {
        if(interstitialAd!=null&& interstitialAd.isLoaded()) {
            progressDialog.show();
            videoView.pause();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StorageUtils.dismissDialog(progressDialog);
                    interstitialAd.show();
                    preferencesEditor.putString("admob_ads2","ads2");
                    preferencesEditor.commit();

                }

            }, 1000);
        }
    }
}
