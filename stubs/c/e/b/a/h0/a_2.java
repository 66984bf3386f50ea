// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: AnalyticsCollector.
package c.e.b.a.h0;

import c.e.b.a.o0.q;

import java.util.ArrayList;

public class a_2 {

    /** The media period queue tracker. */
    public final MediaPeriodQueueTracker e = new MediaPeriodQueueTracker();

    /** onMediaPeriodReleased(windowIndex, mediaPeriodId). */
    public void s(int windowIndex, q.a_2 mediaPeriodId) {
    }

    /** Stand-in for AnalyticsCollector.Factory. */
    public static class a_3 {

        public a_3() {
        }
    }

    /** Stand-in for MediaPeriodInfo. */
    public static class b_2 {

        /** The media period id. */
        public q.a_2 a;
        /** The window index. */
        public int c;
    }

    /** Stand-in for MediaPeriodQueueTracker; nothing plays, so its queue stays empty. */
    public static class MediaPeriodQueueTracker {

        public final ArrayList<b_2> a = new ArrayList<>();
    }
}
