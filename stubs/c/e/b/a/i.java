// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: DefaultRenderersFactory.
package c.e.b.a;

import android.content.Context;

public class i {

    public i(Context context) {
    }
}
