/*
 * Creates OverlayFragmentManager instances bound to a Context and fills the activity field only
 * when that context is a MainActivity.
 */
package com.valberex.architecture.activity.main;

import android.content.Context;
import android.util.Log;

public final class OverlayFragmentManager_ extends OverlayFragmentManager {

    private Context context_;

    private OverlayFragmentManager_(Context context) {
        context_ = context;
        init_();
    }

    public static OverlayFragmentManager_ getInstance_(Context context) {
        // Each call builds a new instance; nothing is cached.
        return new OverlayFragmentManager_(context);
    }

    private void init_() {
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("OverlayFragmentManager_", ("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext MainActivity won't be populated");
        }
    }

    /**
     * If the new context is not a MainActivity, only a warning is logged and the previously bound
     * activity remains.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
