/*
 * Shows one FAQ entry's question and answer and passes taps on the contact-support button to a
 * listener supplied by the caller. Field binding and the click wiring are done in FaqDetailView_.
 */
package com.valberex.architecture.view.faqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberex.architecture.component.support.domain.Faq;
import com.valberex.architecture.component.support.fragment.FaqDetailViewListener;
import com.valberex.architecture.component.support.fragment.FaqDetailViewPresenter;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class FaqDetailView extends BaseView implements FaqDetailViewPresenter {

    @ViewById
    TextView tvDetailQuestion;
    @ViewById
    TextView tvAnswer;

    private FaqDetailViewListener listener;

    public FaqDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setListener must have been called before a tap arrives, since listener is used here without
     * a check.
     */
    @Click
    void bContactSupportClicked() {
        listener.onContactSupportClicked();
    }

    @Override
    public void showFaqDetails(Faq faq) {
        tvDetailQuestion.setText(faq.getQuestion());
        tvAnswer.setText(faq.getAnswer());
    }

    public void setListener(FaqDetailViewListener listener) {
        this.listener = listener;
    }

}
