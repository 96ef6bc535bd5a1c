// Stand-in for Play services Wearable's Node: a connected watch.
package com.google.android.gms.wearable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Node {

    /**
     * What this phone sent to the node, oldest first.
     */
    final List<MessageEvent> receivedMessages = new CopyOnWriteArrayList<>();

    private final String id;
    private final String displayName;

    public Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
