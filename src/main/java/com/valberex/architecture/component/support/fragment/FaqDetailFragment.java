/*
 * Shows a single FAQ entry. Once the view exists, it registers itself as the view's listener and
 * asks the presenter to display the FAQ it received as an argument. A contact-support tap is
 * handed to the parent fragment.
 */
package com.valberex.architecture.component.support.fragment;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.support.ValberexUserSupportComponent;
import com.valberex.architecture.component.support.domain.Faq;
import com.valberex.architecture.view.faqdetail.FaqDetailView;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.view_support_faq_detail)
public class FaqDetailFragment extends BaseControllerFragment<FaqDetailFragmentListener, FaqDetailViewPresenter> implements FaqDetailViewListener {

    @FragmentArg
    Faq faq;

    @Bean
    ValberexUserSupportComponent supportComponent;

    @Override
    protected void bindModels() {

    }

    /**
     * Runs after the layout is in place, and again for each rebuilt view. getView() must be
     * non-null here, or requireNonNull throws.
     */
    @AfterViews
    void afterViews() {
        ((FaqDetailView) Objects.requireNonNull(getView())).setListener(this);
        getPresenter().showFaqDetails(faq);
    }

    /**
     * Assumes the parent is a SupportFragment, which chooses between URL, email and the in-app
     * form. Any other parent makes the cast fail.
     */
    @Override
    public void onContactSupportClicked() {
        ((SupportFragment) Objects.requireNonNull(getParentFragment())).onContactSupportClicked();
    }
}
