/*
 * Collects the UUIDs that BluetoothUUIDValueModel sees in read and notify results, in the order
 * first seen and without duplicates.
 */
package com.valberex.architecture.component.bluetooth.characteristics.model;

import com.valberex.architecture.component.shared.model.SmartModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class WritableCharacteristicUUIDModel extends SmartModel<List<String>> {

	@Bean
	BluetoothUUIDValueModel bluetoothUUIDValueModel;

	@Override
	protected List<String> clone(List<String> data) {
		return new ArrayList<>(data);
	}

	@Override
	protected List<String> getInitialData() {
		return new ArrayList<>();
	}

	@Override
	protected void createBindings() {
		bind(this, bluetoothUUIDValueModel);
	}

	/**
	 * Does nothing on change, because the list grows only through addUUID and is emptied when
	 * BluetoothUUIDValueModel calls clear.
	 */
	@Override
	public void onDataChanged() {
	}

	/**
	 * Changes the list that getData returns and then passes it to setData. A UUID that is already
	 * present leaves the data untouched.
	 */
	public void addUUID(String uuid) {
		List<String> data = getData();

		if (data.contains(uuid)) {
			return;
		}

		data.add(uuid);
		setData(data);
	}
}
