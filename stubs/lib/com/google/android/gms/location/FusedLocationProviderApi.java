// Stand-in for Google Play services' FusedLocationProviderApi: removes updates requested through FusedLocationProviderClient.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        FusedLocationProviderClient.removeUpdates(client.getContext(), callback);
    }
}
