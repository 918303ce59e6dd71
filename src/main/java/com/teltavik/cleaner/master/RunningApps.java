/*
 * Logs the process names of running app processes whose first package is not a system app.
 * logRunningApps asks ActivityManager for the running processes and resolves each one's first
 * package through PackageManager. isSystemPackage then tests that package's FLAG_SYSTEM bit. The
 * method runs once from onCreate, and its only output is log lines under the tag Apps.
 */
package com.teltavik.cleaner.master;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;

import java.util.List;

public class RunningApps extends AppCompatActivity {
    Button clean;
    private static final String TAG ="Apps";
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running_apps);
        recyclerView = findViewById(R.id.recycler_view);



        logRunningApps();
    }

    public void logRunningApps() {
        PackageManager pm = getPackageManager();
        ActivityManager aManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> rapInfoList = aManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo rapInfo : rapInfoList) {
            /***** Check for pkgList is not empty *****/
            if(rapInfo.pkgList.length != 0){
                try {
                    // Only the first package decides, so a process that hosts several packages is
                    // judged by pkgList[0] alone.
                    PackageInfo pkgInfo = pm.getPackageInfo(rapInfo.pkgList[0], PackageManager.GET_ACTIVITIES);
                    /***** Check running processes is System process or not *****/
                    if(!isSystemPackage(pkgInfo)){
                        Log.d(TAG, "Apps: "+rapInfo.processName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be resolved is logged and skipped, and the loop goes
                    // on to the next process.
                    e.printStackTrace();
                    Log.d(TAG, "NameNotFoundException :"+rapInfo.pkgList[0]);
                }
            }
        }
    }

    /***** Method to check running processes is System process or not ******/
    private boolean isSystemPackage(PackageInfo pkgInfo) {

        // Nonzero when the FLAG_SYSTEM bit is set, which apps on the system image keep even after
        // an update.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
