/*
 * Plain holder for one string value, exposed as a public field.
 */
package com.valberex.architecture.component.events.model;

public class SharableImage {

    public String value;

}
