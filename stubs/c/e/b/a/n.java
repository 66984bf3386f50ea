// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: ExoPlayerLibraryInfo.
package c.e.b.a;

public class n {

    /** The registered modules, as logged on release. */
    public static String b = "goog.exo.core";
}
