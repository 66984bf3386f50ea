// Stand-in for Google Mobile Ads' AdRequest (not served here): a request carries nothing, since
// there is no ad server to send it to, and every load made with it fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** The error code every load ends in here: there is no ad server to reach. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * Runs a load's failure from the main looper, as the real SDK reports loads later, so a
     * listener set just after loadAd (as the app does) hears it.
     */
    static void failLater(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
