/*
 * Checks Apps.allInstallApp under Robolectric. Two packages point at the same apk of a chosen
 * size, and one of them carries FLAG_SYSTEM. The test expects only the other package in
 * Final.appInfos, with its label, its size as whole megabytes, its install date and its icon. The
 * shared list is cleared before the call because Final keeps it statically between tests.
 */
package com.teltavik.cleaner.master;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Classes.Apps;
import com.teltavik.cleaner.master.Constant.Final;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Test
    public void installedAppsLeaveOutSystemAppsAndThisApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("notes", ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // 3 * 1024 * 1024 + 1000 = 3146728 bytes; the test expects the extra 1000 bytes not to
            // appear in the size text "3 MB".
            file.setLength(3 * 1024 * 1024 + 1000);
        }
        // Both packages share the same apk path, so only the FLAG_SYSTEM bit separates them.
        install(app, "com.example.notes", "Notes", 0, apk.getPath());
        install(app, "com.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM, apk.getPath());
        // Final.appInfos is static and outlives each test, so entries left from earlier runs would
        // break the count of 1.
        Final.appInfos.clear();

        Apps.allInstallApp(app);

        assertEquals(1, Final.appInfos.size());
        AppInfo notes = Final.appInfos.get(0);
        assertEquals("com.example.notes", notes.getPackageName());
        assertEquals("Notes", notes.getName());
        assertEquals("3 MB", notes.getSize());
        // Formatted in the test JVM's default time zone, from the same millisecond value install
        // gives every package.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(1_500_000_000_000L), notes.getDate());
        // assertSame requires the very drawable object the package manager returns for the
        // package.
        assertSame(app.getPackageManager().getApplicationIcon("com.example.notes"), notes.getIcon());
    }

    /**
     * Registers a package in the shadow package manager with a fixed first install time, a label,
     * flags and an apk path, and gives it a ColorDrawable as its icon.
     */
    private static void install(Application app, String packageName, String label, int flags, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = 1_500_000_000_000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
    }
}
