/*
 * Shows a full-screen charging screen with a circular wave view scaled to the battery level, the
 * level as a percentage, and a plug status line. The level is read once in onCreate from the
 * sticky battery intent, while IncomingReceiver rewrites the status line on each battery broadcast
 * it receives until onDestroy unregisters it. A shared visibility flag is set true through
 * SaveValue only in onCreate, and set false on pause, stop and back. The wave view and the scaled
 * level go to a WaveHelper, whose start is called in onResume and whose cancel is called in
 * onPause.
 */
package com.teltavik.cleaner.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Classes.WaveHelper;

public class Charging extends AppCompatActivity{
    BroadcastReceiver receiver;
    /**
     * Matches battery state changes; the same action serves the receiver and the one-off sticky
     * read further down.
     */
    IntentFilter filter   = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    int batterylevel = 1;
    WaveView waveView;
    private WaveHelper mWaveHelper;
    private int mBorderColor = Color.parseColor("#1556ce");
    private int mBorderWidth = 25;
    TextView chargingText,chrgingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, so the window is set up before the
        // layout is inflated.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle b = getIntent().getExtras();
        setContentView(R.layout.charging);

        new SaveValue(getApplicationContext()).setActivityVisible(true);

        waveView = findViewById(R.id.wave);
        waveView.setBorder(mBorderWidth, mBorderColor);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setBorder(mBorderWidth, mBorderColor);
        chargingText=findViewById(R.id.chargingText);
        chrgingStatus=findViewById(R.id.chrgingStatus);
        receiver   = new IncomingReceiver();
        // Registered once the views are looked up, since a sticky battery broadcast reaches
        // onReceive at once, and unregistered in onDestroy; keep the two paired so the receiver is
        // released exactly once.
        registerReceiver(receiver, filter);

        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryStatus = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batterylevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Integer division runs before the float conversion, so the level maps to whole steps from
        // 0 to 75. For example, 50 % gives 3750/100 = 37, which becomes a water level of 0.37 on
        // the next lines; 100 % tops out at 0.75.
        float val=(batterylevel * 75)/100;
        mWaveHelper = new WaveHelper();
        mWaveHelper.setWaterLevel(val/100);
        mWaveHelper.setmWaveView(waveView);
        chargingText.setText(batterylevel+" %");
        // Sets the status from the launching intent; a battery broadcast that reaches
        // IncomingReceiver later replaces it.
        if(b!=null) {
            String charging=b.getString("charging");
            chrgingStatus.setText(charging);
        }


    }


    @Override
    protected void onStart() {
        overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
        mWaveHelper.startInitate();
        super.onStart();


    }

    @Override
    protected void onPause() {
        new SaveValue(getApplicationContext()).setActivityVisible(false);
        super.onPause();
        // Pairs with the start call in onResume, so the helper's start and cancel calls alternate
        // with the foreground state.
        mWaveHelper.cancel();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mWaveHelper.start();

    }

    @Override
    protected void onStop() {
        new SaveValue(getApplicationContext()).setActivityVisible(false);
        super.onStop();

    }

    @Override
    public void onBackPressed() {
         new SaveValue(getApplicationContext()).setActivityVisible(false);
        finish();
    }

    public class IncomingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC and USB count as connected; any other plug value, including -1 when the
            // extra is missing, shows the removed text.
            if(plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB){
                chrgingStatus.setText("Charging Connected");
            }else {
                chrgingStatus.setText("Charging Remove");
            }

        }
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);

        super.onDestroy();
    }
}
