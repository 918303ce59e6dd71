/*
 * Tests the screens that the tabs open, plus RunningApps and three simple screens, each built
 * directly with Robolectric. The scan tests pause the Choreographer so that frames advance only
 * when the test moves the clock. ScanAtMinute overrides getMinute so a test controls when the scan
 * counts as finished. RunningApps is checked through the shadow activity manager's process list
 * and ShadowLog. Final.userRunningApp is cleared before each test because it is static.
 */
package com.teltavik.cleaner.master;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.Fragments.CleanAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that Boost, Clean and Scane open, and the plain ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static list shared by all screens; clearing it keeps one test's apps out of the next.
        Final.userRunningApp.clear();
    }

    @Test
    public void scanCyclesTheOnlyRunningAppAndRefusesBack() throws InterruptedException {
        // The scan runs until the minute changes: start it well inside a minute.
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            Thread.sleep(500);
        }
        AppInfo only = new AppInfo();
        only.setIcon(new ColorDrawable());
        // A single app with only an icon set, so every scan step shows this one icon.
        Final.userRunningApp.add(only);
        // Frames run as the test moves the clock, not on their own: the zooms chain without end.
        ShadowChoreographer.setPaused(true);
        ScaneAnimation activity = Robolectric.buildActivity(ScaneAnimation.class).setup().get();
        // The first two zooms, a frame every 50 ms.
        for (int frame = 0; frame < 80; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertSame(only.getIcon(), ((ImageView) activity.findViewById(R.id.image1)).getDrawable());
        // The progress text is checked only for its " %" ending, since its number depends on the
        // timing.
        assertTrue(((TextView) activity.findViewById(R.id.scaneText)).getText().toString().endsWith(" %"));
        assertTrue(((TextView) activity.findViewById(R.id.malware)).getText().toString().startsWith("Scanning for Malware."));
        // Back during a scan only shows a toast; the activity must not start finishing.
        activity.onBackPressed();
        assertEquals("Scanning...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** The scan as it runs while the clock reads the given minute. */
    public static class ScanAtMinute extends ScaneAnimation {
        /**
         * 59 during setup, so the scan starts in the last minute of an hour.
         */
        int minute = 59;

        @Override
        public int getMinute() {
            return minute;
        }
    }

    @Test
    public void scanStartedInTheLastMinuteOfAnHourEnds() {
        AppInfo only = new AppInfo();
        only.setIcon(new ColorDrawable());
        Final.userRunningApp.add(only);
        ShadowChoreographer.setPaused(true);
        // Switching to 0 after setup acts as the hour rolling over mid-scan, which the test
        // expects to end the scan and open OptimizeAnimation.
        Robolectric.buildActivity(ScanAtMinute.class).setup().get().minute = 0;
        // The four zooms take about 7 s as the test moves the clock.
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(OptimizeAnimation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanWithNoRunningAppsIsAlreadyDone() {
        // With no running apps, setup alone finishes the scan: it shows 100 %, toasts and starts
        // OptimizeAnimation.
        ScaneAnimation activity = Robolectric.buildActivity(ScaneAnimation.class).setup().get();
        assertEquals("100 %", ((TextView) activity.findViewById(R.id.scaneText)).getText().toString());
        assertEquals("Already scanned", ShadowToast.getTextOfLatestToast());
        assertEquals(OptimizeAnimation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optimizeListsOtherAppsThatOpenTheirLinks() {
        ActivityController<OptimizeAnimation> controller = Robolectric.buildActivity(OptimizeAnimation.class).setup();
        // Left and opened again while the frames still play.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        OptimizeAnimation activity = controller.pause().stop().restart().resume().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Three other apps and a single item decoration, so the restart must not add the
        // decoration a second time.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());

        // Tapping the second row must start an ACTION_VIEW intent with that app's store link.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sindhi_keyboard&hl=en", opened.getDataString());
        assertEquals("Sindhi Keyboard 2018", ((TextView) list.getChildAt(1).findViewById(R.id.otherAppName)).getText());

        // animFinishImage finishes the activity.
        activity.findViewById(R.id.animFinishImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningAppsLogsOnlyNonSystemProcesses() {
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // Two processes, each listing its own package; only the one without FLAG_SYSTEM should be
        // logged.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                process("com.example.user"), process("com.example.system")));

        Robolectric.buildActivity(RunningApps.class).setup();
        // Exactly one line under the "Apps" tag, because the system process is skipped.
        assertEquals(1, ShadowLog.getLogsForTag("Apps").size());
        assertEquals("Apps: com.example.user:remote", ShadowLog.getLogsForTag("Apps").get(0).msg);
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String packageName) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // The ":remote" suffix makes the process name differ from the package name, so the log
        // check proves processName is what gets logged.
        info.processName = packageName + ":remote";
        info.pkgList = new String[]{packageName};
        return info;
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        assertNotNull(Robolectric.buildActivity(ClearCache.class).setup().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(CleanAnimation.class).setup().get().findViewById(android.R.id.content));
        // Only create() runs here, so the zoom animation is read before start and resume.
        ActivityController<test> controller = Robolectric.buildActivity(test.class).create();
        Animation zoomin = controller.get().findViewById(R.id.boostAnimationImage).getAnimation();
        controller.start().resume().visible();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time, the animation that was set on boostAnimationImage during
        // create has ended.
        assertTrue(zoomin.hasEnded());
    }
}
