/*
 * Shows the user menu's buttons, forwards each tap to a single listener, and lets presenter calls
 * toggle which optional entries are visible. The view finds its child buttons by id and does not
 * inflate a layout of its own, so those buttons must already be its children. A listener must be
 * set through setListener before any tap arrives, because every click handler calls it without a
 * null check. Taps on the four social and web links are also logged as analytics events after the
 * listener has handled them.
 */
package com.valberex.architecture.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.valberex.architecture.R;
import com.valberex.architecture.component.menu.fragment.UserMenuViewListener;
import com.valberex.architecture.component.menu.fragment.UserMenuViewPresenter;
import com.valberex.architecture.view.BaseView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class UserMenuView extends BaseView implements UserMenuViewPresenter {

    @ViewById
    View ivFacebook;

    @ViewById
    View ivTwitter;

    @ViewById
    View ivInstagram;

    @ViewById
    View ivWeb;

    @ViewById
    View bLocateVehicle;

    @ViewById
    View ivDiagnosticsWarningIcon;

    @ViewById
    Button bPremium;

    /**
     * Fetched once in the constructor from the given context and reused for every logged link tap.
     */
    private final FirebaseAnalytics firebase;

    /**
     * Null until setListener is called; the click methods read it on every tap.
     */
    private UserMenuViewListener listener;

    public UserMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void showFacebookButton() {
        // Entries are hidden with GONE rather than INVISIBLE, so a hidden button takes no space
        // and the remaining ones close up.
        ivFacebook.setVisibility(VISIBLE);
    }

    @Override
    public void hideFacebookButton() {
        ivFacebook.setVisibility(GONE);
    }

    @Override
    public void showFindVehicleButton() {
        bLocateVehicle.setVisibility(VISIBLE);
    }

    @Override
    public void hideFindVehicleButton() {
        bLocateVehicle.setVisibility(GONE);
    }

    @Override
    public void showWebButton() {
        ivWeb.setVisibility(VISIBLE);
    }

    @Override
    public void hideWebButton() {
        ivWeb.setVisibility(GONE);
    }

    @Override
    public void showInstagramButton() {
        ivInstagram.setVisibility(VISIBLE);
    }

    @Override
    public void showPremiumButton() {
        bPremium.setVisibility(VISIBLE);
    }

    @Override
    public void setPremiumState(boolean premium) {

        // The icon goes in the end slot of the relative drawables; the zeros leave the start, top
        // and bottom slots empty. For example, true puts the active icon after the label.
        int icon = premium ? R.drawable.ic_premium_small_active : R.drawable.ic_premium_small_disabled;
        bPremium.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0);
    }

    @Override
    public void hideTwitterButton() {
        ivTwitter.setVisibility(GONE);
    }

    @Override
    public void showTwitterButton() {
        ivTwitter.setVisibility(VISIBLE);
    }

    @Override
    public void hideInstagramButton() {
        ivInstagram.setVisibility(GONE);
    }

    /**
     * These two may be called from a background thread, because the subclass posts the visibility
     * change to the main thread.
     */
    @UiThread
    @Override
    public void hideVehicleAlert() {
        ivDiagnosticsWarningIcon.setVisibility(GONE);
    }

    @UiThread
    @Override
    public void showVehicleAlert() {
        ivDiagnosticsWarningIcon.setVisibility(VISIBLE);
    }

    @Click
    void bPremiumClicked() {
        listener.onPremiumClicked();
    }

    @Click
    void ivFacebookClicked() {
        // The event is logged with no parameters, and only after the listener returns; if the
        // listener throws, nothing is logged.
        listener.onFacebookClicked();
        firebase.logEvent("facebook_link_clicked", null);
    }

    @Click
    void ivWebClicked() {
        listener.onWebClicked();
        firebase.logEvent("web_link_clicked", null);

    }

    @Click
    void bEventsClicked() {
        listener.onEventsClicked();
    }

    @Click
    void bLocateVehicleClicked() {
        listener.onFindVehicleClicked();
    }

    @Click
    void ivTwitterClicked() {
        listener.onTwitterClicked();
        firebase.logEvent("twitter_link_clicked", null);
    }

    @Click
    void ivInstagramClicked() {
        listener.onInstagramClicked();
        firebase.logEvent("instagram_link_clicked", null);
    }

    @Click
    void bInsuranceClicked() {
        listener.onInsuranceClicked();
    }

    @Click
    void bMapClicked() {
        listener.onMapClicked();
    }

    @Click
    void bDashboardClicked() {
        listener.onDashboardClicked();
    }

    @Click
    void bVehicleClicked() {
        listener.onVehicleClicked();
    }

    @Click
    void bSupportClicked() {
        listener.onSupportClicked();
    }

    @Click
    void bSettingsClicked() {
        listener.onSettingsClicked();
    }

    /**
     * Replaces any earlier listener; passing null makes the next tap throw.
     */
    public void setListener(UserMenuViewListener listener) {
        this.listener = listener;
    }
}
