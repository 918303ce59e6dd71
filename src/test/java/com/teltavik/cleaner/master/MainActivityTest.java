/*
 * Drives MainActivity and its three tab fragments under Robolectric, seeding shared state before
 * launch. Final.userRunningApp supplies the running apps Boost counts, SaveValue holds the stored
 * date and seconds of day that decide whether Boost is optimal, and ShadowStatFs supplies block
 * counts for Clean. The main looper is advanced by hand. awaitArc also sleeps in real time because
 * the arc's progress comes from a background thread. The assertions cover labels, started
 * activities and services, toasts and killed processes, and one test checks that nothing crashes
 * when the activity is destroyed while animations run.
 */
package com.teltavik.cleaner.master;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.Fragments.Boost;
import com.teltavik.cleaner.master.Fragments.Clean;
import com.teltavik.cleaner.master.Fragments.Scane;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher and its three tabs: Boost, Clean and Scane.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Final.userRunningApp is static, so apps left by one test would be counted by the next.
        Final.userRunningApp.clear();
    }

    private void launch() {
        // Launching through the package manager's launch intent also checks that the manifest
        // declares MainActivity as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Lets Boost's opening frames finish, as they do before a person taps.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Searches only the fragments the pager has added. A page two steps away from the current one
     * may not be added, so callers select a middle or neighbouring tab first.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test with the fragment's name instead of returning null.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void addRunningApps(int count) {
        for (int i = 0; i < count; i++) {
            AppInfo app = new AppInfo();
            // Ids run from 90000 upward, so with three apps the last one is 90002, the id that the
            // kill test expects to be killed.
            app.setId(90000 + i);
            app.setPackageName("com.example.app" + i);
            app.setIcon(new ColorDrawable());
            Final.userRunningApp.add(app);
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static long secondsOfDay() {
        // Seconds since local midnight, for example 14:05:30 gives 14*3600 + 5*60 + 30 = 50730.
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
    }

    private void boostedSecondsAgo(long seconds) {
        // Today's date, so Boost does not see a new day and overwrite the stored time.
        new SaveValue(app).saveCurrentDate(new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        // Stores a moment the given number of seconds before now, for example 50730 - 90 = 50640.
        new SaveValue(app).saveTime(secondsOfDay() - seconds);
    }

    /** Lets the arc's background thread run until the condition holds, delivering what it posts. */
    private static void awaitArc(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms, about 10 s. If the condition never holds it returns
        // without failing, and the assertions that follow report the state.
        for (int tries = 0; !condition.getAsBoolean() && tries < 100; tries++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        // One last idle delivers anything posted during the final sleep.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsThreeTabsStartsStatusAndOpensServices() {
        launch();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Boost", tabs.getTabAt(0).getText());
        assertEquals("Clean", tabs.getTabAt(1).getText());
        assertEquals("Scane", tabs.getTabAt(2).getText());
        // getNextStartedService removes the recorded start of the status service that onCreate
        // started.
        assertEquals(status.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Index 0 is the only item in the menu, "Services".
        shadowOf(activity).clickMenuItem(0);
        assertEquals(ServicesUsing.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boostCountsRunningAppsThenKillsThemOnTap() throws InterruptedException {
        // Seeded before launch so Boost counts them when it first builds its view.
        addRunningApps(3);
        launch();
        View boost = page(Boost.class);
        final ArcProgress arc = (ArcProgress) boost.findViewById(R.id.boostArc);
        // The arc's progress ends at the number of running apps, 3 here.
        awaitArc(() -> arc.getProgress() == 3);
        assertEquals("Total Apps 3", text(boost, R.id.totalApps));
        // With 3 apps the text reads 3%, so each app counts as one percent here.
        assertEquals("Boost Phone by 3%", text(boost, R.id.boostPersentage));
        assertEquals(3, arc.getProgress());

        // The tap is expected to empty the list, pass the last package to the activity manager as
        // a background kill and kill process 90002.
        boost.findViewById(R.id.boostAnimationImage).performClick();
        assertTrue(Final.userRunningApp.isEmpty());
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        assertEquals("com.example.app2", activityManager.getBackgroundPackage());
        assertTrue(ShadowProcess.wasKilled(90002));
        // Two seconds of looper time let the boost animation run, then awaitArc waits for the arc
        // thread to reach 100 and start the next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitArc(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(100, arc.getProgress());
        assertEquals(OptimizeAnimation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once boosted, a second tap only shows Optimal and toasts.
        boost.findViewById(R.id.boostAnimationImage).performClick();
        assertEquals("Optimal", text(boost, R.id.boostPersentage));
        assertEquals("You in optimal state", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boostButtonsOpenRunningAppsAndOptimizeOutsideTheOptimalWindow() {
        // Boosted 90 s ago, which lies outside the window the 30 s case stays within, so the
        // buttons still act.
        boostedSecondsAgo(90);
        addRunningApps(1);
        launch();
        View boost = page(Boost.class);
        assertEquals("Total Apps 1", text(boost, R.id.totalApps));

        // fab opens RunningApps; fab1 then empties the list and opens OptimizeAnimation.
        boost.findViewById(R.id.fab).performClick();
        assertEquals(RunningApps.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        boost.findViewById(R.id.fab1).performClick();
        assertTrue(Final.userRunningApp.isEmpty());
        assertEquals(OptimizeAnimation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boostIsOptimalWithinSixtySecondsAndButtonsOnlyToast() {
        // Boosted 30 s ago, so Boost counts as optimal and fab1 neither clears the two apps nor
        // starts anything.
        boostedSecondsAgo(30);
        addRunningApps(2);
        launch();
        View boost = page(Boost.class);
        assertEquals("Optimal", text(boost, R.id.boostPersentage));
        assertEquals("Memory:Fast", text(boost, R.id.totalApps));

        boost.findViewById(R.id.fab1).performClick();
        assertEquals(2, Final.userRunningApp.size());
        assertEquals("You in optimal state", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void boostResetsTheSavedDateAndTimeOnANewDay() {
        // A stored date other than today; launching should replace it with today's date and the
        // current seconds of day.
        new SaveValue(app).saveCurrentDate("2000/01/01");
        launch();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), new SaveValue(app).getCurrentDate());
        // Two seconds of slack for the clock moving between the launch and this check.
        assertTrue(Math.abs(new SaveValue(app).getTime() - secondsOfDay()) <= 2);
        assertEquals("Optimal", text(page(Boost.class), R.id.boostPersentage));
    }

    @Test
    public void cleanShowsStorageThenOptimizesOnTap() {
        // 4096-byte blocks: internal 4 GB with 1 GB free, external 2 GB with 1.5 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1048576, 262144, 262144);
        // External storage: 524288 * 4096 = 2 GB in total, with 393216 * 4096 = 1.5 GB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 393216, 393216);
        launch();
        View clean = page(Clean.class);
        assertEquals("4.00 GB", text(clean, R.id.internalTotal));
        // The use labels hold the free size, for example 262144 * 4096 = 1073741824 bytes shown as
        // "1.00", followed by a slash.
        assertEquals("1.00 GB/", text(clean, R.id.internalUse));
        assertEquals("2.00 GB", text(clean, R.id.externalTotal));
        assertEquals("1.50 GB/", text(clean, R.id.externalUse));
        // Used shares: (4 - 1) / 4 = 75 % internal and (2 - 1.5) / 2 = 25 % external.
        assertEquals(75, ((ProgressBar) clean.findViewById(R.id.phone)).getProgress());
        assertEquals(25, ((ProgressBar) clean.findViewById(R.id.card)).getProgress());

        clean.findViewById(R.id.boostAnimationImage).performClick();
        // One second of looper time lets Clean's tap animation finish and start OptimizeAnimation.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(OptimizeAnimation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSurviveATapDuringTheOpeningFramesAndTheActivityClosingMidAnimation() throws InterruptedException {
        // An array holder lets the handler lambda record a crash from any thread, including the
        // arc's background thread.
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed only for this test and restored in finally, so later tests keep the previous
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // launch() is not used, so the taps happen at once, during Boost's opening frames.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
            // Page 1 being current keeps pages 0 and 2 added as well, so all three fragments can
            // be found.
            page(Boost.class).findViewById(R.id.boostAnimationImage).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
            page(Clean.class).findViewById(R.id.boostAnimationImage).performClick();
            page(Scane.class).findViewById(R.id.boostAnimationImage).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            // Closed while Clean's and Scane's frames and Boost's arc still run.
            controller.pause().stop().destroy();
            // A real sleep gives the background threads time to post to the destroyed activity.
            Thread.sleep(3000);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(crash[0]);
            // Nothing may be started after the activity is gone.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void scanTabOpensTheScanAnimationOnTap() {
        launch();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling lets the pager add and lay out the Scane page before it is tapped.
        shadowOf(getMainLooper()).idle();
        page(Scane.class).findViewById(R.id.boostAnimationImage).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ScaneAnimation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
