// Stand-in for Google Mobile Ads' InterstitialAd: there is no ad server here, so every load fails,
// isLoaded() stays false and show() does nothing. The failure reaches the listener from the main
// looper, as the real SDK reports loads later, so a listener set just after loadAd (as the app does)
// hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public String adUnitId;
    public AdListener adListener;
    /** The last request given to loadAd. */
    public AdRequest request;
    public int loadCount;
    /** How many loads have ended in onAdFailedToLoad. */
    public int failedCount;
    public int showCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        loadCount++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                failedCount++;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        showCount++;
    }
}
