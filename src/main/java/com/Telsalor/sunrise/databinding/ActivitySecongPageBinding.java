/*
 * Inflates layout activity_secong_page and looks up its seven named views once. An activity can
 * then call inflate, pass getRoot() to setContentView and use the public fields instead of calling
 * findViewById itself.
 */
package com.Telsalor.sunrise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Telsalor.sunrise.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * View binding for layout activity_secong_page, written as the view-binding generator would.
 */
public final class ActivitySecongPageBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final Space SpaceAdsSecondPage;
    @NonNull
    public final TextView PrivacyClick;
    @NonNull
    public final BannerAdView adContainerView;
    @NonNull
    public final FrameLayout frame1;
    @NonNull
    public final RecyclerView rcvMain;
    @NonNull
    public final TextView textGoMarketSecondPage;
    @NonNull
    public final TextView textMore1;

    /**
     * Private, so instances come only from inflate. Each field is resolved once with findViewById
     * on the root, so every id must belong to a view inside this layout.
     */
    private ActivitySecongPageBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.SpaceAdsSecondPage = rootView.findViewById(R.id.SpaceAdsSecondPage);
        this.PrivacyClick = rootView.findViewById(R.id.PrivacyClick);
        this.adContainerView = rootView.findViewById(R.id.adContainerView);
        this.frame1 = rootView.findViewById(R.id.frame1);
        this.rcvMain = rootView.findViewById(R.id.rcvMain);
        this.textGoMarketSecondPage = rootView.findViewById(R.id.textGoMarketSecondPage);
        this.textMore1 = rootView.findViewById(R.id.textMore1);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySecongPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root
        // unattached, and its layout_ attributes are not applied until a parent adds it. The cast
        // needs that root to be a FrameLayout and throws ClassCastException otherwise.
        View root = inflater.inflate(R.layout.activity_secong_page, null, false);
        return new ActivitySecongPageBinding((FrameLayout) root);
    }
}
