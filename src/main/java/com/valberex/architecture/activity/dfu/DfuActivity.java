/*
 * Runs a Bluetooth LE firmware update for one vehicle. The screen shows the target's name,
 * firmware file name and size. The update button downloads a firmware package and passes it to the
 * Nordic DFU service, whose callbacks drive the progress bar and status text. The first entry of
 * the vehicle's update order picks the link: "STM", "BLE" or "NRFBL". On the first STM attempt the
 * activity connects over GATT and writes a checksum command before downloading; a Handler timeout
 * and an AtomicBoolean let at most one of success or failure carry on. The first DFU error re-runs
 * the click handler with retry set; a second error shows a failure dialog that closes the screen.
 */
package com.valberex.architecture.activity.dfu;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.component.bluetooth.bluetooth.dfu.service.DfuService;
import com.valberex.architecture.component.shared.BaseActivity;
import com.valberex.architecture.component.vehicle.domain.VehicleUpdateInfo;
import com.valberex.architecture.view.BaseView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_dfu)
public class DfuActivity extends BaseActivity implements DfuProgressListener {
    /**
     * Service and characteristic looked up in onServicesDiscovered to write the STM checksum
     * command.
     */
    private static final String UUID_METRICS_SERVICE = "00001554-1212-efde-1523-785feabcd123";
    private static final String UUID_CHECKSUM_CHARACTERISTIC = "0000155f-1212-efde-1523-785feabcd123";

    /**
     * App-private file that DownloadTask writes and the DFU starter reads back through
     * getFilesDir(); each download replaces its contents.
     */
    private static final String filename = "asd.zip";

    /**
     * Keys passed to getLink to pick the firmware URL for each update target.
     */
    private static final String LINK_KEY_STM = "stm";
    private static final String LINK_KEY_BLE = "ble";
    private static final String LINK_KEY_NRFBL = "nrfbl";

    @SystemService
    BluetoothManager bluetoothManager;

    @ViewById
    TextView tvUpdateState;
    @ViewById
    TextView tvProgress;
    @ViewById
    ProgressBar pbProgress;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvFirmware;
    @ViewById
    TextView tvSize;
    @ViewById
    View vProgress;
    @ViewById
    Button bUpdate;

    @Extra
    VehicleUpdateInfo vehicleUpdateInfo;

    /**
     * First entry of the update order, set in afterExtras and compared with "STM", "BLE" and
     * "NRFBL"; any other value only logs an error when the button is pressed.
     */
    private String updateTarget;
    /**
     * False until the first DFU error. After it is set, a second error shows the dialog, and the
     * STM path skips the checksum write.
     */
    private boolean retry;

    /**
     * Runs once the intent extras are injected, before the views exist, and again whenever a new
     * intent is set. It creates the Handler on the calling thread, which carries the checksum
     * timeout.
     */
    @AfterExtras
    void afterExtras() {
        handler = new Handler();

        // The update order must have at least one entry; only the first one is used by this
        // screen.
        updateTarget = vehicleUpdateInfo.getUpdateOrder().get(0);

        // Notification channels exist only from Android O, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a new notification channel for the update progress notifications to appear.
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
    }

    private Handler handler;
    private BluetoothGatt checksumGatt;
    private final AtomicBoolean checksumFinished = new AtomicBoolean();
    /**
     * Runs on the 10-second timeout or right after a failed checksum write. The compareAndSet lets
     * it act only if the success path has not already claimed the flag, and it blocks that path
     * from claiming it later.
     */
    private final Runnable checksumFailedRunnable = () -> {
        if (!checksumFinished.compareAndSet(false, true)) {
            return;
        }
        // Closes the connection opened for the checksum write before the error dialog ends the
        // screen.
        if (checksumGatt != null) {
            checksumGatt.disconnect();
            checksumGatt.close();
        }
        showErrorDialog();
    };

