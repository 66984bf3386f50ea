// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: DefaultDataSourceFactory.
package c.e.b.a.s0;

import android.content.Context;

public class q implements k.a_2 {

    public q(Context context, String userAgent) {
    }
}
