/*
 * Screen that fetches a JSON video feed and lists it vertically in a RecyclerView. onCreate builds
 * the adapter on statusList before anything is requested, then picks a language-specific feed file
 * and sends one GET through a private Volley queue. The success and error listener classes each
 * receive this activity to handle the response.
 */
package com.DraroVan.savestatusonline.create.status.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.ui.listener.VideoData;
import app.status.ui.listener.VideoListSuccessListener;
import app.status.ui.listener.VideoListErrorListener;
import com.status.saver.main.ui.adapter.VideoAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.JsonObjectRequest;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VIdeo_Class_Main extends AppCompatActivity {
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public List<VideoData> statusList;
    public RequestQueue mRequestQueue;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MyApplication.getInstance().nightMode){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_video_class_main);

        statusList = new ArrayList<>();
        recyclerView = findViewById(R.id.videoList);
        // Vertical and not reversed, so items appear in feed order from the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        adapter = new VideoAdapter(VIdeo_Class_Main.this,statusList);
        recyclerView.setAdapter(adapter);

        String url;

        // Language code of the device's default locale, for example "en".
        String languageToLoad  = Locale.getDefault().getLanguage().toString();


        if (languageToLoad=="ar") {
            // The URL is the stored feed_url preference, or the built-in base when it is unset,
            // followed by a per-language file name such as en_json.json.
            url = PreferenceManager.getDefaultSharedPreferences(this).getString("feed_url", "https://statusfeed.example/Lang_status_down/") + "ar_json.json";
        }
        else
        {
            url = PreferenceManager.getDefaultSharedPreferences(this).getString("feed_url", "https://statusfeed.example/Lang_status_down/") + "en_json.json";
        }
        HurlStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);

        // This queue is private to the screen, with a disk cache under cacheDir/volley. start()
        // launches the dispatchers that process added requests; onDestroy stops them.
        DiskBasedCache cache = new DiskBasedCache(new File(getCacheDir(), "volley"));
        mRequestQueue = new RequestQueue(cache, network);
        mRequestQueue.start();

        // A null request body makes this a plain GET; the parsed JSON object goes to
        // VideoListSuccessListener and failures to VideoListErrorListener.
        JsonObjectRequest videoRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new VideoListSuccessListener(this), new VideoListErrorListener(this));

        mRequestQueue.add(videoRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the app-wide night flag each time the screen comes back, in case it changed
        // while another screen was in front.
        if(MyApplication.getInstance().nightMode){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }
}
