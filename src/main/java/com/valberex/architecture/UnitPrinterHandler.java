/*
 * Keeps one shared unit printer that always matches the user's unit setting. A listener rebuilds
 * the printer from UserUnitsModel whenever that model reports a change. afterInject registers the
 * listener and then runs it once, so getUnitPrinter has a value from the start.
 */
package com.valberex.architecture;

import com.valberex.architecture.component.settings.model.UserUnitsModel;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.unitprinter.ImperialUnitPrinter;
import com.valberex.architecture.component.shared.unitprinter.MetricUnitPrinter;
import com.valberex.architecture.component.shared.unitprinter.UnitPrinter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Holds the unit printer for the user's unit setting (an entry of R.array.supported_units):
 * "imperial" gives the imperial printer, anything else (or no setting yet) the metric one.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UnitPrinterHandler {

    private static final String IMPERIAL_UNITS = "imperial";

    @Bean
    UserUnitsModel userUnitsModel;

    /**
     * Replaced, not changed in place, on every setting change; callers that kept an earlier
     * printer go on using the old units.
     */
    private UnitPrinter unitPrinter;

    private final ObservableListener userUnitsListener = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // The match ignores case, so "Imperial" also selects the imperial printer; a null
            // setting fails equalsIgnoreCase and gives the metric printer.
            unitPrinter = IMPERIAL_UNITS.equalsIgnoreCase(userUnitsModel.getData()) ? new ImperialUnitPrinter() : new MetricUnitPrinter();
        }
    };

    @AfterInject
    void afterInject() {
        // The listener is registered first and then called by hand, because it runs only on later
        // changes and would leave the printer unset until the first one.
        userUnitsModel.addListener(userUnitsListener);
        userUnitsListener.onDataChanged();
    }

    public UnitPrinter getUnitPrinter() {
        // Set in afterInject, so on an instance obtained through getInstance_ this is never null.
        return unitPrinter;
    }
}
