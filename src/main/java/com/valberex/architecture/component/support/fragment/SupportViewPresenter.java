/*
 * Display commands for the support screen: show or hide the FAQ area, set the list, filter by
 * group, show loading, and report request failures.
 */
package com.valberex.architecture.component.support.fragment;

import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.support.domain.Faq;

import java.util.List;

public interface SupportViewPresenter {

    void hideFaqView();

    void showFaqView();

    void setFaq(List<Faq> data);

    void showGroup(String groupId);

    void showAll();

    void showLoading();

    void notifyRequestFailed(RequestError requestError);

}
