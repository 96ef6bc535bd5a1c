// Stand-in for Play services Wearable's MessageApi: a message reaches the held node with that id, if there is one.
package com.google.android.gms.wearable;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class MessageApi {

    /**
     * The id this phone sends messages under.
     */
    static final String LOCAL_NODE_ID = "local";

    MessageApi() {
    }

    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        for (Node node : NodeApi.connectedNodes) {
            if (node.getId().equals(nodeId)) {
                node.receivedMessages.add(new MessageEvent(path, data, LOCAL_NODE_ID));
                return;
            }
        }
        Log.w("MessageApi", "no node " + nodeId + " for " + path);
    }
}
