/*
 * Sends turn-by-turn guidance to a Bluetooth display. A single listener is bound to four models,
 * so any change rebuilds a 10-byte frame and queues it as a write to one fixed service and
 * characteristic pair. Nothing is written until the authentication model reports true. While
 * navigation is inactive, a frame with an all-zero payload replaces turn data. The injected fields
 * must be set before bindModels runs, because the listener reads all of them.
 */
package com.valberex.architecture.component.externaldisplay;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel;
import com.valberex.architecture.component.navigation.model.NavigationStateModel;
import com.valberex.architecture.component.navigation.model.NextTurnInfoModel;
import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ExternalDisplayComponent extends BaseComponent {
    @Bean
    NextTurnInfoModel nextTurnInfoModel;

    @Bean
    NavigationInfoModel navigationInfoModel;

    @Bean
    NavigationStateModel navigationStateModel;

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;

    private final ObservableListener observableListener = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // An unauthenticated link gets no write at all, not even the zero frame.
            if (!bluetoothAuthenticationStateModel.getData()) {
                return;
            }

            // With navigation off, the frame keeps the same two leading bytes and sets every later
            // byte to zero.
            if (!navigationStateModel.getData()) {
                bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(
                        new BluetoothWriteAction("00001554-1212-efde-1523-785feabcd123",
                                "0000155f-1212-efde-1523-785feabcd123", new byte[]{
                                (byte) 0xf0, (byte) 0xaa, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
                        }));
                return;
            }

            // When a model has no data, its value defaults to 0 instead of cancelling the write.
            // Partial state still produces a full frame.
            int distance = 0;
            if (navigationInfoModel.isDataAvailable()) {
                distance = navigationInfoModel.getData().getDistanceToNextAdvice();
            }
            int angle = 0;
            if (nextTurnInfoModel.isDataAvailable()) {
                angle = nextTurnInfoModel.getData().getRouteAngle();
            }
            // The angle is packed big-endian into two bytes and the distance into four. For angle
            // 90 and distance 300 this gives 00 5A and 00 00 01 2C. Java's arithmetic shift makes
            // angle -45 become FF D3.
            byte[] data = {
                    (byte) 0xf0,
                    (byte) 0xaa,
                    (byte) (angle >> 8),
                    (byte) angle,
                    (byte) (distance >> 24),
                    (byte) (distance >> 16),
                    (byte) (distance >> 8),
                    (byte) distance,
                    (byte) 0x01,
                    (byte) 0x00
            };

            // Each change queues a new write, even when the bytes match the previous frame.
            bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(
                    new BluetoothWriteAction("00001554-1212-efde-1523-785feabcd123",
                            "0000155f-1212-efde-1523-785feabcd123", data));
        }
    };

    @Override
    protected void bindModels() {
        // All four models share one listener, so it does not matter which model changes or in what
        // order. Each change triggers a full rebuild.
        bind(new Observable[]{navigationStateModel, navigationInfoModel, nextTurnInfoModel,
                bluetoothAuthenticationStateModel}, observableListener);
    }
}
