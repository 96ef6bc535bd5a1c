/*
 * Two signedness choices, in lower case, that a parse description carries.
 */
package com.valberex.architecture.component.bluetooth.registry.domain;

public enum DataType {

    signed, unsigned

}
