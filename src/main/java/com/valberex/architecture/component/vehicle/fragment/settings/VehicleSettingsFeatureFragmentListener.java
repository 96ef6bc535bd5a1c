/*
 * Declares no callbacks; it serves as the listener type argument of the settings fragment.
 */
package com.valberex.architecture.component.vehicle.fragment.settings;

public interface VehicleSettingsFeatureFragmentListener {
}
