/*
 * Feeds one hand-made route through RouteCalculator and captures what the listener receives, in
 * the order setListener, startRouteCalculation, addRoute, notifyCalculationComplete. The checks
 * then read the distance, ascent, descent and extremes that the calculator filled into the
 * returned RouteDetails.
 */
package com.valberex.architecture.component.navigation.routecalculator;

import com.valberex.architecture.component.shared.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rules of RouteCalculator: distance, ascent, descent and the highest and lowest point of each route. */
public class RouteCalculatorTest {

    @Test
    public void aRouteGetsItsDistanceAscentAndDescent() {
        List<List<RouteDetails>> completed = new ArrayList<>();
        // An empty anonymous subclass is used to get an instance.
        RouteCalculator calculator = new RouteCalculator() {
        };
        calculator.setListener(new RouteCalculatorListener() {
            @Override
            public void onRouteCalculationComplete(List<RouteDetails> routeDetails) {
                // Collects each completed result list so the assertions can read it after
                // notifyCalculationComplete returns.
                completed.add(routeDetails);
            }

            @Override
            public void onRouteCalculationFailed() {
            }
        });
        // Start and end differ only in latitude, by 0.03 degree.
        calculator.startRouteCalculation(new LatLng(48.0, 11.0), new LatLng(48.03, 11.0), "BICYCLE");
        // 0.01 degree of latitude is 1111.95 m on the 6371 km sphere
        calculator.addRoute(new RouteDetails(7, Arrays.asList(point(48.00, 10), point(48.01, 15), point(48.02, 12), point(48.03, 12)), 600));
        calculator.notifyCalculationComplete();

        RouteDetails route = completed.get(0).get(0);
        // Three steps of 0.01 degree give 3 × 1111.95 = 3335.85 m, which is expected as 3336.
        assertEquals(3336, route.getDistanceInMeters());
        // Elevations 10, 15, 12, 12: the only rise is 10→15 (5 m), the only fall is 15→12 (3 m),
        // and the flat last step adds to neither.
        assertEquals(5, route.getTotalAscentInMeters());
        assertEquals(3, route.getTotalDescentInMeters());
        // 15 and 10 are the largest and smallest of the four elevations.
        assertEquals(15, route.getHighestPointInMeters());
        assertEquals(10, route.getLowestPointInMeters());
    }

    /**
     * Every point sits at longitude 11.0, so only the latitude changes add distance.
     */
    private static RouteDetails.RouteDetailPoint point(double latitude, int elevation) {
        return new RouteDetails.RouteDetailPoint(new LatLng(latitude, 11.0), elevation);
    }
}
