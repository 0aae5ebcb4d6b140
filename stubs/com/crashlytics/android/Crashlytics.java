package com.crashlytics.android;

/**
 * Stand-in for Crashlytics' crash-reporting kit, which no registry serves: it reports nothing.
 */
public class Crashlytics {
}
