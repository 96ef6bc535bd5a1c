/*
 * Display operations the controller drives: progress, a loaded message, or a failed request.
 */
package com.valberex.architecture.component.events.fragment;

import com.valberex.architecture.component.events.domain.Message;

public interface MessageDetailViewPresenter {
    void showProgress();
    void showMessageDetails(Message message);
    void notifyRequestFailed();
}