    @Click
    void bUpdateClicked() {
        // Hides the button so the flow can't be started twice; the retry in onError calls this
        // method directly instead.
        bUpdate.setVisibility(View.INVISIBLE);
        vProgress.setVisibility(View.VISIBLE);

        Utils.logd("Updating " + updateTarget);
        if (updateTarget.equals("STM")) {
            if (retry) {
                // A retry only happens after a DFU error, and DFU only starts once the checksum
                // write has succeeded, so the checksum step is not repeated.
                new DownloadTask().execute(vehicleUpdateInfo.getLink(LINK_KEY_STM));

            } else {
                final BluetoothDevice remoteDevice = bluetoothManager.getAdapter().getRemoteDevice(vehicleUpdateInfo.getBleAdr());
                // Expects the connection, service discovery and checksum write to finish within 10s, otherwise the error dialog is shown
                // If callbacks complete within timeout runnable is removed
                handler.postDelayed(checksumFailedRunnable, 10000);
                // Direct connection (autoConnect false). Discovery starts only after the connect
                // callback, and the checksum write only after discovery.
                checksumGatt = remoteDevice.connectGatt(DfuActivity.this, false, new BluetoothGattCallback() {
                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        Log.i("HelloWorld", "DfuActivity.onServicesDiscovered() called with: gatt = [], status = [" + status + "]");
                        final BluetoothGattService metricsService = gatt.getService(UUID.fromString(UUID_METRICS_SERVICE));

                        final BluetoothGattCharacteristic characteristic = metricsService.getCharacteristic(UUID.fromString(UUID_CHECKSUM_CHARACTERISTIC));
                        // The value is a fixed prefix, the vehicle's STM checksum text and a fixed
                        // suffix, joined as a hex string and turned into bytes. The write result
                        // arrives in onCharacteristicWrite.
                        characteristic.setValue(com.valberex.architecture.component.shared.Utils.hexStringToByteArray("F0CC01" + vehicleUpdateInfo.getStmChecksum() + "000000"));
                        gatt.writeCharacteristic(characteristic);
                    }

                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        Log.i("HelloWorld", "DfuActivity.onConnectionStateChange() called with: gatt = [], status = [" + status + "], newState = [" + newState + "]");
                        // Only the connected state is acted on; a disconnect before the write is
                        // left to the 10-second timeout.
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            gatt.discoverServices();
                        }
                    }

                    @Override
                    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                        Log.i("HelloWorld", "DfuActivity.onCharacteristicWrite() called with: gatt = [], characteristic = [" + characteristic + "], status = [" + status + "]");
                        // A failed write cancels the pending timeout and runs the failure runnable
                        // at once through the handler.
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            handler.removeCallbacks(checksumFailedRunnable);
                            handler.post(checksumFailedRunnable);
                            return;
                        }
                        // If the timeout already claimed the flag, the error dialog is already up
                        // and the download must not start.
                        if (!checksumFinished.compareAndSet(false, true)) {
                            return;
                        }
                        // Unpair, then continue with download and firmware update process
                        unpairDevice(remoteDevice);
                        gatt.disconnect();
                        gatt.close();
                        // Cancels the timeout only after the flag is claimed; the flag keeps the
                        // runnable idle even if it is already queued.
                        handler.removeCallbacks(checksumFailedRunnable);

                        new DownloadTask().execute(vehicleUpdateInfo.getLink(LINK_KEY_STM));

                    }
                });
            }
        } else if (updateTarget.equals("BLE")) {
            // BLE and NRFBL updates skip the checksum step: they remove the bond, then download
            // their own link.
            unpairDevice(bluetoothManager.getAdapter().getRemoteDevice(vehicleUpdateInfo.getBleAdr()));
            new DownloadTask().execute(vehicleUpdateInfo.getLink(LINK_KEY_BLE));
        } else if (updateTarget.equals("NRFBL")) {
            unpairDevice(bluetoothManager.getAdapter().getRemoteDevice(vehicleUpdateInfo.getBleAdr()));
            new DownloadTask().execute(vehicleUpdateInfo.getLink(LINK_KEY_NRFBL));
        } else {
            Utils.loge("Unknown Update type : " + updateTarget);
        }
    }

    // Removes the bond through the hidden removeBond method; failures are ignored
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
        }
    }

    /**
     * Called after the layout is set. The bar starts indeterminate with max 100, so the download's
     * and DFU's percentages map straight onto it.
     */
    @Override
    protected void afterViews() {
        super.afterViews();

        pbProgress.setMax(100);
        pbProgress.setIndeterminate(true);
        tvName.setText(vehicleUpdateInfo.getBleName());

        setupToolbar();
        if (updateTarget.equals("STM")) {
            // Only the STM target sets an initial status text here; the other targets keep the
            // layout's default text.
            tvUpdateState.setText(R.string.text_writing_checksum);
            // The firmware label is the file name guessed from the link's URL, e.g. a link ending
            // in "/fw.zip" shows "fw.zip".
            tvFirmware.setText(URLUtil.guessFileName(vehicleUpdateInfo.getLink(LINK_KEY_STM), null, null));
            new SetFileSizeTask().execute(vehicleUpdateInfo.getLink(LINK_KEY_STM));
        } else if (updateTarget.equals("BLE")) {
            tvFirmware.setText(URLUtil.guessFileName(vehicleUpdateInfo.getLink(LINK_KEY_BLE), null, null));
            new SetFileSizeTask().execute(vehicleUpdateInfo.getLink(LINK_KEY_BLE));
        } else if (updateTarget.equals("NRFBL")) {
            tvFirmware.setText(URLUtil.guessFileName(vehicleUpdateInfo.getLink(LINK_KEY_NRFBL), null, null));
            new SetFileSizeTask().execute(vehicleUpdateInfo.getLink(LINK_KEY_NRFBL));
        }
    }

    private void setupToolbar() {
        // Tints the back icon with the primary text colour; tapping it finishes the activity.
        toolbar.setNavigationIcon(com.valberex.architecture.component.shared.Utils.getColouredDrawable(getResources().getDrawable(R.drawable.ic_back), com.valberex.architecture.component.shared.Utils.getPrimaryTextColor(this)));
        toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    protected void bindModels() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // DFU callbacks reach this activity only between onResume and onPause.
        DfuServiceListenerHelper.registerProgressListener(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, this);
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {

    }

    @Override
    public void onDeviceConnected(String deviceAddress) {

    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        tvUpdateState.setText(R.string.text_starting_update);
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {

    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {

    }

    /**
     * Below 100 the bar is determinate and shows "updating". At 100 it goes back to indeterminate
     * with "finishing" while the library completes. For example, percent 42 sets the bar to 42 and
     * the text to "42 %".
     */
    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        if (percent != 100) {
            if (pbProgress.isIndeterminate()) {
                pbProgress.setIndeterminate(false);
            }
            tvUpdateState.setText(R.string.text_updating);
        } else {
            pbProgress.setIndeterminate(true);
            tvUpdateState.setText(R.string.text_finishing_update);
        }
        pbProgress.setProgress(percent);
        tvProgress.setText(String.format(Locale.getDefault(), "%d %%", percent));
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {

    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {

    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {

    }

    /**
     * Non-cancelable success dialog; its OK button finishes the activity.
     */
    @Override
    public void onDfuCompleted(String deviceAddress) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DfuActivity.this);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_ok, (DialogInterface dialogInterface, int i) -> {
            finish();
        });
        BaseView.styleAndShowDialog(DfuActivity.this, builder, getResources().getString(R.string.text_vehicle_update_successful));
    }

    @Override
    public void onDfuAborted(String deviceAddress) {

    }

    /**
     * The first error sets retry and re-runs the whole click flow, which downloads the firmware
     * again (STM skips the checksum, the other targets unpair again). Any later error shows the
     * failure dialog.
     */
    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        Utils.loge("Update failed : " + error + " type : " + errorType + " msg : " + message);
        if (retry) {
            showErrorDialog();
        } else {
            retry = true;
            Log.i("HelloWorld", "DfuActivity.onError() retrying");
            bUpdateClicked();
        }

    }

    /**
     * Shared failure path for the checksum timeout, a failed checksum write, a failed download and
     * a repeated DFU error. It cannot be cancelled; OK finishes the activity.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DfuActivity.this);
        builder.setCancelable(false);
        builder.setMessage(R.string.text_try_again_in_few_minutes);
        builder.setPositiveButton(R.string.btn_ok, (DialogInterface dialogInterface, int i) -> {
            finish();
        });
        BaseView.styleAndShowDialog(DfuActivity.this, builder, getString(R.string.text_update_failed));
    }

    /**
     * Fetches the firmware link's Content-Length in the background and shows it through the
     * byte-count plural string.
     */
    private class SetFileSizeTask extends AsyncTask<String, String, Integer> {

        @Override
        protected Integer doInBackground(String... url) {
            HttpURLConnection connection = null;
            try {
                URL mUrl = new URL(url[0]);
                connection = (HttpURLConnection) mUrl.openConnection();

                connection.connect();
                return connection.getContentLength();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException shows a size of 0.
                return 0;
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Integer size) {
            super.onPostExecute(size);
            tvSize.setText(getApplicationContext().getResources().getQuantityString(R.plurals.percent_bytes, size, size));
        }
    }

    /**
     * Downloads the firmware to the private file, reporting percent progress. The result is null
     * on success or an error text, which onPostExecute uses to pick between starting DFU and the
     * error dialog.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... sUrl) {
            Log.i("HelloWorld", "DfuActivity.doInBackground() downloading firmware  from: " + sUrl[0]);
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // MODE_PRIVATE replaces any earlier download under the same name.
                output = DfuActivity.this.openFileOutput(filename, MODE_PRIVATE);

                // Reads in 4 KB chunks. The percent is total*100/fileLength, worked out in long so
                // it doesn't overflow for files over about 21 MB. For example, 250,000 of
                // 1,000,000 bytes gives 25.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes its text and leads to the error dialog.
                return e.toString();
            } finally {
                // Close errors are ignored so they don't replace the result already returned.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Null tells onPostExecute that the download succeeded.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The first progress update makes the bar determinate; every update also sets the
            // downloading text.
            if (pbProgress.isIndeterminate()) {
                pbProgress.setIndeterminate(false);
            }
            pbProgress.setProgress(progress[0]);
            tvUpdateState.setText(R.string.text_downloading_file);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-null result is an error message from doInBackground.
            if (result != null) {
                Utils.loge("Firmware download failed : " + result);
                showErrorDialog();
                return;
            }
            Log.i("HelloWorld", "DfuActivity.onPostExecute() download complete");
            pbProgress.setIndeterminate(true);

            tvUpdateState.setText(R.string.text_initialising_update);

            // Targets the vehicle's BLE address and name, asks for a packet receipt notification
            // every 10 packets and does not keep the bond. The buttonless secure DFU option is
            // then switched on.
            final DfuServiceInitiator starter = new DfuServiceInitiator(vehicleUpdateInfo.getBleAdr())
                    .setDeviceName(vehicleUpdateInfo.getBleName())
                    .setPacketsReceiptNotificationsEnabled(true)
                    .setPacketsReceiptNotificationsValue(10)
                    .setKeepBond(false);
            starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

            // Same path that doInBackground wrote to.
            starter.setZip(new File(getFilesDir(), filename).getPath());

            // Starts DfuService. Its progress, completion and errors come back through the
            // listener registered in onResume.
            starter.start(DfuActivity.this, DfuService.class);
        }
    }
}
