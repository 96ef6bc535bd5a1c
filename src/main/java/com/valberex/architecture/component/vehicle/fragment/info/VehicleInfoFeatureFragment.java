/*
 * Screen controller for the paired vehicle's details. It binds shared models to listeners that
 * turn model state into presenter calls, and it turns view events into REST requests on the Volley
 * queue. Unpairing, renaming and image changes each send a request whose success handler writes
 * the response into a model that bindModels ties to a listener. Images come either from an
 * ImageCapturer or from a gallery chooser; the chooser's result arrives in onActivityResult and is
 * decoded on a background thread. Unpairing and firmware update requests are passed up to the host
 * listener.
 */
package com.valberex.architecture.component.vehicle.fragment.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.vehiclepairing.VehiclePairingActivity_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleDiagnosticsStateModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.DeleteRequest;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.PutRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.imagecapture.ImageCapturer;
import com.valberex.architecture.component.shared.imagecapture.imageCapturerListener;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.domain.UserVehicle;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.component.vehicle.model.VehicleUpdateInfoCheckProgressModel;
import com.valberex.architecture.component.vehicle.model.VehicleUpdateInfoModel;
import com.valberex.architecture.view.vehicleinfo.VehicleMainFragmentView;
import com.valberex.architecture.view.vehicleinfo.VehicleMainFragmentViewListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vehicle_main)
public class VehicleInfoFeatureFragment extends BaseControllerFragment<VehicleInfoFeatureFragmentListener, VehicleInfoFeatureFragmentPresenter> implements VehicleMainFragmentViewListener {

    /**
     * Request code for the gallery chooser. onActivityResult matches it to separate the gallery
     * result from other results, which are forwarded to imageCapturer.
     */
    private static final int SELECT_PICTURE = 456;
    @ViewById
    Toolbar toolbar;

    @Bean
    UserModel userModel;

    @Bean
    UserVehicleModel userVehicleModel;

    @Bean
    VehicleDiagnosticsStateModel vehicleDiagnosticsStateModel;

    @Bean
    VehicleConfigModel vehicleConfigModel;

    @Bean
    VehicleUpdateInfoModel vehicleUpdateInfoModel;

    @Bean
    NetworkStateModel networkStateModel;

    @Bean
    BluetoothAuthenticationStateModel authenticationStateModel;

    @Bean
    VehicleUpdateInfoCheckProgressModel vehicleUpdateInfoCheckProgressModel;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    HeaderHelper headerHelper;
    /**
     * Non-null only while a camera capture is pending. Both capture callbacks reset it, so later
     * activity results are no longer forwarded.
     */
    private ImageCapturer imageCapturer;

    @Override
    protected void bindModels() {
        bind(userVehicleModel, vehicleInfoBinder);
        // diagnosticsBinder and updateInfoBinder listen to several models because each one's
        // output depends on all of them. vehicleDiagnosticsStateModel feeds two listeners: one
        // drives the count and the other drives the list.
        bind(new Observable[] {vehicleConfigModel, vehicleDiagnosticsStateModel}, diagnosticsBinder);
        bind(vehicleDiagnosticsStateModel, diagnosticsListBinder);
        bind(new Observable[] {vehicleUpdateInfoModel, networkStateModel, authenticationStateModel, vehicleUpdateInfoCheckProgressModel}, updateInfoBinder);
        bind(vehicleUpdateInfoModel, vehicleUpdateAvailableWarningBinder);
    }


