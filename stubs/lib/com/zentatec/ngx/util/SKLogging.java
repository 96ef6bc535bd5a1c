// Stand-in for the map engine's logger (com.zentatec.ngx.util): writes to android.util.Log.
package com.zentatec.ngx.util;

import android.util.Log;

public class SKLogging {

    /**
     * Level 0 is debug output, any other level a warning.
     */
    public static void writeLog(String tag, String message, byte level) {
        if (level == 0) {
            Log.d(tag, message);
        } else {
            Log.w(tag, message);
        }
    }
}
