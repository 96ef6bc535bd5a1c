/*
 * Injects and configures the base application when the platform calls onCreate. It publishes the
 * instance and assigns each @Bean field from that component's getInstance_, with this application
 * as context. It then runs afterInject, and only after that calls the superclass onCreate.
 */
package com.valberex.architecture;

import android.annotation.SuppressLint;

import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.registry.ValberexRegistryBluetoothComponent_;
import com.valberex.architecture.component.bluetooth.security.ValberexBluetoothSecurityComponent_;
import com.valberex.architecture.component.externaldisplay.ExternalDisplayComponent_;
import com.valberex.architecture.component.menu.ValberexUserMenuComponent_;
import com.valberex.architecture.component.navigation.ValberexNavigationComponent_;
import com.valberex.architecture.component.premium.model.PremiumPurchaseComponent_;
import com.valberex.architecture.component.settings.ValberexUserSettingsComponent_;
import com.valberex.architecture.component.shared.DebugStateModel_;
import com.valberex.architecture.component.support.ValberexUserSupportComponent_;
import com.valberex.architecture.component.triprecording.TripSavingHelper_;
import com.valberex.architecture.component.user.ValberexUserComponent_;
import com.valberex.architecture.component.user.repository.ValberexUserRepositoryComponent_;
import com.valberex.architecture.component.vehicle.ValberexUserVehicleComponent_;

@SuppressLint("Registered")
public final class ValberexApplication_
    extends ValberexApplication
{

    /**
     * Set only by this class's onCreate or by setForTesting.
     */
    private static ValberexApplication INSTANCE_;

    public static ValberexApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * Overwrites the reference without injecting beans or calling afterInject, so the test must
     * prepare the instance it passes in.
     */
    public static void setForTesting(ValberexApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // Published before injection, so getInstance works while injection is under way.
        INSTANCE_ = this;
        init_();
        // Runs last, after every bean has been assigned and configured.
        super.onCreate();
    }

    /**
     * Covers the fields ValberexApplication declares, in the same order as CobocApplication_.init_
     * without its final field.
     */
    private void init_() {
        valberexUserVehicleDataParserComponent = ValberexUserVehicleDataParserComponent_.getInstance_(this);
        valberexBluetoothSecurityComponent = ValberexBluetoothSecurityComponent_.getInstance_(this);
        valberexUserRepositoryComponent = ValberexUserRepositoryComponent_.getInstance_(this);
        registryBluetoothComponent = ValberexRegistryBluetoothComponent_.getInstance_(this);
        valberexUserSettingsComponent = ValberexUserSettingsComponent_.getInstance_(this);
        valberexUserVehicleComponent = ValberexUserVehicleComponent_.getInstance_(this);
        valberexUserSupportComponent = ValberexUserSupportComponent_.getInstance_(this);
        valberexNavigationComponent = ValberexNavigationComponent_.getInstance_(this);
        valberexUserMenuComponent = ValberexUserMenuComponent_.getInstance_(this);
        valberexUserComponent = ValberexUserComponent_.getInstance_(this);
        externalDisplayComponent = ExternalDisplayComponent_.getInstance_(this);
        // UnitPrinterHandler_ lives in this package, so it needs no import.
        unitPrinterHandler = UnitPrinterHandler_.getInstance_(this);
        premiumPurchaseComponent = PremiumPurchaseComponent_.getInstance_(this);
        debugStateModel = DebugStateModel_.getInstance_(this);
        vehicleConfigModel = VehicleConfigModel_.getInstance_(this);
        roomHelper = TripSavingHelper_.getInstance_(this);
        // Must follow every assignment above, because afterInject dereferences the settings,
        // support, menu, navigation, premium and debug beans.
        afterInject();
    }

}
