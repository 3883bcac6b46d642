/*
 * Checks MainActivity's start-up, which gathers consent through the UMP stubs, sets up ads and
 * starts the gallery. It covers four cases: a normal start, a failed consent request, a consent
 * form that cannot load, and a second start with consent already stored.
 */
package com.Telsalor.sunrise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearSharedAdState() {
        // These interstitial fields are static and outlive a single test, so they are cleared
        // first to keep an earlier test's ad from satisfying the assertions.
        MainActivity.mInterstitialAd = null;
        MainActivity.mInterstitialAdLoader = null;
    }

    private static void assertGalleryOpenedWithInterstitial(MainActivity activity) {
        // The consent and ads stubs answer through posts to the main looper, so idling lets the
        // whole chain run, up to the gallery being started.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecongPage.class.getName(), next.getComponent().getClassName());
        assertNotNull(MainActivity.mInterstitialAd);
    }

    @Test
    public void startGathersConsentThenOpensGalleryWithPrefetchedInterstitial() {
        assertGalleryOpenedWithInterstitial(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void failedConsentRequestStillOpensGalleryWithAds() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the stub consent update reports INTERNET_ERROR.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertGalleryOpenedWithInterstitial(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void consentFormFailingToLoadStillOpensGalleryWithoutAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Context context = RuntimeEnvironment.getApplication();
        // The stub reads connectivity when requestConsentInfoUpdate is called and delivers the
        // answer later. Cutting the network after create() but before idling therefore lets an
        // update requested during create succeed, while the consent form, checked afterwards,
        // finds no network and fails.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SecongPage.class.getName(), next.getComponent().getClassName());
        assertNull(MainActivity.mInterstitialAdLoader);
    }

    @Test
    public void consentFromEarlierStartInitialisesAdsOnceWithoutWaiting() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Consent from the first launch stays in SharedPreferences, so only the static loader is
        // cleared before the second launch.
        MainActivity.mInterstitialAdLoader = null;

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAdLoader loader = MainActivity.mInterstitialAdLoader;
        // Checked right after setup and before any idling, so ads must start without waiting for
        // the consent update.
        assertNotNull(loader);
        assertGalleryOpenedWithInterstitial(again);
        // After idling, the loader is still the same object, so the consent callback did not
        // create a second one.
        assertSame(loader, MainActivity.mInterstitialAdLoader);
    }
}
