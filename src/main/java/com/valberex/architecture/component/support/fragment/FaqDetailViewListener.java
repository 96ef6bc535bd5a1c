/*
 * Callback the detail view uses to report a tap on contact support.
 */
package com.valberex.architecture.component.support.fragment;

public interface FaqDetailViewListener {

    void onContactSupportClicked();

}
