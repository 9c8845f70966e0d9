/*
 * Stand-in for Google Analytics' Tracker: each hit it is sent is written to the log under the tag
 * "GAv4", with its fields in key order, instead of being uploaded.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    public static final String LOG_TAG = "GAv4";
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void send(Map<String, String> params) {
        Log.i(LOG_TAG, name + " hit " + new TreeMap<>(params));
    }
}
