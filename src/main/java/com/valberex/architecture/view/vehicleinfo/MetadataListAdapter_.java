/*
 * Subclass of MetadataListAdapter that sets its context field from the Context passed to
 * getInstance_ or rebind.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;

public final  class MetadataListAdapter_
    extends MetadataListAdapter
{


    private Context context_;

    private MetadataListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MetadataListAdapter_ getInstance_(Context context) {
        return new MetadataListAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
