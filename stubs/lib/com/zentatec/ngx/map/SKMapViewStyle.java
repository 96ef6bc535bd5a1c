// Stand-in for the map engine's map style reference (com.zentatec.ngx.map), written from the app's callers.
package com.zentatec.ngx.map;

/**
 * A style folder and the name of its style file.
 */
public class SKMapViewStyle {

    private final String resourceFolderPath;
    private final String styleFileName;

    public SKMapViewStyle(String resourceFolderPath, String styleFileName) {
        this.resourceFolderPath = resourceFolderPath;
        this.styleFileName = styleFileName;
    }

    public String getResourceFolderPath() {
        return resourceFolderPath;
    }
}
