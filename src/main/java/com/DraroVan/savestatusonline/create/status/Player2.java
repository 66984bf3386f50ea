/*
 * Plays one video described by the serializable "videoData" extra and wires download,
 * Facebook-share and WhatsApp-share buttons to the same intent. playVideo builds a fresh player,
 * attaches a StateLogger and restores windowIndex, playbackPosition and playWhenReady. It prefers
 * a file of the same name in the public Downloads folder over the remote URL. releasePlayer saves
 * those three fields, tears the player down and sets player to null. Release happens in onPause or
 * onDestroy depending on how z.a compares with 23, onResume rebuilds the player when it is null,
 * and onNewIntent releases and replays for a new video.
 */
package com.DraroVan.savestatusonline.create.status;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.status.ui.DownloadClickListener;
import app.status.ui.ShareToWhatsappListener;
import app.status.ui.ShareVideoListener;
import app.status.ui.listener.VideoData;

import androidx.appcompat.app.AppCompatActivity;

import c.e.b.a.f0;
import c.e.b.a.g;
import c.e.b.a.g0;
import c.e.b.a.i0.j;
import c.e.b.a.l;
import c.e.b.a.m;
import c.e.b.a.n;
import c.e.b.a.o0.y;
import c.e.b.a.q0.c_2;
import c.e.b.a.s0.f_2;
import c.e.b.a.s0.k;
import c.e.b.a.s0.o;
import c.e.b.a.s0.q;
import c.e.b.a.t0.z;
import c.e.b.a.v;

