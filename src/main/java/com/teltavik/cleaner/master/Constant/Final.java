package com.teltavik.cleaner.master.Constant;

import android.content.pm.ApplicationInfo;

import com.teltavik.cleaner.master.Classes.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists shared between screens: the installed packages, the installed user apps and the running
 * user apps.
 */
public class Final {

    // Set by Apps.allInstallApp.
    public static List<ApplicationInfo> packages;

    // Appended to by Apps.allInstallApp.
    public static List<AppInfo> appInfos = new ArrayList<>();

    // Appended to by Apps.RunningApps and emptied by Apps.killApps.
    public static List<AppInfo> userRunningApp = new ArrayList<>();
}
