// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: DefaultTrackSelector.
package c.e.b.a.q0;

public class c_2 {

    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}
