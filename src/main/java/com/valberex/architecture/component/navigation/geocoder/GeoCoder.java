/*
 * Contract for asynchronous address lookup: geocode takes search text and a reference position and
 * later reports the matching addresses through the listener callback.
 */
package com.valberex.architecture.component.navigation.geocoder;

import com.valberex.architecture.component.navigation.domain.MyAddress;
import com.valberex.architecture.component.shared.LatLng;

import java.util.ArrayList;

public interface GeoCoder {
    
    interface GeoCoderListener {
        
        void onGeoCodingComplete(ArrayList<MyAddress> myAddresses);
        
    }
    
    void geocode(CharSequence constraint, LatLng latLng, GeoCoderListener listener);
    
}
