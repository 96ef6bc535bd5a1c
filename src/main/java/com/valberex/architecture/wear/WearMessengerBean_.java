/*
 * Gives WearMessengerBean its context: the constructor and rebind both store it and copy it into
 * the base class's context field.
 */
package com.valberex.architecture.wear;

import android.content.Context;

public final class WearMessengerBean_
    extends WearMessengerBean
{
    private Context context_;

    private WearMessengerBean_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new instance on every call.
     */
    public static WearMessengerBean_ getInstance_(Context context) {
        return new WearMessengerBean_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Later calls use this context, including a connect made afterwards.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
