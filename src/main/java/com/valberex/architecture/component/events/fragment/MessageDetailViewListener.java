/*
 * Callbacks the message detail view sends to its controller.
 */
package com.valberex.architecture.component.events.fragment;

public interface MessageDetailViewListener {
    void onMessageDisplayed();
    void onHyperlinkClicked();
}
