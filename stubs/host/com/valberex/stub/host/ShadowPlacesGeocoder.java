// Stand-in for the phone's geocoding provider behind android.location.Geocoder: it knows the places a test puts on the map.
package com.valberex.stub.host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forward geocoding finds the known places whose address lines contain the query (ignoring case),
 * inside the given box; reverse geocoding finds the nearest known place within
 * {@link #REVERSE_RADIUS_METERS}. Answers arrive at once, as a provider on the phone gives them.
 */
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {

    /** How far from a point a place may lie to be that point's address. */
    private static final float REVERSE_RADIUS_METERS = 200;

    private static final List<Address> places = new CopyOnWriteArrayList<>();

    /** Puts a place on the map: its position and its address lines, first line first. */
    public static void addPlace(double latitude, double longitude, String... addressLines) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        for (int i = 0; i < addressLines.length; i++) {
            address.setAddressLine(i, addressLines[i]);
        }
        places.add(address);
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if (distance(latitude, longitude, place) <= REVERSE_RADIUS_METERS) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> distance(latitude, longitude, place)));
        listener.onGeocode(found.subList(0, Math.min(maxResults, found.size())));
    }

    /** A box of all zeros is no box (Geocoder passes it for a search without bounds). */
    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        boolean bounded = lowerLeftLatitude != 0 || lowerLeftLongitude != 0 || upperRightLatitude != 0 || upperRightLongitude != 0;
        String query = locationName.toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if (bounded && (place.getLatitude() < lowerLeftLatitude || place.getLatitude() > upperRightLatitude
                    || place.getLongitude() < lowerLeftLongitude || place.getLongitude() > upperRightLongitude)) {
                continue;
            }
            for (int i = 0; i <= place.getMaxAddressLineIndex(); i++) {
                if (place.getAddressLine(i).toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(place);
                    break;
                }
            }
            if (found.size() == maxResults) {
                break;
            }
        }
        listener.onGeocode(found);
    }

    private static float distance(double latitude, double longitude, Address place) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), result);
        return result[0];
    }
}
