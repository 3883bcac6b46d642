/*
 * Reads the wallpaper string list and the start position from the launching intent, gives the list
 * to a PagerAdapter set on the ViewPager, then moves to that position, or to 0 when "pos" is
 * absent. onDestroy calls the adapter's shutdown before the activity is torn down.
 */
package com.Telsalor.sunrise;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Shows the wallpapers of the "list" extra one page each, opened at the "pos" extra.
 */
public class WallpaerPagerActivity extends AppCompatActivity {

    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaer_pager);

        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        ViewPager viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(this, list);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because a ViewPager without an adapter ignores a move to an
        // item.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    @Override
    protected void onDestroy() {
        pagerAdapter.shutdown();
        super.onDestroy();
    }
}
