/*
 * Keeps the latest raw bytes for each characteristic of one service, keyed by UUID, and drives
 * reading them over the connection. If authentication holds and a non-empty characteristic list
 * exists, onDataChanged waits 500 ms. It then reads characteristics one at a time until every UUID
 * has a value, and after that enables notifications for those flagged as notifying. Read, notify
 * and write callbacks store the bytes. handleWriteRequest turns requested value changes into write
 * actions built from copies of the stored bytes.
 */
package com.valberex.architecture.component.bluetooth.characteristics.model;

import android.util.Log;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothEnableNotificationAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.characteristics.domain.BluetoothCharacteristicInfo;
import com.valberex.architecture.component.bluetooth.characteristics.domain.CharacteristicWriteRequest;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.DataUtils;
import com.valberex.architecture.component.shared.model.SmartModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BluetoothUUIDValueModel extends SmartModel<HashMap<String, byte[]>> implements BluetoothConnectionServiceListener {
	/**
	 * Callbacks are handled only when their service equals this UUID, and every read, notification
	 * and write action is addressed to it.
	 */
	public static final String UUID_METRICS_SERVICE = "00001554-1212-efde-1523-785feabcd123";

	@Bean
	VehicleBluetoothCharacteristicInfoModel vehicleBluetoothCharacteristicInfoModel;
	@Bean(BluetoothConnectionServiceHandlerImpl.class)
	BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;
	@Bean
	BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;
	@Bean
	WritableCharacteristicUUIDModel writableCharacteristicUUIDModel;

	/**
	 * Holds the pending delayed start of the read chain. Each qualifying onDataChanged cancels it
	 * and replaces it.
	 */
	private Timer readTimer;

	@Override
	protected HashMap<String, byte[]> clone(HashMap<String, byte[]> data) {
		// Copies the map but not the byte arrays, so both maps share the same arrays.
		return new HashMap<>(data);
	}

	@Override
	protected HashMap<String, byte[]> getInitialData() {
		return new HashMap<>();
	}

	@Override
	protected void createBindings() {
		bind(this, vehicleBluetoothCharacteristicInfoModel, bluetoothAuthenticationStateModel);
	}

	@Override
	public void onDataChanged() {
		// Three cases clear both models and stop here: not authenticated, no characteristic list
		// yet (that model starts as null), or an empty list.
		if (!bluetoothAuthenticationStateModel.getData() || !vehicleBluetoothCharacteristicInfoModel.isDataAvailable() || vehicleBluetoothCharacteristicInfoModel.getData().size() == 0) {
			clear();
			writableCharacteristicUUIDModel.clear();
			return;
		}

		// Registers for the callbacks below before any read is queued, so that their results reach
		// this model.
		bluetoothConnectionServiceHandler.getBluetoothConnectionService().addListener(this);

		// Cancelling the earlier timer means a burst of changes within 500 ms starts the read
		// chain only once.
		if (readTimer != null) {
			readTimer.cancel();
		}
		final Timer timer = new Timer();
		readTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer is single-use, so it is cancelled from inside its own task to release
				// its thread after this run.
				timer.cancel();
				readNextBluetoothCharacteristic();
			}
		}, 500);
	}

	/**
	 * Queues a read for the first characteristic with no stored value and then returns, and the
	 * action's callback calls this method again. For example, with UUIDs A, B and C and only A
	 * stored, B is read, then C, and then the loop finds all three stored and moves on to
	 * notifications.
	 */
	private void readNextBluetoothCharacteristic() {
		// Ends the chain if authentication was lost between steps.
		if (!bluetoothAuthenticationStateModel.getData()) {
			return;
		}

		for (BluetoothCharacteristicInfo info : vehicleBluetoothCharacteristicInfoModel.getData()) {
			if (!isValueForCharacteristicAvailable(info.getUuid())) {
				bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(UUID_METRICS_SERVICE, info.getUuid(), () -> readNextBluetoothCharacteristic()));
				return;
			}
		}

		setNotificationsForCharacteristics();
	}

	/**
	 * Queues one enable-notification action for each characteristic flagged as notifying. It runs
	 * only after the read chain finds every value stored.
	 */
	private void setNotificationsForCharacteristics() {
		if (!bluetoothAuthenticationStateModel.getData()) {
			return;
		}

		for (BluetoothCharacteristicInfo info : vehicleBluetoothCharacteristicInfoModel.getData()) {
			if (info.isNotifying()) {
				Log.i("HelloWorld", "Adding notification" + info.getUuid());
				bluetoothConnectionServiceHandler.getBluetoothConnectionService().addEnableNotificationsAction(new BluetoothEnableNotificationAction(UUID_METRICS_SERVICE, info.getUuid()));
			}
		}
	}

	private boolean isValueForCharacteristicAvailable(String uuid) {

		// A UUID counts as available as soon as the map holds any entry under it.
		return isDataAvailable() && getData().containsKey(uuid);
	}

	@Override
	public void onCharacteristicRead(String service, String uuid, byte[] data) {
		if (!service.equals(UUID_METRICS_SERVICE)) {
			return;
		}

		// Read and notify results record the UUID in WritableCharacteristicUUIDModel, while write
		// results only update the stored bytes.
		addUUIDToWritableUUIDModel(uuid);
		handleMetricCharacteristicChanged(uuid, data);
	}

	@Override
	public void onCharacteristicChanged(String service, String uuid, byte[] data) {
		if (!service.equals(UUID_METRICS_SERVICE)) {
			return;
		}

		addUUIDToWritableUUIDModel(uuid);
		handleMetricCharacteristicChanged(uuid, data);
	}

	@Override
	public void onCharacteristicWritten(String service, String uuid, byte[] data) {
		if (!service.equals(UUID_METRICS_SERVICE)) {
			return;
		}

		handleMetricCharacteristicChanged(uuid, data);
	}

	@Override
	public void onConnectionLost() {

	}

	/**
	 * Later bytes for a UUID replace earlier ones, and the updated map is then passed to setData.
	 */
	private void handleMetricCharacteristicChanged(String uuid, byte[] data) {
		HashMap<String, byte[]> description = getData();
		description.put(uuid, data);
		setData(description);
	}

	/**
	 * Groups requests by UUID so that several changes to one characteristic go out as a single
	 * write. The first request for a UUID copies its stored bytes, and each request then writes
	 * its value into that copy using its calculation string. Requests for UUIDs with no stored
	 * value are skipped. For example, two requests for UUID X produce one write of X's bytes with
	 * both changes applied.
	 */
	public void handleWriteRequest(List<CharacteristicWriteRequest> list) {
		Map<String, byte[]> arrayMap = new HashMap<>();

		for (CharacteristicWriteRequest request : list) {
			if (!isValueForCharacteristicAvailable(request.getUuidInfo().getUuid())) {
				continue;
			}

			if (arrayMap.get(request.getUuidInfo().getUuid()) == null) {
				// Working on a clone leaves the stored bytes untouched, so they change only
				// through the callbacks.
				arrayMap.put(request.getUuidInfo().getUuid(), Objects.requireNonNull(getData().get(request.getUuidInfo().getUuid())).clone());
			}

			DataUtils.populateByteArrayWithNewValue(request.getNewValue(), arrayMap.get(request.getUuidInfo().getUuid()), request.getUuidInfo().getCalculation());
		}

		for (Map.Entry<String, byte[]> entry : arrayMap.entrySet()) {
			// Each write action gets its own copy of the batched bytes.
			byte[] arr = new byte[entry.getValue().length];
			for (int i = 0; i < arr.length; i++) {
				arr[i] = entry.getValue()[i];
			}

			bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction(UUID_METRICS_SERVICE, entry.getKey(), arr));
		}
	}

	/**
	 * Checks before adding, and addUUID also ignores duplicates.
	 */
	private void addUUIDToWritableUUIDModel(String uuid) {
		if (!writableCharacteristicUUIDModel.getData().contains(uuid)) {
			writableCharacteristicUUIDModel.addUUID(uuid);
		}
	}
}
