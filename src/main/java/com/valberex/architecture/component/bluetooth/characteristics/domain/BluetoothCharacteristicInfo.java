/*
 * Mutable description of one characteristic: its UUID, a calculation string that DataUtils uses
 * when a new value is written into its bytes, a signed or unsigned type, and flags for writable
 * and notifying. BluetoothUUIDValueModel reads the UUID and the notifying flag. It also passes the
 * calculation along when it builds writes.
 */
package com.valberex.architecture.component.bluetooth.characteristics.domain;

public class BluetoothCharacteristicInfo {
	private String uuid;
	private String calculation;
	private DataType type;
	private boolean writable;
	private boolean notifying;

	/**
	 * Leaves every field at its default: the UUID, calculation and type are null and both flags
	 * are false.
	 */
	public BluetoothCharacteristicInfo() {
	}

	public BluetoothCharacteristicInfo(String uuid, String calculation, DataType type, boolean writable, boolean notifying) {
		this.uuid = uuid;
		this.calculation = calculation;
		this.type = type;
		this.writable = writable;
		this.notifying = notifying;
	}

	public String getUuid() {
		return uuid;
	}

	public String getCalculation() {
		return calculation;
	}

	public DataType getType() {
		return type;
	}

	public boolean isWritable() {
		return writable;
	}

	public boolean isNotifying() {
		return notifying;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setCalculation(String calculation) {
		this.calculation = calculation;
	}

	public void setType(DataType type) {
		this.type = type;
	}

	public void setWritable(boolean writable) {
		this.writable = writable;
	}

	public void setNotifying(boolean notifying) {
		this.notifying = notifying;
	}
}
