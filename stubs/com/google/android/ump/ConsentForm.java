// Stand-in for Google's User Messaging Platform (ad consent), which Maven Central does not serve.
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
