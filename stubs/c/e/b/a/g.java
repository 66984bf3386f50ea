// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: DefaultLoadControl.
package c.e.b.a;

public class g {

    public g() {
    }
}
