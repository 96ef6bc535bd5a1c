/*
 * Empty listener; the metadata view defines no user callbacks.
 */
package com.valberex.architecture.view.vehicleinfo;

public interface VehicleMetadataFragmentViewListener {
}
