// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: DataSource.
package c.e.b.a.s0;

public interface k {

    /** Stand-in for DataSource.Factory. */
    interface a_2 {
    }
}
