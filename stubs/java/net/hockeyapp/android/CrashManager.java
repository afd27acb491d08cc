/*
 * Stand-in for the HockeyApp SDK (net.hockeyapp.android); the HockeyApp crash service is shut down.
 * register() sends no crash reports.
 */
package net.hockeyapp.android;

import android.content.Context;

public final class CrashManager {
    private CrashManager() {
    }

    public static void register(Context context) {
    }
}
