/*
 * Subclass of DiagnosticsAdapter that fills its context and layoutInflater fields from a supplied
 * Context, because the parent has no constructor taking one.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.view.LayoutInflater;

public final  class DiagnosticsAdapter_
    extends DiagnosticsAdapter
{


    private Context context_;

    private DiagnosticsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiagnosticsAdapter_ getInstance_(Context context) {
        return new DiagnosticsAdapter_(context);
    }

    private void init_() {
        // rebind repeats this so both fields follow the new Context together.
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
