/*
 * Shows quick toggles for sync, Bluetooth, Wi-Fi and auto-rotation, plus a ringer-mode icon and a
 * location shortcut, all backed by static Setting methods. check() copies the current system
 * states into the widgets. It runs in onCreate before the listeners are attached and again in each
 * onResume, so changes made in system settings appear when the user comes back. A banner ad
 * follows the activity lifecycle. Back press shows a loaded interstitial, and closing it finishes
 * the activity.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teltavik.cleaner.master.Classes.Setting;

public class ServicesUsing extends AppCompatActivity {
    ToggleButton syc, blueTooth, wifi, screenOrientation;
    ImageView imageViewMode, imageViewLocation;
    private static final String TAG = "services";
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onResume() {
        // check() runs before super.onResume() and, on first start, a second time right after
        // onCreate. A toggle's listener fires here only if that toggle's state changed, and then
        // with the value just read from the system.
        check();
        if (mAdView != null) {
            mAdView.resume();
        }
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_using);
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The interstitial is requested at creation so onBackPressed can find it loaded later.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                // Closing the ad finishes the activity, completing the back press that
                // onBackPressed intercepted.
                finish();
                super.onAdClosed();
            }
        });
        imageViewMode = findViewById(R.id.mode);
        imageViewLocation = findViewById(R.id.imageViewLocation);
        syc = findViewById(R.id.syc);
        blueTooth = findViewById(R.id.blueTooth);
        wifi = findViewById(R.id.wifi);
        screenOrientation = findViewById(R.id.screenOrientation);

        // This first sync runs before any listener is set, so setting the initial states calls no
        // Setting method.
        check();
        syc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Setting.changeSyc(isChecked);
            }
        });
        screenOrientation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Setting.setAutoOrientationEnabled(getApplicationContext(), isChecked);
            }
        });
        blueTooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Setting.setBluetooth(isChecked);
            }
        });
        wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // changeWifiState flips Wi-Fi, so it runs only when the toggle differs from the
                // state; check() in onResume then syncs the toggle without flipping Wi-Fi back.
                if (isChecked != Setting.isWifiEnable(getApplicationContext()))
                    Setting.changeWifiState(getApplicationContext());
            }
        });
        imageViewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeMode returns 0 for sound_on, 1 for vibrate and 2 for sound_off. Any other
                // value leaves the icon unchanged. check() maps getMode differently: silent is
                // sound_off, normal is sound_on and anything else is vibrate.
                int mode = Setting.changeMode(getApplicationContext());
                if (mode == 0) {
                    imageViewMode.setImageResource(R.drawable.sound_on);
                } else if (mode == 1) {
                    imageViewMode.setImageResource(R.drawable.vibrate);
                } else if (mode == 2) {
                    imageViewMode.setImageResource(R.drawable.sound_off);
                }

            }
        });
        imageViewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location has no toggle of its own; the icon only opens the system location
                // settings, and check() never changes this icon.
                ServicesUsing.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

    }

    private void check() {

        blueTooth.setChecked(Setting.isBtEnable());
        wifi.setChecked(Setting.isWifiEnable(getApplicationContext()));
        syc.setChecked(Setting.getSyc());
        // isScreenEnable is called up to twice. 0 clears the toggle, 1 sets it, and any other
        // value leaves it as it was.
        if (Setting.isScreenEnable(getApplicationContext()) == 0) {
            screenOrientation.setChecked(false);
        } else if (Setting.isScreenEnable(getApplicationContext()) == 1) {
            screenOrientation.setChecked(true);
        }

        if (Setting.getMode(getApplicationContext()) == AudioManager.RINGER_MODE_SILENT) {
            imageViewMode.setImageResource(R.drawable.sound_off);
        } else if (Setting.getMode(getApplicationContext()) == AudioManager.RINGER_MODE_NORMAL) {
            imageViewMode.setImageResource(R.drawable.sound_on);
        } else {
            imageViewMode.setImageResource(R.drawable.vibrate);
        }

    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // If the interstitial isn't loaded, back works normally; otherwise the ad is shown and its
        // onAdClosed finishes the activity.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
