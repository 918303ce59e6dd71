/*
 * Sets up a ViewPager with a FragmentPagerAdapter whose pages and titles come from TITLES, and
 * binds the TabLayout to it so that the tab labels come from getPageTitle. It also starts the
 * status service on every create. It adds a single options item, and selecting it opens
 * ServicesUsing.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.teltavik.cleaner.master.Fragments.Boost;
import com.teltavik.cleaner.master.Fragments.Clean;
import com.teltavik.cleaner.master.Fragments.Scane;

/**
 * The launcher: Boost, Clean and Scane as one tab each, the charger watch started, and a menu item
 * that opens ServicesUsing.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * getCount and getPageTitle both read this array, so its length fixes the page count; the
     * three names must stay in step with the order getItem uses.
     */
    private static final String[] TITLES = {"Boost", "Clean", "Scane"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment for
        // that page yet, so each page's fragment is built once and then reused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Index 0 gives Boost and 1 gives Clean; every other index falls through to Scane.
                if (position == 0) {
                    return new Boost();
                } else if (position == 1) {
                    return new Clean();
                }
                return new Scane();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Runs on every onCreate, including recreation after rotation; starting a service that is
        // already running only delivers another start command to it.
        startService(new Intent(this, status.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Services");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, because the menu holds only the one item added in
        // onCreateOptionsMenu.
        startActivity(new Intent(this, ServicesUsing.class));
        return true;
    }
}
