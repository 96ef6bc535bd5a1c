/*
 * Immutable pairing of a characteristic description with the value to write into it.
 * BluetoothUUIDValueModel.handleWriteRequest groups these by UUID.
 */
package com.valberex.architecture.component.bluetooth.characteristics.domain;

public class CharacteristicWriteRequest {
	private final BluetoothCharacteristicInfo uuidInfo;
	private final long newValue;

	public CharacteristicWriteRequest(BluetoothCharacteristicInfo uuidInfo, long newValue) {
		this.uuidInfo = uuidInfo;
		this.newValue = newValue;
	}

	public BluetoothCharacteristicInfo getUuidInfo() {
		return uuidInfo;
	}

	public long getNewValue() {
		return newValue;
	}
}
