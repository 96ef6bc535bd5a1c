package com.valberex.architecture.component.navigation.routecalculator;

import java.util.List;

/**
 * The completion list is the calculator's own list, passed without copying.
 */
public interface RouteCalculatorListener {
    /**
     * This method is called when the calculation is finished and a list
     * of all route calculated is provided
     *
     * @param routeDetails all routes calculated
     */
    void onRouteCalculationComplete(List<RouteDetails> routeDetails);

    /**
     * This method is called when route calculation has failed
     */
    void onRouteCalculationFailed();
}
