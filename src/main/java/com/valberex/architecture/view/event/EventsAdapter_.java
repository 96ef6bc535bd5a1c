/*
 * Concrete EventsAdapter whose constructor fills the layoutInflater and context fields from the
 * given Context. getInstance_ creates a new adapter on every call. rebind swaps in another Context
 * and refills both fields from it.
 */
package com.valberex.architecture.view.event;

import android.content.Context;
import android.view.LayoutInflater;

public final class EventsAdapter_
    extends EventsAdapter
{

    private Context context_;

    private EventsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static EventsAdapter_ getInstance_(Context context) {
        return new EventsAdapter_(context);
    }

    /**
     * The inflater comes from the Context's LAYOUT_INFLATER_SERVICE, so both fields always follow
     * the same Context.
     */
    private void init_() {
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
