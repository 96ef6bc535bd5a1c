/*
 * Contract for turning a coordinate into a street address, handed to a listener together with a
 * coordinate.
 */
package com.valberex.architecture.component.navigation.reversegeocoder;

import com.valberex.architecture.component.shared.LatLng;

public interface ReverseGeocoder {
    void requestAddress(LatLng coord, ReverseGeocoderListener listener);

    interface ReverseGeocoderListener {
        void onGeocodingComplete(String streetAddress, LatLng reverseGeocodedCoordinate);
    }
}
