// Stand-in for the Yandex Mobile Ads SDK, which Maven Central does not serve.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

/** A plain dialog stands in for the full-screen ad; the user closes it. */
public class InterstitialAd {

    private final String adUnitId;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad: " + adUnitId)
                .setPositiveButton("Close", null)
                .show();
    }
}
