// Stand-in for the phone's network connection: offline, the app reaches no server and its connectivity listeners hear so.
package com.valberex.stub.host;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

public final class Network {

    private Network() {
    }

    /** Switches the phone's Wi-Fi connection on or off, as the user or the radio does. */
    @SuppressWarnings("deprecation")
    public static void setOnline(boolean online) {
        Host.server().setReachable(online);
        ConnectivityManager connectivityManager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
