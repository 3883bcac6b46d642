/*
 * Launches InfoPage and checks four things: the WebView loads the privacy URL with JavaScript on,
 * the consent-change menu item reports that it is unavailable, and the home item finishes the
 * activity.
 */
package com.Telsalor.sunrise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfoPageTest {

    @Test
    public void showsPolicyOffersConsentChangeAndGoesUp() {
        InfoPage info = Robolectric.buildActivity(InfoPage.class).setup().get();
        WebView webView = info.findViewById(R.id.privacy);
        assertEquals("https://www.wallpaper-studio.example/privacy/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Advances the main looper by 500 ms, so work InfoPage posted or delayed has run before
        // the menu is used.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(info).clickMenuItem(R.id.ChangePolicyButton));
        // No consent is stored in the fresh test app, so the stub privacy options form fails with
        // INVALID_OPERATION, whose message contains this text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not available"));

        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }
}
