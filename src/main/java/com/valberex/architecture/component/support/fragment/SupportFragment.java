/*
 * Runs the support screen. It lists FAQs for the paired vehicle, opens FAQ details or a
 * contact-support form as stacked child fragments, and tracks the selected FAQ group for Back.
 * bindModels ties the vehicle model to contentBinder and the FAQ model to faqBinder. Once vehicle
 * data exists, requestFaq fetches the FAQ collection from the vehicle's faq link and stores it in
 * faqModel for the presenter. Contact support opens a URL, a prefilled email carrying device,
 * user, vehicle and Bluetooth details, or an in-app form, in that order of preference.
 */
package com.valberex.architecture.component.support.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel;
import com.valberex.architecture.component.bluetooth.characteristics.model.BluetoothUUIDValueModel;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.bluetooth.security.model.STMFirmwareVersionNumberModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.CacheResponseListener;
import com.valberex.architecture.component.network.network.CachingGetRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.domain.Collection;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.support.ValberexUserSupportComponent;
import com.valberex.architecture.component.support.domain.Faq;
import com.valberex.architecture.component.support.model.FaqModel;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.fragment.ContactSupportViewFragment_;
import com.valberex.architecture.view.support.SupportView;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_support)
public class SupportFragment extends BaseControllerFragment<SupportFragmentListener, SupportViewPresenter> implements SupportViewListener {

    /**
     * Tags under which the FAQ detail and contact-support child fragments are added to the
     * secondary holder.
     */
    private static final String FAQ_DETAILS_FRAGMENT_TAG = "com.valberex.architecture.fragment.SupportViewFragment.FAQ_DETAILS_FRAGMENT_TAG";
    private static final String CONTACT_SUPPORT_FRAGMENT_TAG = "com.valberex.architecture.fragment.SupportViewFragment.CONTACT_SUPPORT_FRAGMENT_TAG";

    @Bean
    ValberexUserSupportComponent supportComponent;

    @Bean
    FaqModel faqModel;

    @Bean
    UserVehicleModel userVehicleModel;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    HeaderHelper headerHelper;

    @Bean
    UserModel userModel;

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Bean
    RegistryIdValueModel registryIdValueModel;

    @Bean
    STMFirmwareVersionNumberModel stmFirmwareVersionNumberModel;

    @Bean
    NetworkStateModel networkStateModel;

    @Bean
    BluetoothRadioStateModel bluetoothRadioStateModel;

    @Bean
    BluetoothUUIDValueModel bluetoothUUIDValueModel;

    /**
     * FAQ group currently shown, or null while all groups are listed. onBackPressed uses it to
     * step back to the full list.
     */
    private String groupName;

