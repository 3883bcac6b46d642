// Stand-in for the Yandex Mobile Ads SDK, which Maven Central does not serve.
package com.yandex.mobile.ads.common;

/** Impression details of a shown ad; the stand-in reports none. */
public interface ImpressionData {
}
