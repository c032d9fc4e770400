/*
 * Stand-in for the WebEngage Android SDK (no registry serves it). It holds only the members that
 * the app calls, written from the app's call sites: the settings the app builds, kept as given.
 */
package com.webengage.sdk.android;

import com.webengage.sdk.android.actions.database.ReportingStrategy;

public class WebEngageConfig {

    private final String webEngageKey;
    private final boolean debugMode;
    private final int pushSmallIcon;
    private final int pushLargeIcon;
    private final int pushAccentColor;
    private final ReportingStrategy eventReportingStrategy;

    private WebEngageConfig(Builder b) {
        webEngageKey = b.webEngageKey;
        debugMode = b.debugMode;
        pushSmallIcon = b.pushSmallIcon;
        pushLargeIcon = b.pushLargeIcon;
        pushAccentColor = b.pushAccentColor;
        eventReportingStrategy = b.eventReportingStrategy;
    }

    public static class Builder {
        private String webEngageKey;
        private boolean debugMode;
        private int pushSmallIcon;
        private int pushLargeIcon;
        private int pushAccentColor;
        private ReportingStrategy eventReportingStrategy;

        public Builder() {
        }

        public Builder setWebEngageKey(String key) {
            webEngageKey = key;
            return this;
        }

        public Builder setDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        public Builder setPushSmallIcon(int resId) {
            pushSmallIcon = resId;
            return this;
        }

        public Builder setPushLargeIcon(int resId) {
            pushLargeIcon = resId;
            return this;
        }

        public Builder setPushAccentColor(int color) {
            pushAccentColor = color;
            return this;
        }

        public Builder setEventReportingStrategy(ReportingStrategy strategy) {
            eventReportingStrategy = strategy;
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig(this);
        }
    }
}
