/*
 * Looks up addresses that match typed text with Android's Geocoder, running the lookup on an
 * AsyncTask background thread and handing results to the listener in onPostExecute. With a
 * reference position, the query is limited to a box of about 500 km around it. Matches whose
 * Utils.calculateDistance value is 500000 or more are dropped, and the rest are sorted nearest
 * first. Without a position, the platform query is unbounded and results stay in Geocoder order.
 * An I/O failure and an empty result both reach the listener as an empty list.
 */
package com.valberex.architecture.component.navigation.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.valberex.architecture.component.navigation.domain.MyAddress;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GoogleGeocoder implements GeoCoder {
    
    @RootContext
    Context context;
    
    /**
     * Half-width of the bounding box given to the platform query, converted to degrees in
     * autocomplete.
     */
    private static final long SEARCH_RADIUS_IN_KM = 500L;
    private static final double EARTH_RADIUS_IN_KM = 6371;
    /**
     * Compared against Utils.calculateDistance, which is a separate check from the bounding box.
     */
    private static final double MAX_ADDRESS_SEARCH_DISTANCE_METERS = 500000;
    
    @Override
    public void geocode(CharSequence constraint, LatLng latLng, GeoCoderListener listener) {
        // Each call starts its own task and none is cancelled here, so every call leads to exactly
        // one listener callback.
        new GeoCodeTask(constraint, latLng, listener).execute();
    }
    
    private class GeoCodeTask extends AsyncTask<String, String, ArrayList<MyAddress>> {
        private final CharSequence constraint;
        private final LatLng latLng;
        private final GeoCoderListener listener;
        
        GeoCodeTask(CharSequence constraint, LatLng latLng, GeoCoderListener listener) {
            this.constraint = constraint;
            this.latLng = latLng;
            this.listener = listener;
        }
        
        @Override
        protected ArrayList<MyAddress> doInBackground(String... params) {
            return searchAddresses(constraint.toString(), latLng);
        }
        
        @Override
        protected void onPostExecute(ArrayList<MyAddress> myAddresses) {
            super.onPostExecute(myAddresses);
            
            // searchAddresses returns null after an IOException; this turns that into an empty
            // list, so the listener is always given a non-null list.
            listener.onGeoCodingComplete(myAddresses == null ? new ArrayList<MyAddress>() : myAddresses);
            
        }
    }
    
    private ArrayList<MyAddress> searchAddresses(String constraint, LatLng latLng) {
        ArrayList<MyAddress> addresses;
        try {
            addresses = new ArrayList<MyAddress>();
            // Asks the platform for at most 10 candidates, before any distance filtering.
            List<Address> matchingAddresses = autocomplete(constraint, latLng, 10);
            
            if (matchingAddresses == null || matchingAddresses.size() == 0) {
                return new ArrayList<MyAddress>();
            }
            
            for (Address address : matchingAddresses) {
                // Uses the Address coordinates, so a candidate inside the bounding box can still
                // be rejected here by the distance threshold.
                if (addressIsCloserThanThreshold(latLng, address.getLatitude(), address.getLongitude())) {
                    addresses.add(new MyAddress(parseVisibleAddressFromAddress(address),
                                                new LatLng(address.getLatitude(), address.getLongitude())));
                    
                }
            }
            
            // Without a reference position there is nothing to sort by
            if (latLng != null) {
                // Sorts the list in place; the returned reference is the same list and is not
                // needed.
                sortAddressesByDistance(addresses, latLng);
            }
            
        } catch (IOException e) {
            e.printStackTrace();
            // Null marks failure, which onPostExecute then turns into an empty list.
            addresses = null;
        }
        return addresses;
    }
    
    @NonNull
    private static String parseVisibleAddressFromAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        
        // Address reports -1 when it has no address lines, so the loop is skipped and the label is
        // empty. With the lines "Main St 1" and "Town", the result is "Main St 1, Town".
        final int maxAddressLineIndex = address.getMaxAddressLineIndex();
        for (int i = 0; i <= maxAddressLineIndex; i++) {
            String addressString = address.getAddressLine(i);
            if (i != maxAddressLineIndex) {
                sb.append(addressString).append(", ");
            } else {
                sb.append(addressString);
            }
        }
        
        return sb.toString();
    }
    
    private ArrayList<MyAddress> sortAddressesByDistance(ArrayList<MyAddress> addresses, final LatLng latLng) {
        Collections.sort(addresses, new Comparator<MyAddress>() {
            @Override
            public int compare(MyAddress address, MyAddress address1) {
                // Both distances are recomputed on every comparison, so the nearest address to
                // latLng comes first.
                return Double.compare(Utils.calculateDistance(address.getPosition().latitude, address.getPosition().longitude, latLng.latitude, latLng.longitude),
                                      Utils.calculateDistance(address1.getPosition().latitude, address1.getPosition().longitude, latLng.latitude, latLng.longitude));
            }
        });
        return addresses;
    }
    
    private boolean addressIsCloserThanThreshold(final LatLng latLng, double latitude, double longitude) {
        // With no reference position, every address passes.
        return latLng == null || Utils.calculateDistance(latLng.latitude, latLng.longitude, latitude, longitude) < MAX_ADDRESS_SEARCH_DISTANCE_METERS;
    }
    
    private List<Address> autocomplete(String startsWith, LatLng latLng, int maxResults) throws IOException {
        List<Address> locations;
        // A new Geocoder with the device's default locale is built on each lookup.
        Geocoder geo = new Geocoder(context, Locale.getDefault());
        if (latLng == null) {
            locations = geo.getFromLocationName(startsWith, maxResults);
        } else {
            // 500 / 6371 ≈ 0.07848 radians of arc, which toDegrees turns into about 4.497 degrees
            // of latitude.
            double distInDegree = SEARCH_RADIUS_IN_KM / EARTH_RADIUS_IN_KM;
            double narrowRadD = Math.toDegrees(distInDegree);
            double upLeftLat = Math.max(-90d, latLng.latitude - narrowRadD);
            // Longitude degrees shrink toward the poles, so the span is divided by cos(latitude).
            // At latitude 50, 4.497 / 0.6428 ≈ 6.996, so longitude 10 gives about 3.00 to 17.00,
            // and the clamps keep the box within ±90 and ±180.
            double upLeftLng = Math.max(-180d, latLng.longitude - narrowRadD / Math.cos(Math.toRadians(latLng.latitude)));
            double lowRightLat = Math.min(90d, latLng.latitude + narrowRadD);
            double lowRightLng = Math.min(180d, latLng.longitude + narrowRadD / Math.cos(Math.toRadians(latLng.latitude)));
            
            // The minimum latitude and longitude go first and the maximums last, as the box's
            // south-west and north-east corners.
            locations = geo.getFromLocationName(startsWith, maxResults,
                                                upLeftLat,
                                                upLeftLng,
                                                lowRightLat,
                                                lowRightLng);
        }
        return locations;
    }
    
}
