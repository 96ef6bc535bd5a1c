/*
 * Shows one list row with a device's Bluetooth name and its chip id in two text views.
 */
package com.valberex.architecture.view.bluetooth;

import android.content.Context;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bluetooth_devices_list_item)
public class ListItemBluetoothDevice extends BaseView {

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvId;

    public ListItemBluetoothDevice(Context context) {
        super(context);
    }

    /**
     * The views must already be bound through build; the adapter calls this each time a row is
     * shown or recycled for another device.
     */
    public void setData(final ValberexBluetoothDevice valberexBluetoothDevice) {
        tvName.setText(valberexBluetoothDevice.getBluetoothDevice().getName());
        tvId.setText(valberexBluetoothDevice.getChipId());
    }
}
