// Stand-in for the device's resource-name parser behind Resources.getIdentifier: like Android, it takes
// a name written as a reference ("@string/key"), which Robolectric's parser does not.
package com.valberex.stub.host;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Drops a leading "@" from the name, as Android's parser skips it, and then asks the real method. */
@Implements(Resources.class)
public class ShadowResourceNames extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        String plain = name.startsWith("@") ? name.substring(1) : name;
        return reflector(ResourcesReflector.class, resources).getIdentifier(plain, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
