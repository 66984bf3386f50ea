// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: ExoPlayerImpl.
package c.e.b.a;

import android.os.Handler;
import android.os.Looper;

import c.e.b.a.o0.q;

public class l {

    /** Timeline.Window (from BasePlayer). */
    public g0.Window a = new g0.Window();
    /** The empty TrackSelectorResult. */
    public Object b = new Object();
    /** Event handler. */
    public Handler e;
    /** The internal player. */
    public m f;
    /** shuffleModeEnabled. */
    public boolean n;
    /** pendingOperationAcks. */
    public int o;
    /** hasPendingPrepare. */
    public boolean p;
    /** The current PlaybackInfo, idle (1) at first. */
    public v s;
    /** maskingWindowIndex, maskingPeriodIndex, maskingWindowPositionMs. */
    public int t;
    public int u;
    public long v_2;

    public l(f0 owner, Looper looper) {
        this.e = new Handler(looper);
        this.f = new m(owner, looper);
        q.a_2 periodId = new q.a_2(new Object());
        this.s = new v(g0.a, null, periodId, 0L, -9223372036854775807L, 1, false, c.e.b.a.o0.y.e, b, periodId, 0L, 0L, 0L);
    }

    /** updatePlaybackInfo: the stand-in only keeps the new info. */
    public void g(v playbackInfo, boolean internalSource, int positionDiscontinuityReason, int timelineChangeReason,
                  boolean seekProcessed, boolean playWhenReadyChanged) {
        this.s = playbackInfo;
    }
}
