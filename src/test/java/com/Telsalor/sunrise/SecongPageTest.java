/*
 * Launches the gallery activity SecongPage under Robolectric. The tests check its three-column
 * grid, the banner and its spacer, the store and privacy links, the banner's release on destroy,
 * the rating prompt after repeated launches, and item taps that open WallpaerPagerActivity with an
 * interstitial on every second tap. openGallery idles the main looper after setup, so posted
 * callbacks have run before anything is asserted.
 */
package com.Telsalor.sunrise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecongPageTest {

    @Before
    public void forgetRatingSingletonOfEarlierTest() {
        // AppRate keeps a static singleton that outlives a test. Nulling it makes each test's
        // launches build a fresh instance instead of reusing one left by an earlier test.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    private static SecongPage openGallery() {
        SecongPage page = Robolectric.buildActivity(SecongPage.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    @Test
    public void galleryShowsGridBannerAndLinks() {
        SecongPage page = openGallery();

        RecyclerView grid = page.findViewById(R.id.rcvMain);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 123 is the gallery's item count, which the pager intent's list must match in the tap
        // test.
        assertEquals(123, grid.getAdapter().getItemCount());
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.imageView);
        assertNotNull(thumbnail.getDrawable());

        BannerAdView banner = page.findViewById(R.id.adContainerView);
        // The stub banner adds exactly one placeholder on loadAd. Its height must equal the
        // Space's height, so the spacer reserves exactly the banner's room.
        assertEquals(1, banner.getChildCount());
        assertEquals(banner.getChildAt(0).getLayoutParams().height,
                page.findViewById(R.id.SpaceAdsSecondPage).getLayoutParams().height);

        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Naming the Play Store package makes the link open there, not in any other handler of the
        // URL.
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(market.getDataString().contains("/store/apps/developer?id="));

        page.findViewById(R.id.PrivacyClick).performClick();
        assertEquals(InfoPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingGalleryReleasesBanner() {
        ActivityController<SecongPage> controller = Robolectric.buildActivity(SecongPage.class).setup();
        shadowOf(getMainLooper()).idle();
        BannerAdView banner = controller.get().findViewById(R.id.adContainerView);
        assertEquals(1, banner.getChildCount());
        controller.pause().stop().destroy();
        // The stub banner's destroy removes all its children, so a count of 0 shows the banner was
        // destroyed along with the activity.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void ratingPromptShowsFromTheThirdLaunch() {
        // Each openGallery is a separate launch in the same test, so launch counts add up. There
        // is no dialog after two launches and a showing one after the third.
        openGallery();
        openGallery();
        assertNull(ShadowDialog.getLatestDialog());
        openGallery();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapOpensPagerAndEverySecondTapShowsInterstitial() {
        // MainActivity is set up first so its interstitial loader and prefetched ad exist, and the
        // intent it starts becomes the gallery's intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Intent toGallery = shadowOf(main).getNextStartedActivity();
        SecongPage page = Robolectric.buildActivity(SecongPage.class, toGallery).setup().get();
        shadowOf(getMainLooper()).idle();
        InterstitialAd prefetched = MainActivity.mInterstitialAd;
        // Position 4 differs from the -1 fallback below and from the 0 default in
        // WallpaerPagerActivity, so the pos assertion proves the extra was set.
        View item = ((RecyclerView) page.findViewById(R.id.rcvMain)).findViewHolderForAdapterPosition(4).itemView;

        item.performClick();
        Intent pager = shadowOf(page).getNextStartedActivity();
        assertEquals(WallpaerPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(123, pager.getStringArrayListExtra("list").size());
        assertEquals(4, pager.getIntExtra("pos", -1));
        // The first tap opens the pager without an interstitial.
        assertNull(ShadowDialog.getLatestDialog());

        item.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        shadowOf(getMainLooper()).idle();
        // A different object after idling shows that another interstitial was loaded to replace
        // the one just shown.
        assertNotSame(prefetched, MainActivity.mInterstitialAd);
    }
}
