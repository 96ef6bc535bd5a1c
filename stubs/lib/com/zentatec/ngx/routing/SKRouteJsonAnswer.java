// Stand-in for the map engine's server route answer (com.zentatec.ngx.routing): opaque; the stand-in never produces one.
package com.zentatec.ngx.routing;

public class SKRouteJsonAnswer {
}
