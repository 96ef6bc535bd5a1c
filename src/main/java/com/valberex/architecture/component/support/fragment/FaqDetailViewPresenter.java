/*
 * Presentation side of the detail screen, which receives the FAQ to render.
 */
package com.valberex.architecture.component.support.fragment;

import com.valberex.architecture.component.support.domain.Faq;

public interface FaqDetailViewPresenter {

    void showFaqDetails(Faq faq);

}
