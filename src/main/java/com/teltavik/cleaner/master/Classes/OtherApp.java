package com.teltavik.cleaner.master.Classes;

/**
 * A row of the other apps list: icon resource, name and store link.
 */
public class OtherApp {

    private int icon;
    private String name;
    private String link;

    public OtherApp(int icon, String name, String link) {
        this.icon = icon;
        this.name = name;
        this.link = link;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
