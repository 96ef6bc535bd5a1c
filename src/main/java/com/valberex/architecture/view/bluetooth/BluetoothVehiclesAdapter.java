/*
 * Feeds a list of Bluetooth devices into a ListView, one ListItemBluetoothDevice row per device,
 * with the whole list replaced through setData.
 */
package com.valberex.architecture.view.bluetooth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
class BluetoothVehiclesAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Null until setData runs; the caller's own list is kept, so the rows reflect it as of the
     * last notifyDataSetChanged.
     */
    private List<ValberexBluetoothDevice> bluetoothDevices;

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be bound before any data arrives.
        return bluetoothDevices == null ? 0 : bluetoothDevices.size();
    }

    @Override
    public ValberexBluetoothDevice getItem(int position) {
        // The position must lie within the list; the header offset has already been removed by the
        // ListView's wrapping adapter.
        return bluetoothDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every row this adapter creates is a
        // ListItemBluetoothDevice, so the cast below holds.
        if (convertView == null) {
            convertView = ListItemBluetoothDevice_.build(context);
        }
        ListItemBluetoothDevice itemView = (ListItemBluetoothDevice) convertView;
        itemView.setData(bluetoothDevices.get(position));
        return convertView;
    }

    public void setData(List<ValberexBluetoothDevice> bluetoothDevices) {
        this.bluetoothDevices = bluetoothDevices;
        notifyDataSetChanged();
    }
}
