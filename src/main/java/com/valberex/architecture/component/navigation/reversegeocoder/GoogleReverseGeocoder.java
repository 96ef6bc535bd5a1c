/*
 * Turns a coordinate into a one-line address with the platform Geocoder, running the lookup in an
 * AsyncTask and handing the result and the original coordinate to the listener. A failed or empty
 * lookup delivers null, so listeners must accept a null address.
 */
package com.valberex.architecture.component.navigation.reversegeocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.valberex.architecture.component.shared.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GoogleReverseGeocoder implements ReverseGeocoder {

    @RootContext
    Context context;

    @Override
    public void requestAddress(LatLng coord, ReverseGeocoderListener listener) {
        // The lookup runs off the main thread, and the listener is called back on it.
        new ReverseGeoCodeTask(coord, listener).execute();
    }

    /**
     * Keeps the coordinate with the request so it comes back beside the address, letting a
     * listener match answers when requests overlap.
     */
    private class ReverseGeoCodeTask extends AsyncTask<Void, Void, String> {
        private final LatLng coord;
        private final ReverseGeocoderListener listener;

        ReverseGeoCodeTask(LatLng coord, ReverseGeocoderListener listener) {
            this.coord = coord;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            return searchAddress(coord);
        }

        @Override
        protected void onPostExecute(String address) {
            super.onPostExecute(address);
            // Called on the main thread after doInBackground, with null when nothing was found.
            listener.onGeocodingComplete(address, coord);
        }
    }

    /**
     * Returns null when nothing is found or the lookup fails with an IOException.
     */
    private String searchAddress(LatLng coord) {
        try {
            // Asks for at most one result, in the device's current locale.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(coord.latitude, coord.longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return parseVisibleAddressFromAddress(addresses.get(0));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins the address lines with ", ", as GoogleGeocoder does.
     */
    private static String parseVisibleAddressFromAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        // The index is -1 for an address with no lines, so the loop is skipped and an empty string
        // comes back; lines "A" and "B" give "A, B".
        final int maxAddressLineIndex = address.getMaxAddressLineIndex();
        for (int i = 0; i <= maxAddressLineIndex; i++) {
            if (i != 0) {
                sb.append(", ");
            }
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }
}
