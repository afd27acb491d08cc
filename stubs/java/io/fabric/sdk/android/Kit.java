/*
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves (the service is retired).
 * A kit that Fabric.with accepts; it does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
