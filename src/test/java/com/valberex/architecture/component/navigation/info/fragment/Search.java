package com.valberex.architecture.component.navigation.info.fragment;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import com.valberex.architecture.R;
import com.valberex.stub.host.Host;

/** The top bar's search as a rider uses it, for the tests that navigate. */
public final class Search {

    private Search() {
    }

    /** Opens the search, types the text and picks its one suggestion. */
    public static void pickTheOnePlace(Host host, Activity activity, String text) {
        activity.findViewById(R.id.bNavigationSearch).performClick();
        AutoCompleteTextView address = host.runUntil(5000, () -> activity.findViewById(R.id.etAddress) != null).findViewById(R.id.etAddress);
        address.setText(text);
        host.runUntil(10000, () -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
        address.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }
}
