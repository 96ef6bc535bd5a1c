/*
 * Button actions the view reports: opening the file picker, or starting the update.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.dfu.fragment;

interface DfuViewListener {
    void onBrowseFilesClicked();

    void onStartUpdateClicked();
}
