/*
 * Holds one app's id, label, package name, icon, display texts for size and date, and a checked
 * flag, all set through setters with no logic of their own.
 */
package com.teltavik.cleaner.master.Classes;

import android.graphics.drawable.Drawable;

/**
 * One installed or running app, as Apps fills it.
 */
public class AppInfo {

    /**
     * The tests give it values from 90000 upward and check ShadowProcess.wasKilled with the same
     * number, so it is used as a process id.
     */
    private int id;
    private String name;
    private String packageName;
    private Drawable icon;
    /**
     * Kept as display text, for example "3 MB" in AppsTest, not as a byte count.
     */
    private String size;
    /**
     * Display text; AppsTest expects the first install time formatted as dd-MM-yyyy.
     */
    private String date;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
