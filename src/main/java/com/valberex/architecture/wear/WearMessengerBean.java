package com.valberex.architecture.wear;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Sends messages to the watches connected to this phone through the Wearable API.
 */
@EBean
public class WearMessengerBean {

    @RootContext
    Context context;

    private GoogleApiClient googleApiClient;

    public interface ConnectionListener {
        void onConnected();
    }

    /**
     * Connects to the Wearable API; the listener is called once connected.
     */
    public void connect(final ConnectionListener connectionListener) {
        googleApiClient = new GoogleApiClient.Builder(context)
            .addApi(Wearable.API)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    connectionListener.onConnected();
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            })
            .build();
        googleApiClient.connect();
    }

    public boolean isConnected() {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    /**
     * Sends the message to every watch connected at the time.
     */
    public void sendMessage(final String path, final byte[] data) {
        Wearable.NodeApi.getConnectedNodes(googleApiClient).setResultCallback(result -> {
            for (Node node : result.getNodes()) {
                Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), path, data);
            }
        });
    }
}
