// Stand-in for the map engine's rotation callback (com.zentatec.ngx.map.maplistener), written from the app's callers.
package com.zentatec.ngx.map.maplistener;

public interface SKZoomListener {

    void onRotateMap();
}