    @AfterViews
    void afterViews() {
        // Tints the back icon with the theme's primary text colour.
        toolbar.setNavigationIcon(Utils.getColouredDrawable(getResources().getDrawable(R.drawable.ic_back), Utils.getPrimaryTextColor(getContext())));
        toolbar.setNavigationOnClickListener(view -> {
            // Back navigation first lets onBackPressed close the metadata view. The activity
            // handles back only when nothing was hidden.
            if (!onBackPressed()) {
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });

        ((VehicleMainFragmentView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    public void onUnPairVehicleClicked() {
        unpairVehicle();
    }

    @Override
    public void onPairVehicleClicked() {
        VehiclePairingActivity_.intent(this).start();
    }

    private void unpairVehicle() {
        // Progress is shown before the request is sent, and both outcome handlers hide it again.
        getPresenter().showVehicleUnPairingProgress();
        User user = userModel.getData();
        // The vehicle is cleared on the user object from userModel, and the whole user is PUT to
        // its self URL. On success the server's user becomes the model data.
        user.setVehicle(null);
        volleyHandler.getRequestQueue().add(new PutRequest<User>(userModel.getSelfUrl(), user,
                User.class, headerHelper.getHeaders(),
                (User response) -> {
                    userModel.setData(response);

                    getPresenter().hideVehicleUnParingProgress();
                    // The host is told only after the model holds the server's response.
                    getListener().onVehicleUnpaired();
                },
                (volleyError, requestError) -> {
                    getPresenter().hideVehicleUnParingProgress();
                    getPresenter().notifyUnPairingFailed(requestError);
                }));
    }

    @Override
    public boolean onBackPressed(){
        // The presenter's answer is returned: false means nothing was hidden, so back navigation
        // falls through to the activity.
        return getPresenter().hideMetadataView();
    }

    @Override
    public void onUpdateVehicleImageClicked() {
        // The image chooser is offered only when networkStateModel reports a connection, since
        // every picked image ends in an upload.
        if(!networkStateModel.getData()) {
            getPresenter().notifyNetworkNotAvailable();
        } else{
            getPresenter().showImageChooserDialog();
        }
    }

    @Override
    public void onOpenCameraClicked() {
        // The capturer gets this fragment and the listener. A captured bitmap is shown at once and
        // uploaded; a failure only drops the capturer.
        imageCapturer = new ImageCapturer(new imageCapturerListener() {
            @Override
            public void onImageCaptured(Bitmap bitmap) {
                imageCapturer = null;
                getPresenter().showPickedImage(bitmap);
                updateVehicleImage(bitmap);
            }

            @Override
            public void onImageCaptureFailed() {
                imageCapturer = null;
            }
        }, this);


    }

    @Override
    public void onDefaultClicked() {
        deleteVehicleImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result is handled only with RESULT_OK and the SELECT_PICTURE code. Every
        // result, whatever its code, is then also offered to a pending capturer.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                getBitmapFromUri(data.getData());
            }
        }
        if (imageCapturer != null) {
            imageCapturer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Background
    void getBitmapFromUri(Uri uri) {
        try {
            // Runs in the background because Picasso's get() loads synchronously. The image is
            // resized to 500x500 and centre-cropped, so the preview and the upload are square.
            Bitmap bitmap = Picasso.with(getContext()).load(uri).resize(500,500).centerCrop().get();
            getPresenter().showPickedImage(bitmap);
            updateVehicleImage(bitmap);
        } catch (IOException e) {
            // A failed load is only logged, and nothing is shown or uploaded.
            e.printStackTrace();
        }
    }

    private void deleteVehicleImage() {
        // Deletes the image at the vehicle's "update-image" link. On success the current user is
        // PUT to its self URL and the response replaces userModel's data. A failure at either step
        // goes to notifyRequestFailed.
        volleyHandler.getRequestQueue().add(new DeleteRequest(userVehicleModel.getData().getLink("update-image"), headerHelper.getHeaders(),
                response -> {
                    User user = userModel.getData();
                    volleyHandler.getRequestQueue().add(new PutRequest<User>(userModel.getSelfUrl(), user,
                            User.class, headerHelper.getHeaders(),
                            (User response1) -> userModel.setData(response1),
                            (volleyError, requestError) -> getPresenter().notifyRequestFailed(requestError)));
                },
                (volleyError, requestError) -> getPresenter().notifyRequestFailed(requestError)));
    }

    private void updateVehicleImage(Bitmap bitmap) {
        // Posts the bitmap's bytes to the vehicle's "update-image" link. The returned vehicle
        // replaces userVehicleModel's data, which is bound to vehicleInfoBinder.
        volleyHandler.getRequestQueue().add(new PostRequest<UserVehicle>(userVehicleModel.getData().getLink("update-image"), "image/jpeg", bitmapToBytes(bitmap),
                UserVehicle.class, headerHelper.getHeaders(),
                (UserVehicle response) -> {
                    userVehicleModel.setData(response);
                },
                (volleyError, requestError) -> getPresenter().notifyRequestFailed(requestError)));
    }

    /**
     * Encodes the whole bitmap as PNG into an in-memory stream and returns its bytes.
     */
    private byte[] bitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    @Override
    public void onOpenGalleryClicked() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select image"), SELECT_PICTURE);
    }

    @Override
    public void onVehicleNameChanged(String newName) {
        // Only the name is set on a fresh vehicle object, which is PUT to the vehicle's self link.
        // The response replaces the model data.
        UserVehicle updatedVehicle = new UserVehicle();
        updatedVehicle.setName(newName);
        volleyHandler.getRequestQueue().add(new PutRequest<UserVehicle>(userVehicleModel.getData().getLink("self"), updatedVehicle,
                UserVehicle.class, headerHelper.getHeaders(),
                (UserVehicle response) -> {
                    userVehicleModel.setData(response);
                },
                (volleyError, requestError) -> getPresenter().notifyRequestFailed(requestError)));
    }

    @Override
    public void onDiagnosticsClicked() {
        getPresenter().showDiagnosticsDialog();
    }

    @Override
    public void onFirmwareUpdateClicked(){
        Log.i("HelloWorld","VehicleInfoFeatureFragment.onFirmwareUpdateClicked() called with: ");
        // Passes the current update info up to the host.
        getListener().onFirmwareUpdateRequested(vehicleUpdateInfoModel.getData());
    }

    private final ObservableListener vehicleUpdateAvailableWarningBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // The warning is shown only when update info exists and its update order is non-empty.
            // A null order counts as empty.
            if(vehicleUpdateInfoModel.isDataAvailable() && vehicleUpdateInfoModel.getData().getUpdateOrder() != null && vehicleUpdateInfoModel.getData().getUpdateOrder().size() > 0) {
                getPresenter().showVehicleUpdateAvailableWarning();
            } else {
                getPresenter().hideVehicleUpdateAvailableWarning();
            }
        }
    };

    private final ObservableListener updateInfoBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // The first matching check wins. With a non-empty update order, the button shows even
            // when offline. Without one, a disconnected vehicle is reported before a missing
            // network, then a check in progress; otherwise the firmware is up to date.
            if(vehicleUpdateInfoModel.isDataAvailable() && vehicleUpdateInfoModel.getData().getUpdateOrder() != null && vehicleUpdateInfoModel.getData().getUpdateOrder().size() > 0) {
                getPresenter().showUpdateButton();
            } else if(!authenticationStateModel.getData()){
                getPresenter().showUpdateInfoVehicleNotConnected();
            } else if(!networkStateModel.getData()){
                getPresenter().showUpdateInfoInternetNotConnected();
            } else if(vehicleUpdateInfoCheckProgressModel.getData()){
                getPresenter().showCheckingFirmware();
            } else {
                getPresenter().showFirmwareUpToDate();
            }
        }
    };

    private final ObservableListener diagnosticsListBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // When no diagnostics state exists, the presenter gets null instead of a list.
            if (!vehicleDiagnosticsStateModel.isDataAvailable()) {
                getPresenter().updateDiagnosticsListData(null);
            } else {
                getPresenter().updateDiagnosticsListData(vehicleDiagnosticsStateModel.getData());
            }
        }
    };

    private final ObservableListener diagnosticsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Diagnostics are hidden unless the vehicle config defines them. In that case a
            // non-empty state shows its size (for example, three entries give
            // showDiagnosticsWarningsCount(3)), and an empty or missing state shows no warnings.
            if(vehicleConfigModel.isDataAvailable() && vehicleConfigModel.getData().getDiagnostics() != null){
                if (vehicleDiagnosticsStateModel.isDataAvailable() && vehicleDiagnosticsStateModel.getData().size() != 0){
                    getPresenter().showDiagnosticsWarningsCount(vehicleDiagnosticsStateModel.getData().size());
                } else {
                    getPresenter().showNoDiagnosticsWarnings();
                }
            } else {
                getPresenter().hideDiagnostics();
            }
        }
    };

    private final ObservableListener vehicleInfoBinder = new ObservableListener() {

        @Override
        public void onDataChanged() {
            if(userVehicleModel.isDataAvailable()) {
                // Shows the paired vehicle's name, chip id and "image" link. Without vehicle data,
                // the info is hidden.
                getPresenter().showPairedVehicleInfo(userVehicleModel.getData().getName(), userVehicleModel.getData().getChipId(), userVehicleModel.getData().getLink("image"));
            } else {
                getPresenter().hidePairedVehicleInfo();
            }
        }
    };

}
