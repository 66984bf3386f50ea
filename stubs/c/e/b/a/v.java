// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: PlaybackInfo.
package c.e.b.a;

import c.e.b.a.o0.q;

public class v {

    public final g0 timeline;
    public final q.a_2 periodId;
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public final int playbackState;

    public v(g0 timeline, Object manifest, q.a_2 periodId, long startPositionUs, long contentPositionUs,
             int playbackState, boolean isLoading, c.e.b.a.o0.y trackGroups, Object trackSelectorResult,
             q.a_2 loadingMediaPeriodId, long bufferedPositionUs, long totalBufferedDurationUs, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.playbackState = playbackState;
    }

    /** getDummyFirstMediaPeriodId(shuffleModeEnabled, window): the stand-in has one dummy period. */
    public q.a_2 d(boolean shuffleModeEnabled, g0.Window window) {
        return periodId;
    }
}
