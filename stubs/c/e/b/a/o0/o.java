// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: ExtractorMediaSource.
// It reads nothing; it keeps the address it was given.
package c.e.b.a.o0;

import android.net.Uri;
import android.os.Handler;

import c.e.b.a.s0.k;

public class o extends c.e.b.a.o0.k {

    /** The media's address. */
    public final Uri uri;
    public final k.a_2 dataSourceFactory;

    public o(Uri uri, k.a_2 dataSourceFactory, c.e.b.a.l0.e_2 extractorsFactory, Handler eventHandler,
             Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
