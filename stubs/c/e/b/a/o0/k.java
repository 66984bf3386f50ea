// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: BaseMediaSource.
package c.e.b.a.o0;

import android.os.Handler;

public abstract class k implements q {

    @Override
    public void g(Handler handler, c.e.b.a.h0.a_2 eventListener) {
    }

    @Override
    public void e(c.e.b.a.h0.a_2 eventListener) {
    }
}
