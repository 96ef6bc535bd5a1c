// Stand-in for Play services Wearable's Wearable entry points. No watch is present: the node and message APIs work on the nodes the stand-in holds (none unless a test adds one).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final NodeApi NodeApi = new NodeApi();

    public static final MessageApi MessageApi = new MessageApi();

    private Wearable() {
    }
}