import com.DraroVan.savestatusonline.create.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Player2 extends AppCompatActivity {

    public SimpleExoPlayerView playerView;
    public StateLogger playerListener;

    /**
     * These three fields carry playback state from releasePlayer to the next playVideo. The first
     * playback starts with index 0, position 0 and playWhenReady true.
     */
    public int windowIndex;
    public long playbackPosition;
    public boolean playWhenReady = true;

    public ImageButton downloadButton;

    public ImageButton facebookButton;
    public ImageButton whatsappButton;

    public FrameLayout frameLayout;

    public f0 player;
    public c_2 trackSelector;
    public f_2 bandwidthMeter;
    public k.a_2 dataSourceFactory;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        Intent intent = getIntent();


        playerListener = new StateLogger();

        ProgressBar progressBar = this.findViewById(R.id.progressBar);
        ImageView fullScreenOp = this.findViewById(R.id.fullScreenOp);
        frameLayout = this.findViewById(R.id.frameLayout);

        // playVideo uses bandwidthMeter and dataSourceFactory, so both must be set before it is
        // called.
        bandwidthMeter = new o();
        dataSourceFactory = new q(getApplicationContext(), z.n(getApplication(), "mediaPlayerSample"));

        playerView = findViewById(R.id.image_view_article_image);

        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        downloadButton = findViewById(R.id.image_button_download);
        facebookButton = findViewById(R.id.image_button_share_fb);
        whatsappButton = findViewById(R.id.image_button_share_whatsapp);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        playerListener = new StateLogger();


        bandwidthMeter = new o();
        dataSourceFactory = new q(getApplicationContext(), z.n(getApplication(), "mediaPlayerSample"));

        playVideo(intent);

        downloadButton.setOnClickListener(new DownloadClickListener(this,intent));
        facebookButton.setOnClickListener(new ShareVideoListener(this, intent));
        whatsappButton.setOnClickListener(new ShareToWhatsappListener(this, intent));

    }

    public final void playVideo(Intent intent){
        // The intent must carry extras holding a "videoData" entry; otherwise this line throws a
        // NullPointerException.
        VideoData videoData = (VideoData) intent.getExtras().getSerializable("videoData");
        playerView.requestFocus();

        TextView titleView = this.findViewById(R.id.videoTitle);
        TextView descriptionView = this.findViewById(R.id.videoDesc);


        titleView.setText(videoData.name);
        descriptionView.setText(videoData.thumbnailUrl);

        Uri mp4VideoUri = Uri.parse(videoData.url);

        //--------------------------------------------------------------
        // Initialize Basic Configuration for Exoplayer MediaPlayer
        //--------------------------------------------------------------

        // 1. Create a default TrackSelector
        //---------------------------------
        c.e.b.a.q0.a_2.a_3 videoTrackSelectionFactory = new c.e.b.a.q0.a_2.a_3(bandwidthMeter);
        trackSelector = new c_2(videoTrackSelectionFactory);

        // 2. Create a default LoadControl
        g loadControl = new g();

        // 3. Create the player
        //----------------------

        c.e.b.a.i renderersFactory = new c.e.b.a.i(this);

        int i = z.a;
        Looper myLooper = Looper.myLooper();

        // If the calling thread has no looper, the main looper is used instead.
        Looper looper = myLooper != null ? myLooper : Looper.getMainLooper();

        c.e.b.a.h0.a_2.a_3 analyticsFactory = new c.e.b.a.h0.a_2.a_3();

        // shared bandwidth meter, created on first use
        f_2 sharedBandwidthMeter;
        // The shared object lives in a static field. It is created once under the class lock, so
        // two callers cannot both create it, and it is then reused by every player built here.
        synchronized (b.r.b_2.class) {
            if (b.r.b_2.a == null) {
                b.r.b_2.a = new o.b_2().a();
            }
            sharedBandwidthMeter = b.r.b_2.a;
        }
        this.player = new f0(this, renderersFactory, trackSelector, loadControl, null, sharedBandwidthMeter, analyticsFactory, looper);


        //--------------------------------------------------------------

        // Register event listener
        player.u0(playerListener);

        // Bind the player to the view.
        playerView.setPlayer(player);

        // Restore the saved playback state of the video
        player.j0(playWhenReady);
        // These are the values saved by releasePlayer, or the field defaults on the first run.
        player.o0(windowIndex, playbackPosition);

        c.e.b.a.o0.k mediaSource;

        c.e.b.a.l0.e_2 eventListener = new c.e.b.a.l0.e_2();

        String fileUrl = videoData.url;
        // The name is the text after the last '/', so "a/b/clip.mp4" gives "clip.mp4". A URL with
        // no '/' gives the whole string, because -1 + 1 is 0.
        String filename = fileUrl.substring(fileUrl.lastIndexOf('/')+1);

        mediaSource = new c.e.b.a.o0.o(mp4VideoUri, dataSourceFactory,
                eventListener,
                null,
                null);

        //check if the video is already downloaded or not
        File downloadedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filename);
        // Only existence is checked. When a same-named file exists in Downloads it replaces the
        // remote source, and the remote one is never used.
        if (downloadedFile.exists()) {
            mediaSource = new c.e.b.a.o0.o(Uri.parse(downloadedFile.getPath()), dataSourceFactory,
                    eventListener,
                    null,
                    null);
        }

        // prepare the player with the media source
        f0 exoPlayer = this.player;
        exoPlayer.i();
        c.e.b.a.o0.q previousSource = exoPlayer.w;
        // Any earlier source is detached first, and its entries are removed by iterating a copy of
        // the list, so changes made to that list inside the loop don't disturb the iteration.
        if (previousSource != null) {
            previousSource.e(exoPlayer.m);
            c.e.b.a.h0.a_2 analyticsCollector = exoPlayer.m;
            for (c.e.b.a.h0.a_2.b_2 periodInfo : new ArrayList<>(analyticsCollector.e.a)) {
                analyticsCollector.s(periodInfo.c, periodInfo.a);
            }
        }
        exoPlayer.w = mediaSource;
        mediaSource.g(exoPlayer.d, exoPlayer.m);
        j audioFocusManager = exoPlayer.n;
        boolean currentPlayWhenReady = exoPlayer.q0();
        int playerCommand;
        // The command is -1 only when audioFocusManager.a is set and playWhenReady is false. For
        // example, with a set and playWhenReady true, a(true) runs when d is non-zero and the
        // command is 1; with no a, it is always 1.
        if (audioFocusManager.a != null) {
            if (!currentPlayWhenReady) {
                playerCommand = -1;
            } else {
                if (audioFocusManager.d != 0) {
                    audioFocusManager.a(true);
                }
                playerCommand = 1;
            }
        } else {
            playerCommand = 1;
        }
        exoPlayer.h(exoPlayer.q0(), playerCommand);
        l exoPlayerImpl = exoPlayer.c_4;
        // The counters are reset, and the new playback info starts at position 0 with state 2,
        // which StateLogger logs as buffering.
        exoPlayerImpl.t = 0;
        exoPlayerImpl.u = 0;
        exoPlayerImpl.v_2 = 0L;
        c.e.b.a.o0.q.a_2 periodId = exoPlayerImpl.s.d(exoPlayerImpl.n, exoPlayerImpl.a);
        v playbackInfo = new v(g0.a, null, periodId, 0L, -9223372036854775807L, 2, false, y.e,
                exoPlayerImpl.b, periodId, 0L, 0L, 0L);
        exoPlayerImpl.p = true;
        exoPlayerImpl.o++;
        exoPlayerImpl.f.h.a.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
        exoPlayerImpl.g(playbackInfo, false, 4, 1, false, false);


        playerView.c();
    }


    public class StateLogger extends c.e.b.a.y.a_2 {
        /**
         * Builds a label for the state code: 1 to 4 get fixed labels and any other value is logged
         * as unknown, followed by the playWhenReady flag.
         */
        @Override
        public void e(boolean playWhenReady, int state) {
            String string = "changed state to ";

            switch (state) {
                case 2:
                    string += "ExoPlayer.STATE_BUFFERING -";
                    break;
                case 4:
                    string += "ExoPlayer.STATE_ENDED     -";
                    break;
                case 1:
                    string += "ExoPlayer.STATE_IDLE      -";
                    break;

                // This state is mostly the one you'll see when playing a file.
                case 3:
                    string += "ExoPlayer.STATE_READY     -";
                    break;

                default:
                    string += "UNKNOWN_STATE             -";
                    break;
            }

            Log.d("jordan:", string + " playWhenReady: " + playWhenReady);
        }

    }

    public final void releasePlayer() {
        if (player != null) {
            // State is read before teardown, so the next playVideo resumes at the same window,
            // position and play flag.
            playbackPosition = player.D0();
            playWhenReady = player.q0();
            windowIndex = player.A0();

            // The listener is removed first, so teardown raises no state callbacks through it.
            player.z0(playerListener);
            f0 exoPlayer = this.player;
            j audioFocusManager = exoPlayer.n;
            if (audioFocusManager.a != null) {
                audioFocusManager.a(true);
            }
            l exoPlayerImpl = exoPlayer.c_4;
            StringBuilder sb = new StringBuilder();
            sb.append("Release ");
            sb.append(Integer.toHexString(System.identityHashCode(exoPlayerImpl)));
            sb.append(" [");
            sb.append("ExoPlayerLib/2.9.6");
            sb.append("] [");
            sb.append(z.e);
            sb.append("] [");
            String registeredModules;
            synchronized (n.class) {
                registeredModules = n.b;
            }
            sb.append(registeredModules);
            sb.append("]");
            Log.i("ExoPlayerImpl", sb.toString());
            m internalPlayer = exoPlayerImpl.f;
            // Message 7 is sent, then the thread waits on internalPlayer until its x flag is true.
            // An interrupt during the wait does not end the loop; it is recorded and the thread's
            // interrupt status is restored afterwards.
            synchronized (internalPlayer) {
                if (!internalPlayer.x) {
                    internalPlayer.h.c(7);
                    boolean interrupted = false;
                    while (!internalPlayer.x) {
                        try {
                            internalPlayer.wait();
                        } catch (InterruptedException unused) {
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            exoPlayerImpl.e.removeCallbacksAndMessages(null);
            exoPlayer.d();
            Surface surface = exoPlayer.o;
            // The surface is released only when p is set, but the reference is cleared in both
            // cases.
            if (surface != null) {
                if (exoPlayer.p) {
                    surface.release();
                }
                exoPlayer.o = null;
            }
            c.e.b.a.o0.q mediaSource = exoPlayer.w;
            if (mediaSource != null) {
                mediaSource.e(exoPlayer.m);
                exoPlayer.w = null;
            }
            exoPlayer.l.b(exoPlayer.m);
            exoPlayer.x = Collections.emptyList();

            // A null player marks it as released, so a second call does nothing and onResume knows
            // to rebuild.
            player = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and lower onPause released the player; it is built again for the same video.
        if (player == null) {
            playVideo(getIntent());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each player is released by exactly one of onPause or onDestroy, chosen by the same
        // comparison with 23.
        if (z.a <= 23) {
            releasePlayer();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (z.a > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new video arriving in the running activity gets a fresh data source, and playVideo
        // builds another player once the old one is released.
        setIntent(intent);
        releasePlayer();
        bandwidthMeter = new o();
        dataSourceFactory = new q(getApplicationContext(), z.n(getApplication(), "mediaPlayerSample"));

        playVideo(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts like back.
        if (menuItem.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

}
