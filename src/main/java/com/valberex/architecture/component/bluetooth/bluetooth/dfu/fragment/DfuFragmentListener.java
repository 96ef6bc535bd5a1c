/*
 * Callback the host implements to learn that a firmware update has completed.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.dfu.fragment;

interface DfuFragmentListener {
    void onUpdateDone();
}
