// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: SimpleExoPlayer.
// It plays nothing; it remembers what Player2 hands it so a test can read it back.
package c.e.b.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import c.e.b.a.i0.j;
import c.e.b.a.o0.q;
import c.e.b.a.q0.c_2;
import c.e.b.a.s0.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class f0 implements y {

    /** The ExoPlayerImpl this player wraps. */
    public l c_4;
    /** Event handler on the player's looper. */
    public Handler d;
    /** The bandwidth meter given to the constructor. */
    public f_2 l;
    /** The analytics collector. */
    public c.e.b.a.h0.a_2 m;
    /** The audio focus manager; it has no AudioManager here. */
    public j n;
    /** The video surface (never set by the stand-in). */
    public Surface o;
    /** Whether the player created the surface. */
    public boolean p;
    /** The media source Player2 attached, null after release. */
    public q w;
    /** The current subtitle cues. */
    public List<Object> x = Collections.emptyList();

    // What the stand-in was given, for tests.
    public final List<y.a_2> listeners = new ArrayList<>();
    public boolean playWhenReady;
    public int windowIndex;
    public long positionMs;
    /** The address of the media source the internal player was asked to prepare. */
    public Uri uri;
    /** Set when the internal player takes the release message. */
    public boolean released;

    public f0(Context context, i renderersFactory, c_2 trackSelector, g loadControl, Object drmSessionManager,
              f_2 bandwidthMeter, c.e.b.a.h0.a_2.a_3 analyticsCollectorFactory, Looper looper) {
        this.l = bandwidthMeter;
        this.m = new c.e.b.a.h0.a_2();
        this.n = new j();
        this.d = new Handler(looper);
        this.c_4 = new l(this, looper);
    }

    /** verifyApplicationThread: nothing to check here. */
    public void i() {
    }

    /** removeSurfaceCallbacks: there are none. */
    public void d() {
    }

    /** updatePlayWhenReady(playWhenReady, playerCommand). */
    public void h(boolean playWhenReady, int playerCommand) {
        this.playWhenReady = playWhenReady && playerCommand != -1;
    }

    /** getPlayWhenReady. */
    public boolean q0() {
        return playWhenReady;
    }

    /** setPlayWhenReady. */
    public void j0(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** seekTo(windowIndex, positionMs). */
    public void o0(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    /** addListener. */
    public void u0(y.a_2 listener) {
        listeners.add(listener);
    }

    /** removeListener. */
    public void z0(y.a_2 listener) {
        listeners.remove(listener);
    }

    /** getCurrentPosition: nothing plays, so it stays where it was put. */
    public long D0() {
        return positionMs;
    }

    /** getCurrentWindowIndex. */
    public int A0() {
        return windowIndex;
    }
}
