/*
 * Concrete FaqDetailFragment that fills its injected fields and its faq argument, inflates the
 * detail layout, and calls afterViews once the view is created. The builder packs the FAQ into the
 * argument bundle. onCreate reads it back before the superclass runs, so faq is set by the time
 * afterViews hands it to the presenter.
 */
package com.valberex.architecture.component.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.support.ValberexUserSupportComponent_;
import com.valberex.architecture.component.support.domain.Faq;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaqDetailFragment_
        extends FaqDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder's faq() and by injectFragmentArguments_, so both sides must
     * use this constant.
     */
    public static final String FAQ_ARG = "faq";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ runs, so that
        // registerOnViewChangedListener attaches to it. The previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every field is set before the superclass onCreate starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, either before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the detail layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_support_faq_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed view so lookups return null until a new view is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        supportComponent = ValberexUserSupportComponent_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, and through it afterViews, every time a view is created, including
        // after a rebuild.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or no faq key, faq keeps its current value, which is null on a fresh
        // instance.
        if (args_!= null) {
            if (args_.containsKey(com.valberex.architecture.component.support.fragment.FaqDetailFragment_.FAQ_ARG)) {
                faq = ((Faq) args_.getSerializable(com.valberex.architecture.component.support.fragment.FaqDetailFragment_.FAQ_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FaqDetailFragment> {


        @Override
        public FaqDetailFragment build() {
            FaqDetailFragment_ fragment_ = new FaqDetailFragment_();
            // args holds whatever faq() stored. Calling build() without faq() leaves faq null in
            // the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ faq(Faq faq) {
            // putSerializable needs Faq to be Serializable. The value is read back with
            // getSerializable under the same key.
            args.putSerializable(com.valberex.architecture.component.support.fragment.FaqDetailFragment_.FAQ_ARG, faq);
            return this;
        }
    }
}
