/*
 * Holds the shared component beans and configures them from app resources once they are injected.
 * afterInject turns request logging and debug state off and sets the view font. It also passes
 * language and unit lists, support contacts, purchase options, social links, GPS availability and
 * routing mode to the components.
 */
package com.valberex.architecture;

import android.annotation.SuppressLint;

import androidx.multidex.MultiDexApplication;

import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.registry.ValberexRegistryBluetoothComponent;
import com.valberex.architecture.component.bluetooth.security.ValberexBluetoothSecurityComponent;
import com.valberex.architecture.component.externaldisplay.ExternalDisplayComponent;
import com.valberex.architecture.component.menu.ValberexUserMenuComponent;
import com.valberex.architecture.component.navigation.ValberexNavigationComponent;
import com.valberex.architecture.component.network.network.BaseRequest;
import com.valberex.architecture.component.premium.model.PremiumPurchaseComponent;
import com.valberex.architecture.component.settings.ValberexUserSettingsComponent;
import com.valberex.architecture.component.shared.DebugStateModel;
import com.valberex.architecture.component.support.ValberexUserSupportComponent;
import com.valberex.architecture.component.triprecording.TripSavingHelper;
import com.valberex.architecture.component.user.ValberexUserComponent;
import com.valberex.architecture.component.user.repository.ValberexUserRepositoryComponent;
import com.valberex.architecture.component.vehicle.ValberexUserVehicleComponent;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

/**
 * Suppresses the lint check that flags Application classes not declared in the manifest.
 */
@SuppressLint("Registered")
@EApplication
public class ValberexApplication extends MultiDexApplication {

    @Bean
    DebugStateModel debugStateModel;

    @Bean
    ValberexUserVehicleDataParserComponent valberexUserVehicleDataParserComponent;

    @Bean
    ValberexBluetoothSecurityComponent valberexBluetoothSecurityComponent;

    @Bean
    ValberexUserRepositoryComponent valberexUserRepositoryComponent;

    @Bean
    ValberexRegistryBluetoothComponent registryBluetoothComponent;

    @Bean
    ValberexUserSupportComponent valberexUserSupportComponent;

    @Bean
    ValberexUserSettingsComponent valberexUserSettingsComponent;

    @Bean
    ValberexUserVehicleComponent valberexUserVehicleComponent;

    @Bean
    ValberexNavigationComponent valberexNavigationComponent;

    @Bean
    ValberexUserMenuComponent valberexUserMenuComponent;

    @Bean
    ValberexUserComponent valberexUserComponent;

    @Bean
    ExternalDisplayComponent externalDisplayComponent;

    @Bean
    UnitPrinterHandler unitPrinterHandler;

    @Bean
    PremiumPurchaseComponent premiumPurchaseComponent;

    @Bean
    VehicleConfigModel vehicleConfigModel;

    @Bean
    TripSavingHelper roomHelper;

    /**
     * Runs after the subclass assigns all beans and before the superclass onCreate;
     * CobocApplication overrides it and calls this first.
     */
    @AfterInject
    void afterInject() {
        // BaseRequest.LOG is static, so this turns request logging off for every request.
        BaseRequest.LOG = false;
        debugStateModel.setData(false);
        BaseView.setFontFamily(getString(R.string.font_family));
        // Element 0 of each array becomes the default, so both arrays need at least one element or
        // this line throws ArrayIndexOutOfBoundsException; the full arrays are then passed as the
        // supported lists.
        valberexUserSettingsComponent.setDefaultLanguage(getResources().getStringArray(R.array.supported_languages)[0]);
        valberexUserSettingsComponent.setDefaultUnits(getResources().getStringArray(R.array.supported_units)[0]);
        valberexUserSettingsComponent.setSupportedLanguages(getResources().getStringArray(R.array.supported_languages));
        valberexUserSettingsComponent.setSupportedUnits(getResources().getStringArray(R.array.supported_units));
        valberexUserSupportComponent.setContactSupportEmail(getResources().getString(R.string.contact_support_email));
        valberexUserSupportComponent.setContactSupportUrl(getResources().getString(R.string.contact_support_url));
        // The three premium values come from separate bool and string resources and are set
        // together in a single call.
        premiumPurchaseComponent.setInAppPurchasesEnabled(
            getResources().getBoolean(R.bool.uses_in_app_purchases),
            getResources().getString(R.string.premium_sku),
            getResources().getBoolean(R.bool.always_show_premium_details)
        );
        valberexUserMenuComponent.setFacebookUrl(getString(R.string.facebook_url));
        valberexUserMenuComponent.setInstagramUrl(getString(R.string.instagram_url));
        valberexUserMenuComponent.setWebUrl(getString(R.string.web_url));
        valberexUserMenuComponent.setTwitterUrl(getString(R.string.twitter_url));
        valberexUserMenuComponent.setHasGps(getResources().getBoolean(R.bool.has_gps));
        valberexNavigationComponent.setRoutingMode(getResources().getString(R.string.routing_mode));
    }

}
