/*
 * Subclass of FriendsAdapter that supplies its context. Both getInstance_ and rebind store the
 * given context and copy it into the inherited context field through init_, which getView uses to
 * build rows.
 */
package com.valberex.architecture.view.friends;

import android.content.Context;

public final class FriendsAdapter_ extends FriendsAdapter {

    private Context context_;

    private FriendsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FriendsAdapter_ getInstance_(Context context) {
        return new FriendsAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
