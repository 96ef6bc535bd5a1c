/*
 * Wires the Coboc application when the platform calls onCreate. The instance is published for
 * getInstance, and init_ assigns every @Bean field from each component's getInstance_ with this
 * application as context. afterInject then applies the base configuration and logs, and only after
 * that does the superclass onCreate run. The base list of assignments is repeated here, with
 * cobocDataModifierComponent added.
 */
package com.valberex.architecture;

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
import com.valberex.architecture.datamodifier.CobocDataModifierComponent_;

/**
 * This class keeps its own static INSTANCE_, separate from the one in ValberexApplication_. Only
 * getInstance() on this class returns the running application.
 */
public final class CobocApplication_
    extends CobocApplication
{

    /**
     * Null until onCreate or setForTesting assigns it.
     */
    private static CobocApplication INSTANCE_;

    public static CobocApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * Only swaps the stored reference: no field is injected and afterInject does not run.
     */
    public static void setForTesting(CobocApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // Set before init_, so getInstance already returns this application while the components
        // are being obtained.
        INSTANCE_ = this;
        init_();
        // The superclass onCreate runs only after injection and configuration are complete.
        super.onCreate();
    }

    private void init_() {
        // All of these must be assigned before afterInject, which reads the settings, support,
        // menu, navigation, premium and debug fields; calling it earlier would dereference null
        // fields.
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
        unitPrinterHandler = UnitPrinterHandler_.getInstance_(this);
        premiumPurchaseComponent = PremiumPurchaseComponent_.getInstance_(this);
        debugStateModel = DebugStateModel_.getInstance_(this);
        vehicleConfigModel = VehicleConfigModel_.getInstance_(this);
        roomHelper = TripSavingHelper_.getInstance_(this);
        // Declared in CobocApplication, so it is assigned here in addition to the fields the base
        // class declares.
        cobocDataModifierComponent = CobocDataModifierComponent_.getInstance_(this);
        afterInject();
    }

}
