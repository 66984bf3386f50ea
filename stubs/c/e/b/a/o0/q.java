// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: MediaSource.
package c.e.b.a.o0;

import android.os.Handler;

public interface q {

    /** addEventListener(handler, listener). */
    void g(Handler handler, c.e.b.a.h0.a_2 eventListener);

    /** removeEventListener(listener). */
    void e(c.e.b.a.h0.a_2 eventListener);

    /** Stand-in for MediaSource.MediaPeriodId. */
    class a_2 {

        public final Object periodUid;

        public a_2(Object periodUid) {
            this.periodUid = periodUid;
        }
    }
}
