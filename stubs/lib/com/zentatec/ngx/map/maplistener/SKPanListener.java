// Stand-in for the map engine's touch down/up callbacks (com.zentatec.ngx.map.maplistener), written from the app's callers.
package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKScreenPoint;

public interface SKPanListener {

    void onMapActionDown(SKScreenPoint point);

    void onMapActionUp(SKScreenPoint point);
}
