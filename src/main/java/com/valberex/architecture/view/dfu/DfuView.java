/*
 * View for the Dfu screen, built on BaseView and acting as the DfuPresenter that receives
 * progress, device, file and stage updates.
 */
package com.valberex.architecture.view.dfu;

import android.content.Context;
import android.util.AttributeSet;

import com.valberex.architecture.component.bluetooth.bluetooth.dfu.fragment.DfuPresenter;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EView;

@EView
public class DfuView extends BaseView implements DfuPresenter {
    /**
     * Takes an AttributeSet, the constructor form Android uses when a view is declared in an XML
     * layout.
     */
    public DfuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDfuProgress(int percent) {

    }

    @Override
    public void showDeviceInfo(String deviceName, String deviceAddress) {

    }

    @Override
    public void showFileInfo(String filePath, long size) {

    }

    @Override
    public void hideChooseFileButton() {

    }

    @Override
    public void showDfuStarting() {

    }

    @Override
    public void showDfuStarted() {

    }

    @Override
    public void showDfuCompleted() {

    }
}
