// Stand-in for the map engine's annotation selection callback (com.zentatec.ngx.map.maplistener), written from the app's callers.
package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKAnnotation;

public interface SKAnnotationListener {

    void onAnnotationSelected(SKAnnotation annotation);
}
