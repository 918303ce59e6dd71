/*
 * Robolectric tests that drive the app's services screen, its charging screen and the status
 * service through the framework's shadows, then check the system state they leave behind. The
 * services screen is tested by clicking its views and reading back sync, Bluetooth, Wi-Fi,
 * rotation, ringer mode and the intents it starts. Battery change intents from the battery helper
 * feed both the charging screen and the status service, and a broadcast reaches its receivers only
 * once the main looper is idled. SaveValue carries state between the two: a visible flag that the
 * charging screen is expected to set and the service checks, and a charging flag that is expected
 * to be false after an unplug.
 */
package com.teltavik.cleaner.master;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import com.teltavik.cleaner.master.Classes.SaveValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone services screen, the charger watch and the charging screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Robolectric gives each test a fresh application, so every system service read and every
     * broadcast sent here starts from a clean state.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void servicesToggleSyncBluetoothWifiAndRotation() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ActivityController<ServicesUsing> controller = Robolectric.buildActivity(ServicesUsing.class).setup();
        ServicesUsing activity = controller.get();
        // The starting states are recorded so the assertions check that each click flips a
        // setting, whatever value the shadows start with.
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        boolean wifiOn = wifi.isWifiEnabled();

        activity.findViewById(R.id.syc).performClick();
        activity.findViewById(R.id.blueTooth).performClick();
        activity.findViewById(R.id.wifi).performClick();
        activity.findViewById(R.id.screenOrientation).performClick();
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());
        assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        // Rotation is expected to end at 1, which is auto-rotate on; getInt without a default
        // throws SettingNotFoundException when the key is absent, hence the throws clause.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        // Wi-Fi switched in the system settings stays as it was set there.
        wifi.setWifiEnabled(wifiOn);
        // Wi-Fi was set back behind the activity's back, so pause and resume run onResume, and the
        // activity is expected not to push its own switch state over the system's.
        controller.pause().resume();
        assertEquals(wifiOn, wifi.isWifiEnabled());

        activity.findViewById(R.id.imageViewLocation).performClick();
        // getNextStartedActivity pops the oldest intent that was started, so this reads the one
        // the location click started.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeImageCyclesRingerModeAndItsIcon() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is forced to normal so that the cycle begins from a known mode and icon.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ServicesUsing activity = Robolectric.buildActivity(ServicesUsing.class).setup().get();
        ImageView mode = (ImageView) activity.findViewById(R.id.mode);
        assertEquals(R.drawable.sound_on, shadowOf(mode.getDrawable()).getCreatedFromResId());

        // Each row is the ringer mode and icon expected after one more click, normal to vibrate to
        // silent and back to normal, so three clicks end where they began.
        int[][] steps = {
                {AudioManager.RINGER_MODE_VIBRATE, R.drawable.vibrate},
                {AudioManager.RINGER_MODE_SILENT, R.drawable.sound_off},
                {AudioManager.RINGER_MODE_NORMAL, R.drawable.sound_on}};
        for (int[] step : steps) {
            mode.performClick();
            assertEquals(step[0], audio.getRingerMode());
            // getCreatedFromResId gives the resource a drawable was loaded from, which is how the
            // icons are told apart.
            assertEquals(step[1], shadowOf(mode.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Only level and plug type are set; a plug value of 0 means the device runs on battery.
     */
    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void chargingShowsLevelAsTextAndWaveAndFollowsThePlug() {
        // The endless wave shift runs only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // A sticky broadcast is handed back when the receiver registers, so Charging gets level 80
        // and AC power as soon as it starts.
        app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_PLUGGED_AC));
        Charging activity = Robolectric.buildActivity(Charging.class,
                new Intent(app, Charging.class).putExtra("charging", "Charging Connected")).setup().get();
        // A paused choreographer draws one frame each time the clock moves.
        for (int second = 0; second < 6; second++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Level 80 is expected to show as the text "80 %" and as a wave ratio of 0.6 within 0.001.
        assertEquals("80 %", ((TextView) activity.findViewById(R.id.chargingText)).getText().toString());
        assertEquals("Charging Connected", ((TextView) activity.findViewById(R.id.chrgingStatus)).getText().toString());
        assertEquals(0.6f, ((WaveView) activity.findViewById(R.id.wave)).getWaterLevelRatio(), 0.001f);
        assertTrue(new SaveValue(app).isActivityVisible());

        // Charging is still registered, so a plain broadcast with plug 0 is enough to reach it
        // once the looper idles.
        app.sendBroadcast(battery(80, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("Charging Remove", ((TextView) activity.findViewById(R.id.chrgingStatus)).getText().toString());
    }

    @Test
    public void statusOpensChargingOncePerPlugChange() {
        // The two broadcasts share a plug type and differ only in level, so only the plug change
        // should start Charging.
        Robolectric.buildService(status.class).create().startCommand(0, 1);
        app.sendBroadcast(battery(50, BatteryManager.BATTERY_PLUGGED_USB));
        app.sendBroadcast(battery(51, BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Charging.class.getName(), opened.getComponent().getClassName());
        assertEquals("Charging Connected", opened.getStringExtra("charging"));
        // Null here proves that the level change from 50 to 51 opened no second screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(battery(51, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("Charging Remove", shadowOf(app).getNextStartedActivity().getStringExtra("charging"));
        assertFalse(new SaveValue(app).getCharging());
    }

    @Test
    public void statusStaysSilentWhileChargingIsVisible() {
        // The visible flag is set before the service is created, so the first plug broadcast
        // already finds Charging marked as showing.
        new SaveValue(app).setActivityVisible(true);
        Robolectric.buildService(status.class).create();
        app.sendBroadcast(battery(50, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The charging flag stays false, so the service recorded nothing while Charging was
        // visible.
        assertFalse(new SaveValue(app).getCharging());
    }
}
