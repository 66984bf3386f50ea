// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: AdaptiveTrackSelection.
package c.e.b.a.q0;

import c.e.b.a.s0.f_2;

public class a_2 {

    /** Stand-in for AdaptiveTrackSelection.Factory. */
    public static class a_3 {

        public a_3(f_2 bandwidthMeter) {
        }
    }
}
