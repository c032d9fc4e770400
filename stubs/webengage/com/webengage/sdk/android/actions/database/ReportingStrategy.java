/*
 * Stand-in for the WebEngage Android SDK (no registry serves it). It holds only the value that
 * the app uses. Events are kept in memory whatever the strategy.
 */
package com.webengage.sdk.android.actions.database;

public enum ReportingStrategy {
    BUFFER
}
