// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: DefaultExtractorsFactory.
package c.e.b.a.l0;

public class e_2 {

    public e_2() {
    }
}
