/*
 * View-side operations the DFU fragment calls to show device info, the selected file, update
 * phases, and progress as a percentage.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.dfu.fragment;

public interface DfuPresenter {
    void showDeviceInfo(String deviceName, String deviceAddress);

    void hideChooseFileButton();

    void showFileInfo(String fileName, long fileSize);

    void showDfuStarting();

    void showDfuCompleted();

    void showDfuStarted();

    void setDfuProgress(int progress);
}
