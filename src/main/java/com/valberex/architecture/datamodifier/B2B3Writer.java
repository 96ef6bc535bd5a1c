/*
 * Holds back one light characteristic identifier from the writable characteristic list while a
 * registry write sequence runs after authentication. When the authentication state model reports
 * true, a shared flag is set and a registry listener is attached. Once the registry model holds
 * exactly six entries, startSequence queues a write-read-write chain for registry id 00B2 and then
 * for 00B3. While the flag is set, the model filter strips the identifier. The listener on the
 * last 00B3 write clears the flag and puts the identifier back 500 ms later on a timer thread.
 */
package com.valberex.architecture.datamodifier;

import android.util.Log;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothActionListener;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.dataparser.model.WritableBluetoothCharacteristicModel;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.model.ModelFilter;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class B2B3Writer {
    /**
     * List.remove and contains compare by equals, so this must match the stored entry exactly.
     */
    private static String LIGHT_CHARACTERISTIC_UNIQUE_IDENTIFIER = "00C360x80700B130x01";

    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;
    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;
    @Bean
    RegistryIdValueModel registryIdValueModel;
    @Bean
    WritableBluetoothCharacteristicModel writableBluetoothCharacteristicModel;

    /**
     * Shared by the auth listener, the filter and the timer task; true from authentication until
     * the delayed task re-adds the identifier.
     */
    boolean shouldBlockLightClick = false;

    @AfterInject
    void afterInject() {
        bluetoothAuthenticationStateModel.addListener(new ObservableListener() {
            @Override
            public void onDataChanged() {
                // Only a true state starts the block; a false state leaves the flag and listeners
                // as they are.
                if (bluetoothAuthenticationStateModel.getData()) {
                    shouldBlockLightClick = true;
                    registryIdValueModel.addListener(registryIdValueModelListener);
                }
            }
        });

        // The filter edits the incoming list in place and returns that same list; a null list
        // passes through as null.
        writableBluetoothCharacteristicModel.addModelFilter(new ModelFilter<List<String>>() {
            @Override
            public List<String> filter(List<String> data) {
                if(data == null) {
                    return null;
                }

                if(shouldBlockLightClick) {
                    data.remove(LIGHT_CHARACTERISTIC_UNIQUE_IDENTIFIER);
                }

                return data;
            }
        });
    }

    /**
     * As a field initializer this is set before B2B3Writer_ calls afterInject, so the auth
     * listener never adds a null listener.
     */
    private ObservableListener registryIdValueModelListener = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if(registryIdValueModel.isDataAvailable()) {
                if(registryIdValueModel.getData().size() == 6) {
                    startSequence();
                    // Removing itself means later registry changes do not queue the sequence again
                    // until another true authentication adds it back.
                    registryIdValueModel.removeListener(registryIdValueModelListener);
                }

            }
        }
    };

    private void startSequence() {
        Log.i("HelloWorld", "startSequence()");
        // Both chains are queued at once without waiting; only the 00B3 chain gets a listener, so
        // 00B2 alone never restores the identifier.
        asd("00B2", null);
        asd("00B3", new BluetoothActionListener() {
            @Override
            public void onActionDone() {
                // Re-enable the light characteristic shortly after the sequence has been written
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the one-shot task ends the timer so its background
                        // thread does not stay alive.
                        timer.cancel();
                        shouldBlockLightClick = false;
                        List<String> data = (List<String>) writableBluetoothCharacteristicModel.getData();
                        // The contains check keeps the identifier from being added twice.
                        if (!data.contains(LIGHT_CHARACTERISTIC_UNIQUE_IDENTIFIER)) {
                            data.add(LIGHT_CHARACTERISTIC_UNIQUE_IDENTIFIER);
                        }
                        writableBluetoothCharacteristicModel.setData(data);
                    }
                }, 500L);
            }
        });
    }



    /**
     * Queues three actions for one registry id: a write of the id bytes, a read from a second
     * characteristic, and, when that read reports done, a write to that second characteristic of
     * the id bytes followed by the registry model's value for the id. The given listener, which
     * may be null, is attached only to that final write.
     */
    private void asd(String registryId, BluetoothActionListener listener) {
        Log.i("HelloWorld3", "asd() " + registryId);
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction("00001554-1212-efde-1523-785feabcd123", "00001564-1212-efde-1523-785feabcd123",  Utils.hexStringToByteArray(registryId)));        // get before
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction("00001554-1212-efde-1523-785feabcd123", "0000155f-1212-efde-1523-785feabcd123", new BluetoothActionListener(){
            @Override
            public void onActionDone() {
                // Built inside the callback, so the registry value is the one held when the read
                // finishes, not when the chain was queued.
                byte[] idBytes = Utils.hexStringToByteArray(registryId);
                byte[] dataBytes = registryIdValueModel.getDataForId(registryId);
                byte[] byteArray = concat(idBytes, dataBytes);

                Log.i("HelloWorld3", "Data: " + Utils.bytesToHex(byteArray));

                bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(
                        new BluetoothWriteAction("00001554-1212-efde-1523-785feabcd123",
                                "0000155f-1212-efde-1523-785feabcd123", byteArray, listener));
            }
        }));

    }

    /**
     * Puts a first and b right after it; a null b adds nothing. For a of 2 bytes and b of 4 bytes
     * the result has 6 bytes, with b at index 2 to 5.
     */
    private byte[] concat(byte[] a, byte[] b) {
        int aLen = (a != null) ? a.length : 0;
        int bLen = (b != null) ? b.length : 0;
        byte[] c= new byte[aLen+bLen];
        if (a == null) {
            return c;
        }

        System.arraycopy(a, 0, c, 0, aLen);

        if (b == null) {
            return c;
        }

        System.arraycopy(b, 0, c, aLen, bLen);

        return c;
    }
}
