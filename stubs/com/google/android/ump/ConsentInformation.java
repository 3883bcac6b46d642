// Stand-in for Google's User Messaging Platform (ad consent), which Maven Central does not serve.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/** The consent decision, kept in the app's SharedPreferences so that a later start sees it. */
public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final String PREFERENCES = "ump_consent";
    private static final String KEY_CONSENT = "consent_obtained";

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Answers on the main thread: an error when there is no active network, else success. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Success depends only on a network being connected at call time, unlike UMP, which
        // fetches the consent status from its server.
        boolean connected = isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                onSuccess.onConsentInfoUpdateSuccess();
            } else {
                onFailure.onConsentInfoUpdateFailure(new FormError(FormError.ErrorCode.INTERNET_ERROR,
                        "No active network connection: the consent service cannot be reached."));
            }
        });
    }

    public boolean canRequestAds() {
        // True only after storeConsent; UMP also allows ads when consent is not required.
        return preferences().getBoolean(KEY_CONSENT, false);
    }

    boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    void storeConsent() {
        preferences().edit().putBoolean(KEY_CONSENT, true).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
