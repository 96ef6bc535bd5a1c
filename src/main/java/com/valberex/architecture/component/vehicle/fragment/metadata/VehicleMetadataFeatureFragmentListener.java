/*
 * Declares no callbacks; it serves as the listener type argument of the metadata fragment.
 */
package com.valberex.architecture.component.vehicle.fragment.metadata;

public interface VehicleMetadataFeatureFragmentListener {

}
