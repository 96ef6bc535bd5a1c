/*
 * Creates FaqAdapter instances and sets their injected context; rebind swaps the context on an
 * existing instance.
 */
package com.valberex.architecture.view.support;

import android.content.Context;

public final class FaqAdapter_
        extends FaqAdapter {

    private Context context_;

    private FaqAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FaqAdapter_ getInstance_(Context context) {
        return new FaqAdapter_(context);
    }

    private void init_() {
        // Copies the stored context into the field that FaqAdapter reads in getView.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
