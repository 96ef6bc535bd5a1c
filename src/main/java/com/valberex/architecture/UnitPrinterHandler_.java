/*
 * Builds the single UnitPrinterHandler on its first request, from the application context. It then
 * wires in the user units model and runs afterInject.
 */
package com.valberex.architecture;

import android.content.Context;

import com.valberex.architecture.component.settings.model.UserUnitsModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One shared instance per process, created on first request.
 */
public final class UnitPrinterHandler_
    extends UnitPrinterHandler
{

    private static UnitPrinterHandler_ instance_;
    private Context context_;

    private UnitPrinterHandler_(Context context) {
        context_ = context;
    }

    public static UnitPrinterHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the singleton from holding an activity; later calls
            // ignore the context they pass.
            instance_ = new UnitPrinterHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The model must be assigned before afterInject, which registers on it and reads it.
        userUnitsModel = UserUnitsModel_.getInstance_(context_);
        afterInject();
    }

}
