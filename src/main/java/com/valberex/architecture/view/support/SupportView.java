/*
 * Support screen that lists FAQ entries, shows loading and error states, and passes user actions
 * to a SupportViewListener. Setting a FAQ list shows the content page and fills the adapter in
 * overview mode. A row click either opens a group or reports a single FAQ, depending on the
 * adapter's mode. showGroup and showAll only switch the adapter's mode.
 */
package com.valberex.architecture.view.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.support.domain.Faq;
import com.valberex.architecture.component.support.fragment.SupportViewListener;
import com.valberex.architecture.component.support.fragment.SupportViewPresenter;
import com.valberex.architecture.view.BaseView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EView
public class SupportView extends BaseView implements SupportViewPresenter {

    /**
     * Obtained in the constructor and used only to log the contact-support event.
     */
    private final FirebaseAnalytics firebase;
    @Bean
    FaqAdapter faqAdapter;
    @ViewById
    ListView listView;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ViewFlipper vfContent;
    @ViewById
    ViewFlipper vfVehiclePaired;
    @ViewById
    FrameLayout supportViewSecondaryFragmentHolder;
    /**
     * Must be set through setListener before any button or row click, because the click handlers
     * call it without a null check.
     */
    private SupportViewListener listener;

    public SupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Click
    void bContactSupportDirectClicked() {
        listener.onContactSupportClicked();
        firebase.logEvent("contact_support", null);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        listView.setAdapter(faqAdapter);
        // The back-icon callback always returns false.
        setupSimpleToolbar(toolbar, getResources().getDrawable(R.drawable.ic_back), () -> false);
    }

    @Click
    void bPairVehicleClicked() {
        listener.onPairVehicleClicked();
    }

    @ItemClick
    void listViewItemClicked(Faq item) {
        // Example: in overview mode a row with group A opens group A, while a row without a group
        // is reported as a FAQ; in group mode every row is reported as a FAQ.
        if (faqAdapter.showingGroup() || item.getGroupName() == null) {
            listener.onFaqSelected(item);
        } else {
            listener.onGroupSelected(item.getGroupName());
        }
    }

    @Override
    public void showLoading() {
        // Child 1 of vfContent is the loading page, and child 0, chosen in setFaq, is the list.
        vfContent.setDisplayedChild(1);
    }

    @Override
    public void setFaq(final List<Faq> faqs) {
        vfContent.setDisplayedChild(0);
        faqAdapter.setData(faqs);
    }

    @Override
    public void notifyRequestFailed(RequestError error) {

        boolean foundError = false;
        if (error != null) {
            int errorStatusCode = error.getStatusCode();
            // Status code 411 gets its own message; any other status code, or a null error, falls
            // through to showRequestErrorToast.
            if (errorStatusCode == 411) {
                notifyLong(R.string.err_no_internet_connection_faq);
                foundError = true;
            }
        }

        if (!foundError) {
            showRequestErrorToast(error);
        }
    }

    @Override
    public void hideFaqView() {
        // vfVehiclePaired page 0 hides the FAQ content and page 1 in showFaqView shows it.
        vfVehiclePaired.setDisplayedChild(0);
    }

    @Override
    public void showFaqView() {
        vfVehiclePaired.setDisplayedChild(1);
    }

    @Override
    public void showGroup(String groupName) {
        faqAdapter.showGroup(groupName);
    }

    @Override
    public void showAll() {
        faqAdapter.showAll();
    }

    public void setListener(SupportViewListener listener) {
        this.listener = listener;
    }
}
