/*
 * Stand-in for Google Analytics (play-services-analytics), which can't run here beside Firebase
 * Messaging. It keeps only the members the app calls; its trackers log each hit they are sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /**
     * A tracker configured by the XML resource configResId, named in its log lines by that
     * resource's entry name.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
