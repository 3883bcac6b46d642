// Stand-in for the Yandex Mobile Ads SDK, which Maven Central does not serve.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/** Loading puts a plain placeholder of the ad size's height into the view. */
public class BannerAdView extends FrameLayout {

    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            if (listener != null) {
                listener.onAdFailedToLoad(new AdRequestError("Ad unit id is empty"));
            }
            return;
        }
        // Unlike the Yandex SDK, which requests an ad from its network, the stub shows a gray text
        // placeholder and reports onAdLoaded at once.
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad: " + adUnitId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.BLACK);
        removeAllViews();
        addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
