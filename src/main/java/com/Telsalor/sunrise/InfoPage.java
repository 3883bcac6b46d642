/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, plus an options menu whose
 * item opens the Google User Messaging Platform privacy options form. onCreate lays out the screen
 * and pads the root view for the system bars. The up arrow then finishes the screen, and the menu
 * callbacks inflate the menu and show the form.
 */
package com.Telsalor.sunrise;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Objects;

public class InfoPage extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);

        // requireNonNull makes a theme without an action bar fail here with a NullPointerException
        // rather than later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // מקבל את ה-View הראשי
        View rootView = findViewById(R.id.infoRootLayout);
        // מאזין לשינויים באינסט משני בס
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // Only the top and bottom system bar insets are applied; horizontal padding is set to
            // zero every time insets arrive.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // מעדכן את ה-padding של ה-View הראשי לפי פסי המערכת
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            // Returning the insets unchanged leaves them available to the child views.
            return insets;
        });


        WebView webView = findViewById(R.id.privacy);
        webView.loadUrl("https://www.wallpaper-studio.example/privacy/");// הקישור לתחה מדיניות הפרטיות
        // עבור JavaScript ב-WebView
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing removes this screen, so the activity below it in the back stack shows again.
        finish();
        return true;
    }

    //PopUpMenu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ChangePolicyButton){
            UserMessagingPlatform.showPrivacyOptionsForm(this, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(@Nullable FormError formError) {
                    // A null error means the form closed normally, so only a failure shows a toast
                    // with its message.
                    if(formError != null){
                        Toast.makeText(InfoPage.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Returning true marks the item as handled; any other item falls through to the
            // default handling below.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Privacy menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
