/*
 * Empty callback type that fills the listener slot of the detail fragment and declares no methods.
 */
package com.valberex.architecture.component.support.fragment;

public interface FaqDetailFragmentListener {

}
