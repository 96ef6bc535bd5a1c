// Stand-in for the map engine's start-up settings (com.zentatec.ngx), written from the app's callers.
package com.zentatec.ngx;

import com.zentatec.ngx.map.SKMapViewStyle;

import java.util.ArrayList;
import java.util.List;

public class SKMapsInitSettings {

    private String mapResourcesPath;
    private List<SKMapViewStyle> fastSwitchMapStyles = new ArrayList<>();
    private SKMapViewStyle currentMapViewStyle;

    public void setMapResourcesPath(String mapResourcesPath) {
        this.mapResourcesPath = mapResourcesPath;
    }

    public String getMapResourcesPath() {
        return mapResourcesPath;
    }

    public void setFastSwitchMapStyles(List<SKMapViewStyle> fastSwitchMapStyles) {
        this.fastSwitchMapStyles = fastSwitchMapStyles;
    }

    public void setCurrentMapViewStyle(SKMapViewStyle currentMapViewStyle) {
        this.currentMapViewStyle = currentMapViewStyle;
    }

    public SKMapViewStyle getCurrentMapViewStyle() {
        return currentMapViewStyle;
    }
}
