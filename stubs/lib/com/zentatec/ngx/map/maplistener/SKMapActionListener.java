// Stand-in for the map engine's map movement callbacks (com.zentatec.ngx.map.maplistener), written from the app's callers.
package com.zentatec.ngx.map.maplistener;

public interface SKMapActionListener {

    void onActionPan();

    void onActionZoom();
}
