/*
 * Shows a scrollable three-column grid of 123 wallpaper image URLs, a sticky banner ad at the
 * bottom, a rate-the-app prompt, and links to a store page and an info screen. onCreate builds the
 * views and applies system-bar insets by hand. It waits for the ad container's first layout before
 * loading the banner, then hands the URL list to RecyclerViewAdapter. Interstitial ads use static
 * state shared with MainActivity (a click counter, the current ad and its loader):
 * showInterstitial reads it, and reloadInterstitialAds with loadInterstitialAd replaces it. The
 * banner view is kept in a field so onDestroy or a late load callback can destroy it.
 */
package com.Telsalor.sunrise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.Telsalor.sunrise.databinding.ActivitySecongPageBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {
    /**
     * Grid data source. It is created empty in the constructor and filled once in onCreate, so its
     * order is the order of the grid cells. A recreated activity is a new instance with a new
     * list, so entries are never added twice.
     */
    ArrayList<String> imgArrylist;
    private ActivitySecongPageBinding mBinding;
    /**
     * Set only when the first global layout of the ad container runs loadBannerAd. Until then it
     * is null, which is why both destroy paths check it first.
     */
    private BannerAdView mediation_banner_yandex = null;

    public SecongPage() {
        // super.onCreate sets this layout as the content. The setContentView call in onCreate then
        // replaces it with the binding's root, so the views shown on screen are the ones mBinding
        // refers to.
        super(R.layout.activity_wallpaer_pager);
        imgArrylist = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mBinding = ActivitySecongPageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The window now draws behind the status and navigation bars. The insets listener below is
        // what keeps the top text and bottom frame out from under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (view, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            // The top system-bar inset pushes textMore1 below the status bar, and the bottom inset
            // lifts frame1 above the navigation bar. The padding is reset on every inset change
            // rather than added to, so repeated callbacks do not stack.
            mBinding.textMore1.setPadding(0, insets.top, 0, 0);
            mBinding.frame1.setPadding(0, 0, 0, insets.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsetsCompat;
        });
        // Before layout the container width is 0. Waiting for the first global layout lets
        // getAdSize read the real width instead of falling back to the screen width.
        mBinding.adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not create and load
                // another banner.
                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mediation_banner_yandex = loadBannerAd(getAdSize());
            }
        });
        // Reserves a spacer as tall as the banner before the banner exists, so the grid does not
        // shift when the ad appears. This call runs before layout, so getAdSize uses the full
        // screen width here, while the banner may later use the container width.
        mBinding.SpaceAdsSecondPage.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.SpaceAdsSecondPage.requestLayout();
        // The rate prompt is configured to need no minimum install days, three launches, a one-day
        // remind interval and a visible later button. The button listener only logs which button
        // was pressed. monitor() records this launch toward those counts.
        AppRate.with(this).setInstallDays(0).setLaunchTimes(3).setRemindInterval(1).setShowLaterButton(true).setDebug(false).setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int which) {
                Log.d(SecongPage.class.getName(), Integer.toString(which));
            }
        }).monitor();
        // Shows the rate dialog only if the counts recorded by monitor() satisfy the conditions
        // set just above; otherwise it does nothing.
        AppRate.showRateDialogIfMeetsConditions(this);
        mBinding.textGoMarketSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
                // With the package set, only that app can receive the intent. No browser fallback
                // is tried.
                intent.setPackage("com.android.vending");
                startActivity(intent);
            }
        });
        mBinding.PrivacyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecongPage.this, InfoPage.class);
                startActivity(intent);
            }
        });
        // Each URL's position in this list is its cell position in the grid: the first URL is the
        // top-left cell.
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset1.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset2.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset3.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset4.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset5.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset6.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset7.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset8.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset9.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset10.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset11.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset12.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset13.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset14.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset15.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset16.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset17.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset18.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset19.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset20.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset21.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset22.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset23.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset24.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset25.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset26.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset27.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset28.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset29.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset30.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset31.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset32.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset33.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset34.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset35.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset36.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset37.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset38.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset39.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset40.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset41.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset42.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset43.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset44.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset45.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset46.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset47.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset48.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset49.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset50.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset51.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset52.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset53.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset54.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset55.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset56.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset57.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset58.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset59.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset60.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset61.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset62.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset63.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset64.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset65.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset66.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset67.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset68.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset69.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset70.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset71.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset72.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset73.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset74.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset75.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset76.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset77.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset78.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset79.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset80.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset81.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset82.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset83.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset84.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset85.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset86.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset87.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset88.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset89.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset90.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset91.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset92.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset93.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset94.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset95.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset96.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset97.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset98.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset99.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset100.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset101.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset102.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset103.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset104.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset105.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset106.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset107.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset108.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset109.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset110.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset111.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset112.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset113.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset114.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset115.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset116.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset117.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset118.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset119.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset120.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset121.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset122.jpg");
        imgArrylist.add("https://www.wallpapers.example/sunrisesunset/sunrisesunset123.jpg");
        // Three columns. With 123 URLs this gives exactly 41 full rows.
        mBinding.rcvMain.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(this, imgArrylist);
        mBinding.rcvMain.setAdapter(recyclerViewAdapter);
    }

    /**
     * Increments the counter shared through MainActivity, so taps from any screen that touches it
     * count too. An ad is shown only when the new value is even. For example, a counter at 0 goes
     * to 1 and nothing happens; the next call takes it to 2, shows the stored ad if one exists,
     * and starts a reload.
     */
    public void showInterstitial() {
        MainActivity.clickCounterAd++;
        if (MainActivity.clickCounterAd % 2 == 0) {
            if (MainActivity.mInterstitialAd != null) {
                MainActivity.mInterstitialAd.show(this);
            }
            // Runs on every even count, even when no ad was stored. A failed or missing load
            // therefore gets another attempt two counts later.
            reloadInterstitialAds();
        }
    }

    public void reloadInterstitialAds() {
        // Nothing is loaded from a destroyed activity. In that case the stored loader and ad stay
        // as they were.
        if (!isDestroyed()) {
            // A fresh loader replaces the shared one on each reload. It is built from the
            // application context rather than the activity.
            MainActivity.mInterstitialAdLoader = new InterstitialAdLoader(getApplicationContext());
            MainActivity.mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // Replaces the shared ad, so the next even count shows this one. If the load
                    // fails, the previous ad object stays in place.
                    MainActivity.mInterstitialAd = interstitialAd;
                    Log.e(MainActivity.TAG_interstitial, "InterstitialAD is loaded on SecongPage");
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    Log.e(MainActivity.TAG_interstitial, "Failed to load interstitial ad: " + adRequestError.getDescription());
                }
            });
            // Must come after setAdLoadListener so the loaded ad reaches the listener that stores
            // it.
            loadInterstitialAd();
        } else {
            Log.e(MainActivity.TAG_interstitial, "SecongPage is destroyed, not loading the interstitial ad");
        }
    }

    /**
     * Requests an ad with the interstitial unit id from resources. The result arrives
     * asynchronously through the listener set in reloadInterstitialAds. With no loader stored,
     * nothing is requested.
     */
    public void loadInterstitialAd() {
        if (MainActivity.mInterstitialAdLoader != null) {
            MainActivity.mInterstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build());
        }
    }

    /**
     * Builds a sticky banner size from the container width converted from pixels to dp. For
     * example, a width of 1080 px at density 2.75 gives 1080 / 2.75 ≈ 392.7, which rounds to 393
     * dp.
     */
    private BannerAdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = mBinding.adContainerView.getWidth();
        // A width of 0 means the container has not been laid out yet. This is the case for the
        // spacer sizing in onCreate, which falls back to the full screen width in pixels.
        if (width == 0) {
            width = displayMetrics.widthPixels;
        }
        // width is an int, but dividing by the float density gives a float quotient, so Math.round
        // rounds to the nearest dp instead of truncating.
        return BannerAdSize.stickySize(this, Math.round(width / displayMetrics.density));
    }

    private BannerAdView loadBannerAd(BannerAdSize bannerAdSize) {
        // The layout's own container is used as the banner view, so the returned view is the same
        // object, and it is stored in mediation_banner_yandex.
        final BannerAdView bannerAdView = mBinding.adContainerView;
        bannerAdView.setAdSize(bannerAdSize);
        bannerAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));
        // Apart from onAdLoaded, these callbacks do nothing, so load failures, clicks and
        // impressions are not handled.
        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
            }

            @Override
            public void onAdLoaded() {
                // A load can finish after the activity is gone, so the banner is destroyed here as
                // well as in onDestroy. While the field is still null the destroy is skipped.
                if (isDestroyed() && mediation_banner_yandex != null) {
                    mediation_banner_yandex.destroy();
                }
            }
        });
        // Starts loading only after the size, unit id and listener are set, so onAdLoaded can
        // react to the result.
        bannerAdView.loadAd(new AdRequest.Builder().build());
        return bannerAdView;
    }

    @Override
    protected void onDestroy() {
        // Null when the container never reached its first layout, in which case no banner was
        // created or loaded.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        super.onDestroy();
    }
}
