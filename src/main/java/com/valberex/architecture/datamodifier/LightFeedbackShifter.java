/*
 * Overrides the lights bit in each parsed 00C3 frame before the registry model stores it. Until
 * applyNoFeedbackFix is called, the bit is set when either of two bits in the frame is set. After
 * that call, the bit follows the last 00B1 light write seen on the Bluetooth connection, kept in
 * lightsOn. Both flags are reset each time authentication turns true, so applyNoFeedbackFix has to
 * be called again afterwards for the write-driven mode to apply.
 */
package com.valberex.architecture.datamodifier;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.DataUtils;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.model.ModelFilter;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.LinkedHashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class LightFeedbackShifter implements BluetoothConnectionServiceListener {

    private static final String TAG = "LightFix";

    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;

    @Bean
    RegistryIdValueModel registryIdValueModel;

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    /**
     * When true, the filter takes the light state from the last written command instead of from
     * the frame's own bits.
     */
    private boolean noFeedbackFixApplied = false;
    private boolean lightsOn;

    @AfterInject
    void afterInject() {
        bluetoothAuthenticationStateModel.addListener(new ObservableListener() {
            @Override
            public void onDataChanged() {
                if (bluetoothAuthenticationStateModel.getData()) {
                    noFeedbackFixApplied = false;
                    // Cleared on authentication, so state from an earlier connection is not
                    // carried into the new one.
                    lightsOn = false;
                    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addListener(LightFeedbackShifter.this);
                }
            }
        });

        // rewrites the light bit of the 00C3 frame before it reaches the model
        registryIdValueModel.addModelFilter(new ModelFilter<LinkedHashMap<String, byte[]>>() {
            @Override
            public LinkedHashMap<String, byte[]> filter(LinkedHashMap<String, byte[]> parsedIds) {
                // A null map passes through as null and a map without 00C3 passes through
                // unchanged; otherwise the 00C3 array is changed in place and the same map is
                // returned.
                if (parsedIds == null) {
                    return null;
                }

                if (parsedIds.get("00C3") == null) {
                    return parsedIds;
                }

                byte[] fe = parsedIds.get("00C3");
                long value1 = DataUtils.calculateLongValueFromByteBuffer(fe, "[6] & 0x80 >> 7", false);
                long value2 = DataUtils.calculateLongValueFromByteBuffer(fe, "[7] & 0x01", false);

                // lightsOn forces the bit to 1 in either mode; once the fix is applied, the
                // frame's own bits no longer count.
                if ((!noFeedbackFixApplied && (value1 > 0 || value2 > 0))
                    || lightsOn) {
                    parsedIds.get("00C3")[6] = DataUtils.populateByteArrayWithNewValue(1, new byte[]{parsedIds.get("00C3")[6]}, "[0] & 0x80 >> 7")[0];
                } else {
                    parsedIds.get("00C3")[6] = DataUtils.populateByteArrayWithNewValue(0, new byte[]{parsedIds.get("00C3")[6]}, "[0] & 0x80 >> 7")[0];
                }

                return parsedIds;
            }
        });

    }

    @Override
    public void onCharacteristicRead(String deviceId, String uuid, byte[] rawValue) {

    }

    @Override
    public void onCharacteristicChanged(String deviceId, String uuid, byte[] rawValue) {

    }

    @Override
    public void onCharacteristicWritten(String deviceId, String uuid, byte[] rawValue) {
        // Writes are ignored until applyNoFeedbackFix has been called.
        if (!noFeedbackFixApplied) {
            return;
        }

        // A 10-byte write matches the 20-hex-character check in CobocLightFeedbackLogger.
        // rawValue[5] is the byte that "[3] & 0x01" reads after the 2-byte prefix.
        if (rawValue.length != 10 || !Utils.bytesToHex(rawValue).startsWith("00B1")) {
            return;
        }

        LinkedHashMap<String, byte[]> parsedIds = registryIdValueModel.getData();

        if (parsedIds.get("00C3") == null) {
            return;
        }

        // Only the lowest bit of the sixth byte counts, so 0x03 gives true and 0x02 gives false.
        lightsOn = ((rawValue[5] & 0x01) != 0);

        // The map is passed back to setData unchanged; the new state lives in lightsOn, which the
        // 00C3 filter reads.
        registryIdValueModel.setData(parsedIds);
    }

    @Override
    public void onConnectionLost() {

    }

    /**
     * Must be called after authentication, because each authentication resets this flag to false.
     */
    void applyNoFeedbackFix() {
        this.noFeedbackFixApplied = true;
    }
}
