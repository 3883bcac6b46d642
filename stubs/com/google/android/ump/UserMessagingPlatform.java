// Stand-in for Google's User Messaging Platform (ad consent), which Maven Central does not serve.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/** Entry point: consent information, the consent form and the privacy options form. */
public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * The stand-in form shows nothing: when no consent is stored yet, it records it as obtained, or
     * fails with no consent when there is no network to load the form from.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        if (!consentInformation.canRequestAds()) {
            if (!consentInformation.isConnected()) {
                listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INTERNET_ERROR,
                        "No active network connection: the consent form cannot be loaded."));
                return;
            }
            consentInformation.storeConsent();
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).canRequestAds()) {
            listener.onConsentFormDismissed(null);
        } else {
            listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                    "Privacy options form is not available: consent was never gathered."));
        }
    }
}
