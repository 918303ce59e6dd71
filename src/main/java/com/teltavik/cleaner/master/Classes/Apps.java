/*
 * Builds the app lists used by the cleaner screens. allInstallApp fills Final.appInfos with
 * installed non-system apps other than this one, and RunningApps fills Final.userRunningApp from
 * the processes reported by AndroidProcesses. Both look up each app's label, icon, APK size in
 * whole megabytes and install date through PackageManager, and format the date with getDate.
 * killApps works only on Final.userRunningApp, so RunningApps has to fill it first; killApps
 * empties the list when done. Neither fill method clears its list before adding.
 */
package com.teltavik.cleaner.master.Classes;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Apps {

    static public void allInstallApp(Context context) {
        AppInfo app;
        PackageManager pm = context.getPackageManager();
        // Final.packages is replaced with the full list, system apps included. The loop then skips
        // this app's own package and any entry flagged FLAG_SYSTEM.
        Final.packages = pm.getInstalledApplications(PackageManager.GET_META_DATA |
                PackageManager.GET_SHARED_LIBRARY_FILES);
        for (ApplicationInfo packageInfo : Final.packages) {
            if (!packageInfo.packageName.equals(context.getPackageName())) {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    app = new AppInfo();
                    app.setChecked(false);
                    app.setPackageName(packageInfo.packageName);

                    // On NameNotFoundException the entry is still added below, carrying only the
                    // fields set before the failing lookup.
                    try {
                        ApplicationInfo ai = pm.getApplicationInfo(packageInfo.packageName, 0);
                        if (ai != null) {
                            app.setName(pm.getApplicationLabel(ai).toString());
                        } else {
                            app.setName("unknown");
                        }
                        Drawable d = context.getPackageManager().getApplicationIcon(packageInfo.packageName);
                        if (d != null) {
                            app.setIcon(d);
                        } else {
                            app.setIcon(context.getResources().getDrawable(R.drawable.missing));
                        }
                        File f = new File(context.getPackageManager().getApplicationInfo(packageInfo.packageName, 0).publicSourceDir);
                        // Integer division truncates the size. A 5,767,168-byte APK (5.5 MB) shows
                        // "5 MB", and any APK under 1 MB shows "0 MB".
                        app.setSize(f.length() / (1024 * 1024) + " MB");
                        app.setDate(getDate(context.getPackageManager().getPackageInfo(packageInfo.packageName, 0).firstInstallTime, "dd-MM-yyyy"));
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    Final.appInfos.add(app);
                }
            }
        }
    }

    /**
     * Converts epoch milliseconds to text with the given pattern, using the default time zone and
     * locale. With "dd-MM-yyyy" the result is day-month-year.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public static void RunningApps(Context context) {
        ApplicationInfo appInfo = null;
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        File f = null;
        long appsize = 0;
        AppInfo app;
        // No de-duplication is done, so a package running in several processes is added once per
        // process, each entry with its own pid.
        for (AndroidAppProcess p : processes) {


            try {
                appInfo = pm.getApplicationInfo(p.getPackageName(), 0);
                String packageName = p.getPackageName();
                Drawable drawable = context.getPackageManager().getApplicationIcon(p.getPackageName());
                String name = pm.getApplicationLabel(appInfo).toString();
                f = new File(context.getPackageManager().getApplicationInfo(appInfo.processName, 0).publicSourceDir);
                // Truncated to whole megabytes like in allInstallApp. The check below then drops
                // any app whose APK is under 1 MB, as well as this app itself.
                appsize = f.length() / (1024 * 1024);
                long installed = context.getPackageManager().getPackageInfo(appInfo.processName, 0).firstInstallTime;
                String installDate = getDate(installed, "dd-MM-yyyy");
                if (drawable != null && !packageName.equals("") && appsize > 0) {
                    if (!packageName.equals(context.getPackageName())) {
                        app = new AppInfo();
                        app.setId(p.pid);
                        app.setName(name);
                        app.setPackageName(packageName);
                        app.setIcon(drawable);
                        app.setSize(appsize + " MB");
                        app.setDate(installDate);
                        Final.userRunningApp.add(app);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

        }

    }

    /**
     * For each listed app, asks ActivityManager to kill the package's background processes, then
     * kills the stored pid and sends it SIGKILL. Afterwards the list is empty, so another
     * RunningApps scan is needed before the next call.
     */
    public static void killApps(Context context) {
        for (int i = 0; i < Final.userRunningApp.size(); i++) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.killBackgroundProcesses(Final.userRunningApp.get(i).getPackageName());
            android.os.Process.killProcess(Final.userRunningApp.get(i).getId());
            android.os.Process.sendSignal(Final.userRunningApp.get(i).getId(), android.os.Process.SIGNAL_KILL);
        }
        Final.userRunningApp.clear();
    }
}
