// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: Util.
package c.e.b.a.t0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class z {

    /** SDK_INT. */
    public static final int a = Build.VERSION.SDK_INT;

    /** DEVICE_DEBUG_INFO. */
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + a;

    /** getUserAgent(context, applicationName). */
    public static String n(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6";
    }
}
