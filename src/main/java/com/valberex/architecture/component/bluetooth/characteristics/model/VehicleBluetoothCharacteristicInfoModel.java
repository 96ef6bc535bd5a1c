/*
 * Holds the characteristic descriptions taken from VehicleConfigModel and replaces the whole list
 * each time onDataChanged runs.
 */
package com.valberex.architecture.component.bluetooth.characteristics.model;

import com.valberex.architecture.component.bluetooth.characteristics.domain.BluetoothCharacteristicInfo;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.shared.model.SmartModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleBluetoothCharacteristicInfoModel extends SmartModel<List<BluetoothCharacteristicInfo>> {

	@Bean
	VehicleConfigModel vehicleConfigModel;

	@Override
	protected List<BluetoothCharacteristicInfo> clone(List<BluetoothCharacteristicInfo> data) {
		// Shallow copy: the list is new, but the mutable BluetoothCharacteristicInfo objects
		// inside it are shared.
		return new ArrayList<>(data);
	}

	@Override
	protected List<BluetoothCharacteristicInfo> getInitialData() {
		// Starts as null, and BluetoothUUIDValueModel checks isDataAvailable before it reads the
		// size.
		return null;
	}

	@Override
	public void onDataChanged() {
		setData(vehicleConfigModel.getBluetoothCharacteristicsInfo());
	}

	@Override
	protected void createBindings() {
		bind(this, vehicleConfigModel);
	}
}
