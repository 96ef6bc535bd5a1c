/*
 * Supplies the adapter with its context: each getInstance_ call creates a new adapter, init_
 * copies the stored context into the injected field, and rebind repeats that for a new context.
 */
package com.valberex.architecture.view.bluetooth;

import android.content.Context;

public final class BluetoothVehiclesAdapter_ extends BluetoothVehiclesAdapter {

    private Context context_;

    private BluetoothVehiclesAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static BluetoothVehiclesAdapter_ getInstance_(Context context) {
        return new BluetoothVehiclesAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
