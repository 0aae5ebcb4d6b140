package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric kit loader, which no registry serves: it starts no kit.
 */
public class Fabric {
    /**
     * Returns void; Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
