// Stand-in for the map engine's map annotation (com.zentatec.ngx.map), written from the app's callers.
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

/**
 * A pin of a given type at a location; the unique id replaces an earlier annotation with the same
 * id.
 */
public class SKAnnotation {

    private final int uniqueID;
    private SKCoordinate location;
    private int annotationType;

    public SKAnnotation(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public void setLocation(SKCoordinate location) {
        this.location = location;
    }

    public SKCoordinate getLocation() {
        return location;
    }

    public void setAnnotationType(int annotationType) {
        this.annotationType = annotationType;
    }
}
