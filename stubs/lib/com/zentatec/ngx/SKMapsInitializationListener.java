// Stand-in for the map engine's initialisation callback (com.zentatec.ngx), written from the app's callers.
package com.zentatec.ngx;

public interface SKMapsInitializationListener {

    void onLibraryInitialized(boolean successful);

    void onLibraryAlreadyInitialized();
}
