/*
 * Runs a firmware update over Bluetooth for one device whose address and name arrive as fragment
 * arguments. The user picks a zip through the system file picker. onActivityResult records either
 * a file path or a content Uri. For a content Uri, a cursor loader reads the display name, the
 * size and, when present, a _data path, and updateFileInfo shows them through the presenter.
 * onStartUpdateClicked hands the device, Uri and path to DfuServiceInitiator, which starts
 * DfuService. Progress callbacks, registered only between onResume and onPause, update the
 * presenter and signal the host listener on completion.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.dfu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.dfu.service.DfuService;
import com.valberex.architecture.component.shared.BaseControllerFragment;

import java.io.File;
import java.util.Objects;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.view_dfu)
public class DfuFragment
        extends BaseControllerFragment<DfuFragmentListener, DfuPresenter>
        implements DfuViewListener, LoaderManager.LoaderCallbacks<Cursor>, DfuProgressListener {

    private static final String TAG = "DfuFragment";

    /**
     * Bluetooth address of the target device, copied from the arguments in onCreate before
     * afterViews runs; used both for the info shown and for the initiator.
     */
    @FragmentArg
    String deviceAddress;

    @FragmentArg
    String deviceName;

    /**
     * Request code for the file picker, also reused as the loader id, so each new pick restarts
     * the same loader.
     */
    private static final int SELECT_FILE_REQ = 4365;

    /**
     * Bundle key under which onActivityResult passes the picked content Uri to onCreateLoader.
     */
    private static final java.lang.String EXTRA_URI = "uri";

    /**
     * Filesystem path of the chosen zip. It is set directly for file Uris, and for content Uris
     * only when the _data column exists and is non-empty; otherwise it may stay null.
     */
    private String filePath;

    /**
     * Content Uri of the chosen zip, replaced by Intent.EXTRA_STREAM when the result carries one;
     * never set for file Uris.
     */
    private Uri fileStreamUri;

    @AfterViews
    void afterViews() {
        // Fills the device name and address as soon as the view exists, using the values injected
        // from the arguments.
        getPresenter().showDeviceInfo(deviceName, deviceAddress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress events arrive only while resumed; the matching unregister in onPause keeps
        // callbacks from reaching a paused fragment.
        DfuServiceListenerHelper.registerProgressListener(getContext(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(getContext(), this);
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        // Connecting already counts as the starting phase for the view, the same as
        // onDfuProcessStarting.
        getPresenter().showDfuStarting();
        Log.i(TAG, "onDeviceConnecting()");
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        Log.i(TAG, "onDeviceConnected()");
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        Log.i(TAG, "onDfuProcessStarting()");
        getPresenter().showDfuStarting();
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        Log.i(TAG, "onDfuProcessStarted()");
        getPresenter().showDfuStarted();
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        Log.i(TAG, "onEnablingDfuMode()");
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        Log.i(TAG, "onFirmwareValidating()");
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        Log.i(TAG, "onDeviceDisconnecting()");
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        Log.i(TAG, "onDeviceDisconnected()");
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        Log.i(TAG, "onDfuCompleted()");
        // Reports completion to the host first, then shows the completed state in the view.
        getListener().onUpdateDone();
        getPresenter().showDfuCompleted();
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        // An abort is only logged, so the view keeps whatever phase and progress it last showed.
        Log.i(TAG, "onDfuAborted()");
    }

    @Override
    public void onProgressChanged(
            String deviceAddress,
            int percent,
            float speed,
            float avgSpeed,
            int currentPart,
            int partsTotal) {
        // Only the percentage reaches the presenter; speed and part counts are dropped.
        getPresenter().setDfuProgress(percent);
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        Log.i(TAG, "onError() " + message);
    }

    @Override
    protected void bindModels() {}

    @Override
    public void onBrowseFilesClicked() {
        // Asks the system for an openable zip; the choice returns to onActivityResult under
        // SELECT_FILE_REQ.
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/zip");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, SELECT_FILE_REQ);
    }

    @Override
    public void onStartUpdateClicked() {
        final DfuServiceInitiator starter =
                new DfuServiceInitiator(deviceAddress)
                        .setDeviceName(deviceName)
                        .setKeepBond(false);

        // Both values are passed even though one of them may be null, depending on which scheme
        // the picker returned.
        starter.setZip(fileStreamUri, filePath);

        // requireNonNull throws if the fragment is detached when the button is clicked.
        starter.start(Objects.requireNonNull(getContext()), DfuService.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick leaves any earlier selection untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        final Uri uri = Objects.requireNonNull(data).getData();

        // A file Uri is resolved at once from the filesystem, while a content Uri needs a provider
        // query through the loader. Other schemes are ignored, and a null scheme throws.
        if (Objects.requireNonNull(Objects.requireNonNull(uri).getScheme()).equals("file")) {
            final String path = uri.getPath();
            final File file = new File(Objects.requireNonNull(path));

            filePath = path;

            // File.length() supplies the size directly, and gives 0 for a path that does not
            // exist.
            updateFileInfo(file.getName(), file.length());
        } else if (Objects.requireNonNull(uri.getScheme()).equals("content")) {
            fileStreamUri = uri;

            final Bundle extras = data.getExtras();

            if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                // An EXTRA_STREAM Uri takes the place of the data Uri for the update, but the data
                // Uri is still the one queried for name and size.
                fileStreamUri = extras.getParcelable(Intent.EXTRA_STREAM);
            }

            final Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_URI, uri);

            // Restarting under the same id discards any earlier query, so the latest pick wins.
            getLoaderManager().restartLoader(SELECT_FILE_REQ, bundle, this);
        }
    }

    @Override // LoaderManager.LoaderCallbacks<Cursor>
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args is the bundle built in onActivityResult; a missing Uri throws here.
        final Uri uri = args.getParcelable(EXTRA_URI);

        // A null projection, selection and sort order return every column, which lets
        // onLoadFinished look for _data when the provider offers it.
        return new CursorLoader(
                Objects.requireNonNull(getContext()),
                Objects.requireNonNull(uri),
                null,
                null,
                null,
                null);
    }

    @Override // LoaderManager.LoaderCallbacks<Cursor>
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        /*
         * data may be null here
         */
        if (data != null && data.moveToNext()) {
            /*
             * Get file information from the data object
             */
            String fileName =
                    data.getString(data.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            // The size is read as an int and widened to long on its way to updateFileInfo.
            int fileSize = data.getInt(data.getColumnIndex(OpenableColumns.SIZE));

            // _data may be absent; getColumnIndex then returns -1 and the path stays null.
            int dataIndex = data.getColumnIndex("_data");
            String filePath = dataIndex != -1 ? data.getString(dataIndex) : null;

            // An empty or null path keeps whatever filePath already held.
            if (!TextUtils.isEmpty(filePath)) {
                this.filePath = filePath;
            }

            /*
             * Update the file information UI
             */
            updateFileInfo(fileName, fileSize);
        }
    }

    @Override // LoaderManager.LoaderCallbacks<Cursor>
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // do nothing
    }

    /**
     * Replaces the choose-file button with the file's name and size; both scheme branches end
     * here.
     */
    private void updateFileInfo(String fileName, long fileSize) {
        getPresenter().hideChooseFileButton();
        getPresenter().showFileInfo(fileName, fileSize);
    }
}
