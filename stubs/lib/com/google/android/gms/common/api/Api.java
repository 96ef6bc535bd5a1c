// Stand-in for Google Play services' Api token (com.google.android.gms.common.api.Api), passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
