/*
 * Subclass that the builder creates for registration. During onCreate it copies chipId and token
 * from the arguments into the inherited fields before the parent onCreate builds the controller
 * from them. It also tracks the content view for id lookups and notifies view listeners once the
 * view is created. Its builder writes each value under the key named by CHIP_ID_ARG or TOKEN_ARG.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class UserRegisteringViewFragment_
    extends UserRegisteringViewFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Public keys matching the builder and the injection, for code that fills the bundle itself.
     */
    public static final String CHIP_ID_ARG = "chipId";
    public static final String TOKEN_ARG = "token";

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must come before super.onCreate, because SimpleViewFragment.onCreate calls
        // createMainFragment, which reads chipId and token.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserRegisteringViewFragment_.FragmentBuilder_ builder() {
        return new UserRegisteringViewFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each key is checked on its own, so a bundle holding only token leaves chipId null and
        // still sets token. A missing bundle leaves both null.
        if (args_!= null) {
            if (args_.containsKey("chipId")) {
                chipId = args_.getString("chipId");
            }
            if (args_.containsKey("token")) {
                token = args_.getString("token");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserRegisteringViewFragment_.FragmentBuilder_ , UserRegisteringViewFragment>
    {


        public UserRegisteringViewFragment_.FragmentBuilder_ chipId(String chipId) {
            // Each setter returns the builder for chaining, as in
            // builder().chipId(id).token(t).build(). A setter that is never called adds no key.
            args.putString("chipId", chipId);
            return this;
        }

        public UserRegisteringViewFragment_.FragmentBuilder_ token(String token) {
            args.putString("token", token);
            return this;
        }

        @Override
        public UserRegisteringViewFragment build() {
            // setArguments runs before the fragment is attached, so the bundle is available by
            // onCreate and is kept by the fragment manager across recreation.
            UserRegisteringViewFragment_ fragment_ = new UserRegisteringViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
