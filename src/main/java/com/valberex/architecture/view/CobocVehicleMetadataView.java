/*
 * Shows vehicle firmware, hardware, UI and motor details from values keyed by metadata entries.
 * showMetadata picks each value by its entry's name key and treats -1 as missing. It then fills
 * four text lines and shows "--" for anything missing, and the motor line appears only for
 * firmware 3.34 and later. hideMetadata hides only the version view.
 */
package com.valberex.architecture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;
import com.valberex.architecture.component.vehicle.fragment.metadata.VehicleMetadataFeatureFragmentPresenter;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class CobocVehicleMetadataView extends BaseView implements VehicleMetadataFeatureFragmentPresenter {

    /**
     * Bound by id only after inflation, and null until then.
     */
    @ViewById
    TextView tvLine1, tvLine2, tvLine3, tvLine4, tvVersion;

    public CobocVehicleMetadataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @UiThread
    public void showMetadata(List<Metadata> metadata, HashMap<String, Long> dataItems) {
        tvVersion.setVisibility(View.VISIBLE);

        // -1 marks a value that was not found, and an entry listed twice keeps the last value
        // read.
        long uiVersion = -1;
        long hardwareMainVersion = -1;
        long hardwareSubVersion = -1;
        long firmwareMainVersion = -1;
        long firmwareSubVersion = -1;
        long motorModel = -1;

        if (dataItems != null) {
            for (Metadata item : metadata) {
                // Entries are matched by name key and their value is fetched by unique identifier.
                // For example, the entry named text_firmware_main_version with value 3 sets
                // firmwareMainVersion to 3. Unknown names are ignored.
                switch (item.getNameRes()) {
                    case "text_firmware_main_version":
                        if (dataItems.containsKey(item.getUniqueIdentifier())) {
                            firmwareMainVersion = dataItems.get(item.getUniqueIdentifier());
                        }
                        break;
                    case "text_firmware_sub_version":
                        if (dataItems.containsKey(item.getUniqueIdentifier())) {
                            firmwareSubVersion = dataItems.get(item.getUniqueIdentifier());
                        }
                        break;
                    case "text_hardware_main_version":
                        if (dataItems.containsKey(item.getUniqueIdentifier())) {
                            hardwareMainVersion = dataItems.get(item.getUniqueIdentifier());
                        }
                        break;
                    case "text_hardware_sub_version":
                        if (dataItems.containsKey(item.getUniqueIdentifier())) {
                            hardwareSubVersion = dataItems.get(item.getUniqueIdentifier());
                        }
                        break;
                    case "text_ui_version":
                        if (dataItems.containsKey(item.getUniqueIdentifier())) {
                            uiVersion = dataItems.get(item.getUniqueIdentifier());
                        }
                        break;
                    case "text_motor_model":
                        if (dataItems.containsKey(item.getUniqueIdentifier())) {
                            motorModel = dataItems.get(item.getUniqueIdentifier());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Both parts are needed: main 3 and sub 34 give "3.34", while a missing part makes the
        // line show "--".
        if (firmwareMainVersion != -1 && firmwareSubVersion != -1) {
            tvLine1.setText(getResources().getString(R.string.text_firmware_version, String.format("%s.%s", firmwareMainVersion, firmwareSubVersion)));
        } else {
            tvLine1.setText(getResources().getString(R.string.text_firmware_version, "--"));
        }

        if (hardwareMainVersion != -1 && hardwareSubVersion != -1) {
            tvLine2.setText(getResources().getString(R.string.text_hardware_version, String.format("%s.%s", hardwareMainVersion, hardwareSubVersion)));
        } else {
            tvLine2.setText(getResources().getString(R.string.text_hardware_version, "--"));
        }

        if (uiVersion != -1) {
            // The code is cast to int and mapped to a label, and codes that the map does not list
            // show "-".
            tvLine3.setText(getResources().getString(R.string.text_ui_version, mapUiVersionString((int) uiVersion)));
        } else {
            tvLine3.setText(getResources().getString(R.string.text_ui_version, "--"));
        }

        // The version is compared by main part, then by sub part as a whole number, e.g. main 3
        // and sub 4 (3.4) come before 3.34, so the motor line is hidden.
        if (firmwareMainVersion != -1 && firmwareSubVersion != -1 && (firmwareMainVersion > 3 || firmwareMainVersion == 3 && firmwareSubVersion >= 34)) {
            tvLine4.setVisibility(View.VISIBLE);

            // Besides a missing value, 0 and 255 also show "--".
            if (motorModel != -1 && motorModel != 0 && motorModel != 255) {
                tvLine4.setText(getResources().getString(R.string.text_motor_model, String.valueOf(motorModel)));
            } else {
                tvLine4.setText(getResources().getString(R.string.text_motor_model, "--"));
            }
        } else {
            tvLine4.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMetadata() {
        // The individual lines keep their text and visibility.
        tvVersion.setVisibility(View.GONE);
    }

    /**
     * Maps UI codes to fixed labels. Only 5, 7, 8, 9, 10 and 11 have one, and any other code
     * yields "-".
     */
    private String mapUiVersionString(int uiVersion) {
        switch (uiVersion) {
            case 5:
                return "v1.2, Speed Kit";
            case 7:
                return "v2.21/v2.3";
            case 8:
                return "v2.21/v2.3, L";
            case 9:
                return "v2.21/v2.3, Speed Kit";
            case 10:
                return "v2.21/v2.3, L, Speed Kit";
            case 11:
                return "v1.2, L, Speed Kit";
            default:
                return "-";
        }
    }
}
