/*
 * Supplies a SimpleViewFragment with a contact-support child fragment, a view built around that
 * child, and a tag string for it.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.component.user.fragment.ContactSupportFragment;
import com.valberex.architecture.component.user.fragment.ContactSupportFragment_;
import com.valberex.architecture.view.contactsupport.ContactSupportView_;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ContactSupportViewFragment extends SimpleViewFragment<ContactSupportFragment> {

    private static final String CONTACT_SUPPORT_FRAGMENT_TAG = "com.valberex.architecture.fragment.ContactSupportViewFragment.CONTACT_SUPPORT_FRAGMENT_TAG";

    @Override
    protected ContactSupportFragment createMainFragment() {
        return ContactSupportFragment_.builder().build();
    }

    @Override
    protected View createView(Context context) {
        // The view is built from the fragment field, which holds the child this class creates.
        return ContactSupportView_.build(getContext(), fragment);
    }

    @Override
    protected String getMainFragmentTag() {
        // The tag is a fixed string scoped by this class's package and name.
        return CONTACT_SUPPORT_FRAGMENT_TAG;
    }
}
