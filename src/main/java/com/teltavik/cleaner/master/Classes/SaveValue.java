/*
 * Wraps the private "cleaner" SharedPreferences file with typed setters and getters for a time
 * value, a date string, a charging flag and an activity-visible flag. Each setter writes through
 * the editor made in the constructor and commits synchronously, so the value is stored before the
 * setter returns. Getters return 0, an empty string or false for a key that was never written.
 */
package com.teltavik.cleaner.master.Classes;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveValue {

    // Shared Preferences

    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "cleaner";

    // All Shared Preferences Keys
    private static final String CHARGING_KEY = "isconnected";
    private static final String TIME_KEY = "timekey";
    /**
     * The date string is stored under the key "currentTime", not under a date-named key.
     */
    private static final String CURRENT_DATE = "currentTime";


    private static final String VISIBLE_KEY = "visibleActivity";
    // Constructor
    public SaveValue(Context context) {
        this._context = context;
        // Every instance opens the same file, so a value committed by one instance is read by any
        // other; status creates a fresh instance for each read.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void saveTime(long t) {
        editor.putLong(TIME_KEY, t);

        // commit changes
        editor.commit();
    }
    public long getTime() {
        return pref.getLong(TIME_KEY, 0);
    }
    public void saveCurrentDate(String t) {
        editor.putString(CURRENT_DATE, t);

        // commit changes
        editor.commit();
    }
    public String getCurrentDate() {
        return pref.getString(CURRENT_DATE, "");
    }
    public void setCharging(boolean b) {
        editor.putBoolean(CHARGING_KEY, b);

        // commit changes
        editor.commit();
    }
    public void setActivityVisible(boolean b) {
        editor.putBoolean(VISIBLE_KEY, b);

        // commit changes
        editor.commit();
    }
    public boolean isActivityVisible() {
        return pref.getBoolean(VISIBLE_KEY, false);
    }
    public boolean getCharging() {
        return pref.getBoolean(CHARGING_KEY, false);
    }
}
