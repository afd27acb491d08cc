/*
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves (the service is retired).
 * with() starts nothing and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
