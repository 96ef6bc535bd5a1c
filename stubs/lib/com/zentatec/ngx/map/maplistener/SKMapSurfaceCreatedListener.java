// Stand-in for the map engine's surface-created callback (com.zentatec.ngx.map.maplistener), written from the app's callers.
package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKMapViewHolder;

public interface SKMapSurfaceCreatedListener {

    void onSurfaceCreated(SKMapViewHolder mapHolder);
}
