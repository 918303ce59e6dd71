package com.teltavik.cleaner.master.Classes;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Total and available bytes of internal storage (the data directory) and of external storage.
 */
public class Memory {

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * The size in GB with two decimals, e.g. 1610612736 gives "1.50"; callers add " GB".
     */
    public static String getSizeInString(long size) {
        return String.format(Locale.US, "%.2f", size / (1024f * 1024f * 1024f));
    }

    /**
     * Used share of internal storage in percent.
     */
    public static float getInternalPersentage() {
        long total = getTotalInternalMemorySize();
        return (total - getAvailableInternalMemorySize()) * 100f / total;
    }

    /**
     * Used share of external storage in percent.
     */
    public static float getExternalPersentage() {
        long total = getTotalExternalMemorySize();
        return (total - getAvailableExternalMemorySize()) * 100f / total;
    }
}
