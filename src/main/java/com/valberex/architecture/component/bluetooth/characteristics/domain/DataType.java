/*
 * Whether a characteristic's value is read as signed or unsigned.
 */
package com.valberex.architecture.component.bluetooth.characteristics.domain;

public enum DataType {
	signed,
	unsigned,
}