    /**
     * Reacts to vehicle data. Each time it runs with data available, it shows the FAQ area and
     * sends a new FAQ request. Without data, it hides the area.
     */
    private final ObservableListener contentBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (userVehicleModel.isDataAvailable()) {
                getPresenter().showFaqView();
                requestFaq();
            } else {
                getPresenter().hideFaqView();
            }
        }
    };

    /**
     * Pushes loaded FAQs to the presenter. While faqModel has no data, it shows the loading state
     * instead.
     */
    private final ObservableListener faqBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (faqModel.isDataAvailable()) {
                getPresenter().setFaq(faqModel.getData());
            } else {
                getPresenter().showLoading();
            }
        }
    };

    /**
     * Registers this fragment as the SupportView's listener. getView() must be non-null here, or
     * requireNonNull throws.
     */
    @AfterViews
    void afterViews() {
        ((SupportView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    protected void bindModels() {
        // These are the only two observers. The FAQ request starts from contentBinder, never
        // directly from here.
        bind(faqModel, faqBinder);
        bind(userVehicleModel, contentBinder);
    }

    /**
     * Only called from contentBinder after isDataAvailable() on the vehicle model, so getData() is
     * expected to hold a vehicle that carries a faq link.
     */
    private void requestFaq() {
        // The anonymous TypeToken keeps the generic Collection<Faq> type so the response can be
        // read as that type. Headers and cache storage come from the shared helpers.
        CachingGetRequest<Collection<Faq>> request = new CachingGetRequest<Collection<Faq>>(userVehicleModel.getData().getLink("faq"),
                new TypeToken<com.valberex.architecture.component.shared.domain.Collection<Faq>>() {
                }, headerHelper.getHeaders(), volleyHandler.getCacheStorage(), new CacheResponseListener<Collection<Faq>>() {
            @Override
            public void onCacheAvailable(Collection<Faq> object) {
                // Cached and fresh results both go through faqModel.setData. Whichever arrives
                // last is what faqModel holds.
                faqModel.setData(object.getData());
            }

            @Override
            public void onResponse(Collection<Faq> response) {
                faqModel.setData(response.getData());
            }
        }, (volleyError, requestError) -> getPresenter().notifyRequestFailed(requestError));
        // Adding to the shared Volley queue sends the request asynchronously, so requestFaq
        // returns at once.
        volleyHandler.getRequestQueue().add(request);
    }

    @Override
    public void onFaqSelected(Faq faq) {
        // Uses add rather than replace, so the detail fragment lies over the list, and records it
        // on the back stack so Back removes it. commitAllowingStateLoss does not throw if state is
        // already saved, but the transaction can then be lost on restore.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right)
                .add(R.id.supportViewSecondaryFragmentHolder, FaqDetailFragment_.builder().faq(faq).build(), FAQ_DETAILS_FRAGMENT_TAG)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    @Override
    public void onContactSupportClicked() {
        // Preference order is a non-empty URL first, then a non-empty email, then the in-app form,
        // and TextUtils.isEmpty treats null as empty. Example: a null URL with an email set opens
        // the email chooser.
        if (!TextUtils.isEmpty(supportComponent.getContactSupportUrl())) {
            Utils.openUrl(Objects.requireNonNull(getContext()), supportComponent.getContactSupportUrl());
        } else if (!TextUtils.isEmpty(supportComponent.getContactSupportEmail())) {
            startSupportEmailIntent();
        } else {
            showContactSupportFragment();
        }
    }

    /**
     * Stacks the form the same way as onFaqSelected, so Back removes it and shows what was there
     * before.
     */
    private void showContactSupportFragment() {
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right)
                .add(R.id.supportViewSecondaryFragmentHolder,
                        ContactSupportViewFragment_.builder().build(),
                        CONTACT_SUPPORT_FRAGMENT_TAG)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    @Override
    public void onPairVehicleClicked() {
        // Pairing is not handled here; it is passed up to the owning listener.
        getListener().onPairVehicleClicked();
    }

    @Override
    public void onGroupSelected(String groupId) {
        groupName = groupId;
        getPresenter().showGroup(groupName);
    }

    @Override
    public boolean onBackPressed() {
        // The superclass gets Back first, and if it returns true nothing else happens. Otherwise a
        // selected group is cleared and the full list shown. Example: after onGroupSelected("x"),
        // the first Back calls showAll and returns true; the next returns false so the host
        // handles it.
        if (super.onBackPressed()) {
            return true;
        } else {
            if (groupName != null) {
                getPresenter().showAll();
                groupName = null;
                return true;
            } else {
                return false;
            }
        }
    }

    private void startSupportEmailIntent() {
        // Builds a mailto URI with the configured support address as recipient. ACTION_SENDTO
        // limits the choice to apps that handle that scheme.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", supportComponent.getContactSupportEmail(), null));

        // If getApplicationName returns null, String.format writes the subject as "null support".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s support", getApplicationName()));
        emailIntent.putExtra(Intent.EXTRA_TEXT, generateEmailBody());
        // Wraps the intent in a chooser, so the user picks the mail app each time.
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Builds a plain-text diagnostic report below a placeholder for the user's message, in fixed
     * sections: device, connectivity, account and vehicle, then Bluetooth.
     */
    private String generateEmailBody() {

        // Each addLineToString call prefixes a newline, so this trailing newline leaves a blank
        // line, giving "Enter message here...\n\nApp platform: ANDROID".
        String body = "Enter message here...\n";

        body = addLineToString(body, "App platform: ANDROID");
        body = addLineToString(body, "App version: " + Utils.getAppVersionNameString(Objects.requireNonNull(getContext())));
        body = addLineToString(body, "Operating system version: " + Build.VERSION.RELEASE);
        body = addLineToString(body, "Manufacturer: " + Build.MANUFACTURER);
        body = addLineToString(body, "Model: " + Build.MODEL);
        body = addLineToString(body, ""); // line spacer
        // String.valueOf writes a null value as the text "null".
        body = addLineToString(body, "Network state: " + String.valueOf(networkStateModel.getData()));
        body = addLineToString(body, "Bluetooth state: " + String.valueOf(bluetoothRadioStateModel.getData()));
        body = addLineToString(body, "");

        if (!userModel.isDataAvailable()) {
            body = addLineToString(body, "User not logged in");
        } else {
            body = addLineToString(body, "User id: " + userModel.getData().getId());
        }

        if (!userVehicleModel.isDataAvailable()) {
            body = addLineToString(body, "No paired vehicle");
        } else {
            body = addLineToString(body, "Vehicle id: " + userVehicleModel.getData().getId());
            body = addLineToString(body, "Vehicle module id: " + userVehicleModel.getData().getChipId());
        }

        body = addLineToString(body, "");

        // Firmware and raw Bluetooth values are reported only while authenticated; otherwise a
        // single line says so.
        if (!bluetoothAuthenticationStateModel.getData()) {
            body = addLineToString(body, "Bluetooth not connected");
        } else {
            if (stmFirmwareVersionNumberModel.isDataAvailable()) {
                body = addLineToString(body, "STM version: " + String.valueOf(stmFirmwareVersionNumberModel.getData()));
            }

            body = addLineToString(body, "Bluetooth data: ");
            // Writes one "null" line when neither value map is available.
            if (!registryIdValueModel.isDataAvailable() && !bluetoothUUIDValueModel.isDataAvailable()) {
                body = addLineToString(body, "null");
            } else {
                if (registryIdValueModel.isDataAvailable()) {
                    // One line per registry entry, giving the key followed by its bytes as hex.
                    for (Map.Entry<String, byte[]> value : registryIdValueModel.getData().entrySet()) {
                        body = addLineToString(body, value.getKey() + ": " + Utils.bytesToHex(value.getValue()));
                    }
                }
                if (bluetoothUUIDValueModel.isDataAvailable()) {
                    // A blank line separates registry values from characteristic values.
                    body = addLineToString(body, "");
                    for (Map.Entry<String, byte[]> value : bluetoothUUIDValueModel.getData().entrySet()) {
                        // Keeps only characters 4 to 7 of each key. A key shorter than 8
                        // characters makes substring throw StringIndexOutOfBoundsException.
                        body = addLineToString(body,
                                value.getKey().substring(4, 8)
                                        + ": " + Utils.bytesToHex(value.getValue()));
                    }
                }
            }
        }

        return body;
    }

    /**
     * Returns body + "\n" + line, and the caller must use the returned string because Java strings
     * are immutable. Example: ("a", "b") gives "a\nb", and ("a", "") gives "a\n".
     */
    private String addLineToString(String body, String line) {
        body += "\n";
        body += line;
        return body;
    }

    /**
     * Reads the label from the application info of this package, and returns null if the package
     * lookup throws NameNotFoundException.
     */
    private String getApplicationName() {
        PackageManager packageManager = Objects.requireNonNull(getContext()).getApplicationContext().getPackageManager();
        try {
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(getContext().getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
