// Stand-in for ExoPlayer 2.9.6's ExoPlayerFactory (not served here), under the short name Player2 uses:
// it holds only the bandwidth meter shared by all players, created on first use by Player2.
package b.r;

import c.e.b.a.s0.f_2;

public class b_2 {

    /** The shared bandwidth meter. */
    public static f_2 a;
}
