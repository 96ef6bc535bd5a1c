// Stand-in for the map engine's map version entry (com.zentatec.ngx.versioning), holding what the project's versioning files use.
package com.zentatec.ngx.versioning;

public class SKVersionInformation {

    private int versionNumber;

    public int getVersionNumber() {
        return versionNumber;
    }
}
