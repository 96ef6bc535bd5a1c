/*
 * Subclass of PremiumPurchaseFragment that ties its AndroidAnnotations declarations into the
 * fragment lifecycle. onCreate fetches the singleton component while a per-fragment notifier is
 * active, onCreateView inflates the layout when the parent returns no view, and onViewCreated
 * fires the notifier so onViewChanged finds the views, attaches the click listener and runs
 * afterInject. onDestroyView drops the view references so they are found afresh next time.
 * Instances come from the nested builder, which attaches any arguments.
 */
package com.valberex.architecture.component.premium.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.premium.model.PremiumPurchaseComponent_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PremiumPurchaseFragment_
        extends PremiumPurchaseFragment
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier first means the registration in init_ attaches to
        // it; the previous notifier is restored once onCreate is done.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation passes false for attachToRoot because the fragment machinery adds
            // the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_premium_purchase, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields keeps a destroyed view tree from being held while the fragment
        // instance lives on.
        contentView_ = null;
        bPurchasePremium = null;
        have_premium_layout = null;
        get_premium_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        premiumPurchaseComponent = PremiumPurchaseComponent_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only once the content view exists, so the lookups in onViewChanged can find the
        // child views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bPurchasePremium = hasViews.internalFindViewById(R.id.bPurchasePremium);
        have_premium_layout = hasViews.internalFindViewById(R.id.have_premium_layout);
        get_premium_layout = hasViews.internalFindViewById(R.id.get_premium_layout);
        // A layout without the button leaves it null, so the listener is attached only when the
        // button is found.
        if (bPurchasePremium != null) {
            bPurchasePremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PremiumPurchaseFragment_.this.bPurchasePremiumClicked();
                }
            });
        }
        // afterInject runs last, after all view fields are set, because setup reads both layouts.
        afterInject();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PremiumPurchaseFragment> {


        @Override
        public PremiumPurchaseFragment build() {
            // Builds the concrete subclass so the injection and view wiring above take effect.
            PremiumPurchaseFragment_ fragment_ = new PremiumPurchaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
