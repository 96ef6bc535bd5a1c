// Stand-in for the map engine's annotation animation settings (com.zentatec.ngx.map), written from the app's callers.
package com.zentatec.ngx.map;

public class SKAnimationSettings {

    public static final SKAnimationSettings ANIMATION_NONE = new SKAnimationSettings();

    private SKAnimationSettings() {
    }
}
