// Stand-in for the Yandex Mobile Ads SDK, which Maven Central does not serve.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/** A sticky banner keeps the given width and is 50 dp high. */
public class BannerAdSize {

    private static final int STICKY_HEIGHT_DP = 50;

    private final int widthDp;
    private final int heightDp;

    private BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(widthDp, STICKY_HEIGHT_DP);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
