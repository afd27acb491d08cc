/*
 * Stand-in for Crashlytics (com.crashlytics.android), which no registry here serves (the service is retired).
 * A kit that records and sends nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
