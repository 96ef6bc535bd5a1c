// Stand-in for Fabric: starting kits only logs, nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric();
            Log.i("Fabric", "started with " + Arrays.toString(kits));
        }
        return instance;
    }
}
