// Stand-in for Play services Wearable's WearableListenerService: a plain Service; no watch is present, so only a caller in process (a test) delivers messages and peer events.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WearableListenerService extends Service {

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerDisconnected(Node peer) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
