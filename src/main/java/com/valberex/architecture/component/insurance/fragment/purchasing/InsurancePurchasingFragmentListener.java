/*
 * Declares an empty package-private listener interface with no methods.
 */
package com.valberex.architecture.component.insurance.fragment.purchasing;

interface InsurancePurchasingFragmentListener {
}
