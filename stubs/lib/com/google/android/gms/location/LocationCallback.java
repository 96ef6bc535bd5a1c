// Stand-in for Google Play services' LocationCallback: receives the fixes the fused provider stand-in takes from LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
