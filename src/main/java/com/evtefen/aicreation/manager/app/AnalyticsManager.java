/*
 * Every public method ends in write, which logs one warning line of kind, code and label joined by
 * spaces. The methods map to five kinds: event, page_start, page_end, launch and device, and
 * several of them are pure aliases. Each of the three static factories builds a fresh instance
 * holding only the AppContext, which only the launch and device reports read.
 */
package com.evtefen.aicreation.manager.app;

import android.os.Build;

import logging.Logger;
import max.main.AppContext;

/**
 * Usage events: each one is written to the app log (no analytics service is used). An event is a
 * code and a label; pages log their start and end under the same code.
 */
public class AnalyticsManager {

    final AppContext api;

    public AnalyticsManager(AppContext api) {
        this.api = api;
    }

    public static AnalyticsManager getInstance(AppContext api) {
        return new AnalyticsManager(api);
    }

    public static AnalyticsManager get(AppContext api) {
        return getInstance(api);
    }

    public static AnalyticsManager newInstance(AppContext api) {
        return getInstance(api);
    }

    /**
     * track("share", "doc") therefore logs "event share doc"; a null label shows as null.
     */
    void write(String kind, String code, String label) {
        Logger.warn(AnalyticsManager.class, kind + " " + code + " " + label);
    }

    public void track(String code, String label) {
        write("event", code, label);
    }

    public void trackEvent(String code, String label) {
        track(code, label);
    }

    public void report(String code, String label) {
        track(code, label);
    }

    public void logEvent(String code, String label) {
        track(code, label);
    }

    public void logStart(String code, String label) {
        write("page_start", code, label);
    }

    public void recordEnter(String code, String label) {
        logStart(code, label);
    }

    public void logEnd(String code, String label) {
        write("page_end", code, label);
    }

    public void recordExit(String code, String label) {
        logEnd(code, label);
    }

    public void reportLaunch() {
        write("launch", api.appVersion(), api.packageName());
    }

    public void reportDevice() {
        // String.valueOf accepts the device id whatever its type; the label joins the device model
        // and the Android release.
        write("device", String.valueOf(api.util().device().getDeviceId()), Build.MODEL + " Android " + Build.VERSION.RELEASE);
    }
}
