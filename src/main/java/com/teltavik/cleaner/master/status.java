/*
 * Background service that watches battery broadcasts and opens the Charging activity when a
 * charger is connected or removed. It passes "Charging Connected" or "Charging Remove" as the
 * "charging" extra. The last seen plug state is kept in SaveValue's charging flag, so the activity
 * opens only on a change. Nothing opens while SaveValue's visible flag is set. The service returns
 * START_STICKY and starts itself again from onDestroy.
 */
package com.teltavik.cleaner.master;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.teltavik.cleaner.master.Classes.SaveValue;

public class status extends Service {
    private static final String TAG = "status";

    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate() {
        mReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once.
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // The receiver is unregistered before startService asks for a fresh instance, which
        // registers its own receiver in onCreate.
        unregisterReceiver(mReceiver);
        startService(new Intent(getApplicationContext(), status.class));
        super.onDestroy();
    }

    private class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives -1. That value, like wireless charging, falls into the else
            // branch and counts as unplugged.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // While the visible flag is set, the charging flag is not updated either. So a plug
            // change made during that time opens the activity on the first broadcast after the
            // flag clears.
            if (!new SaveValue(getApplicationContext()).isActivityVisible()) {
                if (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                    if (!new SaveValue(getApplicationContext()).getCharging()) {
                        new SaveValue(getApplicationContext()).setCharging(true);
                        Intent i = new Intent(status.this, Charging.class);
                        // NEW_TASK is needed because the activity is started from a service
                        // context, not from an activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("charging", "Charging Connected");
                        context.startActivity(i);
                    }
                } else {
                    if (new SaveValue(getApplicationContext()).getCharging()) {
                        new SaveValue(getApplicationContext()).setCharging(false);
                        Intent i = new Intent(status.this, Charging.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("charging", "Charging Remove");
                        context.startActivity(i);
                    }
                }
            }

        }
    }
}
