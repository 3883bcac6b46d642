/*
 * Startup screen that gathers ad consent through the User Messaging Platform, starts the Yandex
 * Mobile Ads SDK when ads are allowed, prefetches an interstitial ad and then opens SecongPage.
 * onCreate pads the header views below the system bars and asks for a consent update; the success
 * callback and the error callback both open SecongPage. initializeMobileAdsSdk is called from
 * three places but runs its body only once per activity instance, guarded by an atomic flag. The
 * loaded ad and its loader are kept in static fields, so they outlive this activity within the
 * process.
 */
package com.Telsalor.sunrise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    private ConsentInformation consentInformation;
    public static InterstitialAd mInterstitialAd;
    public static InterstitialAdLoader mInterstitialAdLoader;
    public static final String TAG_Gdpr = "TAG_Gdpr";
    public static int clickCounterAd ;
    public static final String TAG_interstitial = "CheckAds";
    /**
     * Set by the first initializeMobileAdsSdk call, so later calls from the consent callbacks or
     * from onCreate return early.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Static, so the value outlives this activity within the process. It is reset to 0 every
        // time this activity is created.
        clickCounterAd = 0;

        // מקבל את ה-View הראשי
        View rootView = findViewById(R.id.mainRootLayout);

        @SuppressLint("CutPasteId") TextView showname = findViewById(R.id.splashname1);
        TextView wall = findViewById(R.id.wall2);
        View spinKit = findViewById(R.id.spin_kit);

        // מאזין לשינויים באינסט משני בס
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            int TopInset = systemBars.top;
            // The top padding is the system bar top inset plus 20 dp, e.g. a 63 px inset plus 20
            // dp at density 2.0 gives 103 px; the other two views get fixed 15 dp and 5 dp tops
            // that ignore the inset.
            showname.setPadding(showname.getPaddingLeft(), TopInset+ dpToPx(20),showname.getPaddingRight(),showname.getPaddingBottom());
            wall.setPadding(wall.getPaddingLeft(), dpToPx(15),wall.getPaddingRight(),wall.getPaddingBottom());
            spinKit.setPadding(spinKit.getPaddingLeft(), dpToPx(5),spinKit.getPaddingRight(),spinKit.getPaddingBottom());

            return insets;
        });


        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setAdMobAppId(getResources().getString(R.string.admob_app_id))
                .build();

        // Kept in a field so the callbacks below can query canRequestAds after the form step.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(this,
                params,
                () -> {
            // Runs after the consent info update succeeds, and the form appears only when
            // required. Whether or not an error is logged, SecongPage opens; ads are initialized
            // only if canRequestAds() is true.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(MainActivity.this, loadAndShowError -> {
                if (loadAndShowError != null) {
                    // Consent gathering failed.
                    Log.w(TAG_Gdpr, String.format("%s: %s",
                            loadAndShowError.getErrorCode(),
                            loadAndShowError.getMessage()));
                }

                // Consent has been gathered.
                if (consentInformation.canRequestAds()) {
                    initializeMobileAdsSdk();
                }
                Intent intentMain = new Intent(MainActivity.this, SecongPage.class);
                startActivity(intentMain);
            });
        },
                requestConsentError -> {
            // Consent gathering failed.
            Log.w(TAG_Gdpr, String.format("%s: %s",
                    requestConsentError.getErrorCode(),
                    requestConsentError.getMessage()));

            //showing the mobile ad alse when whe have error in consentinformation
            initializeMobileAdsSdk();
            Intent intentMain = new Intent(MainActivity.this, SecongPage.class);
            startActivity(intentMain);
        });


        // Runs without waiting for the consent callbacks, so consent stored from an earlier
        // session can start ads at once; the flag stops the callbacks from starting them a second
        // time.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void initializeMobileAdsSdk() {
        // getAndSet reads and sets the flag in one atomic step, so only the first caller gets past
        // this check.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Yandex Mobile Ads SDK.
        MobileAds.initialize(this, () -> {});



        // Prefetch an interstitial ad.
        if (isDestroyed()){
            // When the activity is already destroyed, no loader is created, mInterstitialAdLoader
            // keeps any earlier value and nothing is prefetched.
            Log.e(TAG_interstitial, "MainActivity is destroyed, not loading the interstitial ad");
        }else {
            // MainActivity is not destroyed, safely load the interstitial ad
            // Create InterstitialAdLoader
            mInterstitialAdLoader = new InterstitialAdLoader(getApplicationContext());

            // Set the ad load listener.
            mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // A loaded ad replaces any earlier one in the static field; a failed load
                    // below leaves the field as it was.
                    mInterstitialAd = interstitialAd;
                    Log.e(TAG_interstitial, "InterstitialAD is loaded on MainActivity");

                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    Log.e(TAG_interstitial, "Failed to load interstitial ad on MainActivity: " + adRequestError.getDescription());
                }
            });

            // Called only after the listener is attached, so the result of this first request is
            // delivered to it.
            loadInterstitialAd();

        }

    }

    public void loadInterstitialAd() {
        // Does nothing until initializeMobileAdsSdk has created the loader; each call starts a new
        // request for the interstitial unit ID from resources, and the result reaches the listener
        // set there.
        if (mInterstitialAdLoader != null) {
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels by the screen density, rounded to the nearest pixel; e.g. 5 dp at
        // density 2.625 is 13.125, which rounds to 13.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
