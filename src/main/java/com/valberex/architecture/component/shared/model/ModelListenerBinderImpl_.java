/*
 * Builds a new binder on each getInstance_ call, so bindings are never shared between callers;
 * rebind only swaps the stored context.
 */
package com.valberex.architecture.component.shared.model;

import android.content.Context;

public final class ModelListenerBinderImpl_
    extends ModelListenerBinderImpl
{

    private Context context_;

    private ModelListenerBinderImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static ModelListenerBinderImpl_ getInstance_(Context context) {
        return new ModelListenerBinderImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
