package com.teltavik.cleaner.master.Classes;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Switches the phone's services through the platform's own services and reads their states.
 */
public class Setting {

    public static void changeSyc(boolean b) {
        ContentResolver.setMasterSyncAutomatically(b);
    }

    public static boolean getSyc() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static void setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (enable) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
        }
    }

    public static boolean isBtEnable() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Turns Wi-Fi off when it is on, and on when it is off.
     */
    public static void changeWifiState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    public static boolean isWifiEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static void setAutoOrientationEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    /**
     * 1 while auto-rotation is on, 0 while it is off.
     */
    public static int isScreenEnable(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * The ringer mode: 0 silent, 1 vibrate, 2 normal.
     */
    public static int getMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();
    }

    /**
     * Steps the ringer mode normal to vibrate to silent to normal, and returns the icon code of
     * the new mode: 0 sound on, 1 vibrate, 2 sound off.
     */
    public static int changeMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                return 1;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                return 2;
            default:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                return 0;
        }
    }
}
