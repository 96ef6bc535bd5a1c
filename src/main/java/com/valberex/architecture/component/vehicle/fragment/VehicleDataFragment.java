/*
 * Shows live vehicle data, navigation, trip recording, Bluetooth status and cloud state of charge
 * on one screen, and turns the view's button presses into Bluetooth write requests or listener
 * calls. bindModels attaches each observable model, or group of models, to an ObservableListener
 * binder. When a binder runs, it reads the current values of its models and pushes formatted text,
 * icons or enabled and hidden states to the presenter. Per-metric values are formatted by two
 * ordinal-based switches that must stay in step. A Timer runs between onResume and onStop and
 * refreshes the clock once a second.
 */
package com.valberex.architecture.component.vehicle.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.VolleyError;
import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionFailedStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModel;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothWriteRequest;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.State;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.WritableBluetoothCharacteristicModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel;
import com.valberex.architecture.component.navigation.model.NavigationStateModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.unitprinter.Unit;
import com.valberex.architecture.component.triprecording.model.TripRecordingModel;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel;
import com.valberex.architecture.component.user.repository.domain.VehicleCloudData;
import com.valberex.architecture.component.user.repository.model.SessionModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.component.vehicle.model.VehicleCloudDataModel;
import com.valberex.architecture.view.vehicledata.VehicleDataView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;

@EFragment
public class VehicleDataFragment extends BaseControllerFragment<VehicleDataFragmentListener, VehicleDataViewPresenter> implements VehicleDataViewListener {

    /**
     * Formats an absolute time as 24-hour hours and minutes in the default time zone, for example
     * 14:05, with no date part.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat ETA_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    @Bean
    NavigationInfoModel navigationInfoModel;

    @Bean
    NavigationStateModel navigationStateModel;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    VehicleCloudDataModel vehicleCloudDataModel;

    @Bean
    TripRecordingModel tripRecordingModel;

    @Bean
    TripRecordingStateModel tripRecordingStateModel;

    @Bean
    UserVehicleModel userVehicleModel;

    @Bean
    BluetoothRadioStateModel bluetoothRadioStateModel;

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Bean
    BluetoothConnectionFailedStateModel bluetoothConnectionFailedModel;

    @Bean
    VehicleConfigModel vehicleConfigModel;

    @Bean
    WritableBluetoothCharacteristicModel writableBluetoothCharacteristicModel;

    @Bean
    VehicleDataModelHandler vehicleDataModelHandler;

    @Bean
    NightStateModel nightStateModel;

    @Bean
    NetworkStateModel networkStateModel;

    @Bean
    SessionModel sessionModel;

    @Bean
    ValberexUserVehicleDataParserComponent userVehicleDataParserComponent;

    @SystemService
    BluetoothManager bluetoothManager;

    @Bean
    HeaderHelper headerHelper;

    /**
     * Created in onResume and cancelled and cleared in onStop, so it is null whenever the fragment
     * is stopped.
     */
    private Timer timer;

    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The night state is read only here, so the light or dark theme is fixed for the life of
        // this view and a later night change has no effect until the view is created again.
        LayoutInflater localInflater = LayoutInflater.from(nightStateModel.getData()
                ? new ContextThemeWrapper(getContext(), R.style.Theme_Valberex_Dark)
                : new ContextThemeWrapper(getContext(), R.style.Theme_Valberex));
        // Inflating with a null root means the layout_ attributes on the layout's root are not
        // resolved against a parent; the returned view is attached by the fragment framework.
        return localInflater.inflate(R.layout.view_vehicle_data, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume can run again after onPause without onStop in between, and the timer is only
        // cleared in onStop, so the old timer is cancelled here to avoid two clocks ticking at
        // once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Runs at once and then every 1000 ms on the Timer's own background thread, not on the
        // main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The presenter may not be set yet, or may already be gone, when a tick fires, so
                // each tick checks it first.
                if (getPresenter() != null) {
                    getPresenter().updateClock(unitPrinter.printTime());
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Covers an onStop that has no matching onResume, and a repeated onStop after the timer
        // was already cleared.
        if (timer == null) return;

        // purge drops any cancelled tasks from the queue and cancel ends the timer thread; the
        // field is then cleared so the next onResume builds a fresh timer.
        timer.purge();
        timer.cancel();
        timer = null;
    }

    /**
     * Registers this fragment as the view's listener so that button presses come back through the
     * VehicleDataViewListener methods below; requireNonNull throws if the view does not exist yet.
     */
    @AfterViews
    void afterViews() {
        ((VehicleDataView) Objects.requireNonNull(getView())).setListener(this);
    }

    /**
     * Each binder is given every model it reads, so a change to any of them lets the binder redraw
     * from the current values.
     */
    @Override
    protected void bindModels() {
        bind(new Observable[]{ navigationStateModel, navigationInfoModel }, navigationDataBinder);
        bind(new Observable[]{ tripRecordingStateModel, tripRecordingModel }, tripRecordingDataBinder);
        bind(userVehicleModel, userVehicleBinder);
        bind(bluetoothRadioStateModel, bluetoothRadioStateBinder);
        bind(new Observable[]{ bluetoothAuthenticationStateModel, bluetoothConnectionFailedModel }, bluetoothConnectionStateBinder);
        // The light and assist button binders each depend on the metric's current value, on the
        // vehicle config that declares the characteristic, and on the set of writable
        // characteristics.
        bind(new Observable[]{
                vehicleDataModelHandler.get(Metric.lights),
                bluetoothAuthenticationStateModel,
                vehicleConfigModel,
                writableBluetoothCharacteristicModel
        }, lightButtonStateBinder);
        bind(new Observable[]{
                vehicleDataModelHandler.get(Metric.assist_level),
                bluetoothAuthenticationStateModel,
                vehicleConfigModel,
                writableBluetoothCharacteristicModel
        }, assistButtonStateBinder);
        bind(vehicleConfigModel, lockStateBinder);
        bind(vehicleConfigModel, availableMetricsBinder);
        bind(vehicleCloudDataModel, cloudSocBinder);

        // Five metrics get dedicated binders; every other metric in the handler falls to the
        // default branch and is shown as plain text through updatePresenterData.
        for (Map.Entry<Metric, VehicleDataModel> entry : vehicleDataModelHandler.getAll().entrySet()) {
            switch (entry.getKey()) {
                case state_of_charge:
                    bind(entry.getValue(), stateOfChargeBinder);
                    break;

                case assist_level:
                    bind(entry.getValue(), assistLevelIconBinder);
                    break;

                case lights:
                    bind(entry.getValue(), lightButtonIconBinder);
                    break;

                case lock_state:
                    bind(entry.getValue(), lockButtonIconBinder);
                    break;

                case range:
                    bind(entry.getValue(), rangeBinder);
                    break;

                default:
                    // The lambda keeps a reference to the entry, so the value is read when the
                    // model changes, not when the binding is made.
                    bind(entry.getValue(), () -> updatePresenterData(entry.getKey(), entry.getValue().getData()));
                    break;
            }
        }
        bind(new Observable[]{ bluetoothAuthenticationStateModel, sessionModel }, cloudDataUpdateBinder);
    }

    /**
     * Adds the remaining time to the current clock time. For example, at 13:50 an eta of 900000 ms
     * (15 minutes) gives 14:05. A result past midnight shows only the wrapped hour and minute.
     */
    private String millisToEta(long eta) {
        Date date = new Date();
        date.setTime(date.getTime() + eta);
        return ETA_DATE_FORMAT.format(date);
    }

    private void updateVehicleCloudData() {
        // No request is sent when the has_gps resource is false, when no vehicle is paired, or
        // when the paired vehicle has no "data" link.
        if (!getResources().getBoolean(R.bool.has_gps) || !userVehicleModel.isDataAvailable() || userVehicleModel.getData().getLink("data") == null)
            return;

        // A successful GET stores the result in vehicleCloudDataModel, which in turn runs
        // cloudSocBinder; on an error nothing is changed, so the model keeps its last value.
        volleyHandler.getRequestQueue().add(new GetRequest<>(
                userVehicleModel.getData().getLink("data"),
                VehicleCloudData.class,
                headerHelper.getHeaders(),
                data -> vehicleCloudDataModel.setData(data),
                (VolleyError error, RequestError requestError) -> {
                    // do nothing
                }
        ));
    }

    /**
     * Shows trip distance and duration only while recording is on and a recording value exists; in
     * every other case both fields are reset to "--".
     */
    private final ObservableListener tripRecordingDataBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (tripRecordingStateModel.getData() && tripRecordingModel.isDataAvailable()) {
                getPresenter().updateTripDistance(
                        unitPrinter.printLongDistance(tripRecordingModel.getData().getDistanceInMeters()),
                        unitPrinter.printLongDistanceUnit());

                getPresenter().updateTripDuration(unitPrinter.printDuration(tripRecordingModel.getData().getDurationInMillis()));
            } else {
                getPresenter().updateTripDistance("--", "--");
                getPresenter().updateTripDuration("--");
            }
        }
    };

    /**
     * The ETA is the current time plus the time to destination, formatted by millisToEta; the
     * distance to destination is passed to the presenter's distance-to-empty field.
     */
    private final ObservableListener navigationDataBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (navigationStateModel.getData() && navigationInfoModel.isDataAvailable()) {
                getPresenter().updateNavigationEta(millisToEta(navigationInfoModel.getData().getTimeToDestination()));
                getPresenter().updateNavigationDistanceToEmpty(
                        unitPrinter.printLongDistance(navigationInfoModel.getData().getDistanceToDestination()),
                        unitPrinter.printLongDistanceUnit());
            } else {
                getPresenter().updateNavigationEta("--");
                getPresenter().updateNavigationDistanceToEmpty("--", "--");
            }
        }
    };

    /**
     * Bound to the authentication state and the session, so the check runs again when either one
     * changes. Cloud data is requested only while a session exists and no authenticated Bluetooth
     * link is up.
     */
    private final ObservableListener cloudDataUpdateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (sessionModel.isDataAvailable() && !bluetoothAuthenticationStateModel.getData()) {
                updateVehicleCloudData();
            }
        }
    };

    /**
     * The cloud state-of-charge field is hidden when there is no cloud data or when the data
     * carries no state of charge; otherwise it shows the value as a percentage.
     */
    private final ObservableListener cloudSocBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!vehicleCloudDataModel.isDataAvailable() || vehicleCloudDataModel.getData().getStateOfCharge() == null) {
                getPresenter().hideCloudSoc();
                return;
            }

            getPresenter().showCloudSoc(
                    unitPrinter.printPercentage(vehicleCloudDataModel.getData().getStateOfCharge().getValue()),
                    unitPrinter.printPercentageUnit()
            );
        }
    };

    /**
     * Passes null when no vehicle config exists. Otherwise it passes one Metric per config
     * characteristic, in config order, and keeps duplicates if two characteristics share a metric.
     */
    private final ObservableListener availableMetricsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!vehicleConfigModel.isDataAvailable()) {
                getPresenter().showAvailableMetrics(null);
                return;
            }

            List<Metric> metrics = new ArrayList<>();
            Characteristic[] characteristics = vehicleConfigModel.getData().getCharacteristics();
            for (Characteristic characteristic : characteristics) {
                metrics.add(characteristic.getMetric());
            }
            getPresenter().showAvailableMetrics(metrics);
        }
    };

    /**
     * When the config declares a range characteristic, range is shown like any other metric.
     * Otherwise the range model's own value is shown, because updatePresenterData would print "--"
     * without a characteristic.
     */
    private final ObservableListener rangeBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!vehicleConfigModel.hasCharacteristicWithMetric(Metric.range)) {
                showRangeComingFromStateOfChargeDynamically();
                return;
            }

            updatePresenterData(Metric.range, vehicleDataModelHandler.get(Metric.range).getData());
        }
    };

    /**
     * Unlike updatePresenterData, this skips the characteristic check and shows the range value
     * whenever the range model has data, or "--" with the unit when it does not.
     */
    private void showRangeComingFromStateOfChargeDynamically() {
        if (vehicleDataModelHandler.get(Metric.range).isDataAvailable()) {
            getPresenter().showMetricValue(Metric.range,
                    getLocalizedValue(vehicleDataModelHandler.get(Metric.range).getData(), Metric.range),
                    getLocalizedUnit(Metric.range));
        } else {
            getPresenter().showMetricValue(Metric.range, "--", getLocalizedUnit(Metric.range));
        }
    }

    /**
     * Updates both the text value and the gauge. The gauge falls back to 100 when no state of
     * charge is available, while the text shows "--".
     */
    private final ObservableListener stateOfChargeBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            updatePresenterData(Metric.state_of_charge, vehicleDataModelHandler.get(Metric.state_of_charge).getData());
            getPresenter().showStateOfCharge(vehicleDataModelHandler.get(Metric.state_of_charge).isDataAvailable() ? vehicleDataModelHandler.get(Metric.state_of_charge).getData() : 100);
        }
    };

    /**
     * The lock control is shown only when the config declares a lock_state characteristic; its
     * icon is set separately by lockButtonIconBinder.
     */
    private final ObservableListener lockStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (vehicleConfigModel.getCharacteristicByMetric(Metric.lock_state) != null) {
                getPresenter().showLockState();
            } else {
                getPresenter().hideLockState();
            }
        }
    };

    /**
     * There are three outcomes. The button is hidden when the config lacks an assist
     * characteristic. It is disabled when the characteristic exists but has no current value or is
     * not writable. It is enabled otherwise.
     */
    private final ObservableListener assistButtonStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            Characteristic assistLevelCharacteristic = vehicleConfigModel.getCharacteristicByMetric(Metric.assist_level);

            // The null check comes first because canWriteCharacteristic dereferences the
            // characteristic.
            if (assistLevelCharacteristic == null || !vehicleDataModelHandler.get(Metric.assist_level).isDataAvailable() || !canWriteCharacteristic(assistLevelCharacteristic)) {
                if (assistLevelCharacteristic != null) {
                    getPresenter().setAssistLevelButtonDisabled();
                } else {
                    getPresenter().hideAssistLevelButton();
                }

                return;
            }

            getPresenter().setAssistLevelButtonEnabled();
        }
    };

    private final ObservableListener lightButtonStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            Characteristic lightCharacteristic = vehicleConfigModel.getCharacteristicByMetric(Metric.lights);

            if (lightCharacteristic == null || !vehicleDataModelHandler.get(Metric.lights).isDataAvailable() || !canWriteCharacteristic(lightCharacteristic)) {
                if (lightCharacteristic != null) {
                    getPresenter().setLightButtonDisabled();
                } else {
                    getPresenter().hideLightButton();
                }

                return;
            }

            getPresenter().setLightButtonEnabled();
        }
    };

    /**
     * When there is no value, or the value matches no configured State, the call returns early and
     * leaves the last icon and name on screen.
     */
    private final ObservableListener assistLevelIconBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!vehicleDataModelHandler.get(Metric.assist_level).isDataAvailable()) return;

            State assistLevelState = vehicleConfigModel.getMetricStateForValue(Metric.assist_level, vehicleDataModelHandler.get(Metric.assist_level).getData());

            if (assistLevelState != null) {
                getPresenter().setAssistLevelState(assistLevelState.getNameRes(), assistLevelState.getImageRes());
            }
        }
    };

    /**
     * Unlike the light and assist icons, the lock takes the State's value rather than its name and
     * image resources.
     */
    private final ObservableListener lockButtonIconBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!vehicleDataModelHandler.get(Metric.lock_state).isDataAvailable()) return;

            State lockButtonState = vehicleConfigModel.getMetricStateForValue(Metric.lock_state, vehicleDataModelHandler.get(Metric.lock_state).getData());

            if (lockButtonState != null) {
                getPresenter().setLockState(lockButtonState.getValue());
            }
        }
    };

    private final ObservableListener lightButtonIconBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!vehicleDataModelHandler.get(Metric.lights).isDataAvailable()) return;

            State lightButtonState = vehicleConfigModel.getMetricStateForValue(Metric.lights, vehicleDataModelHandler.get(Metric.lights).getData());

            if (lightButtonState != null) {
                getPresenter().setLightState(lightButtonState.getNameRes(), lightButtonState.getImageRes());
            }
        }
    };

    /**
     * Authentication takes priority. If the link is not authenticated, the failed flag decides
     * between showing a connecting state and a failed state.
     */
    private final ObservableListener bluetoothConnectionStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (bluetoothAuthenticationStateModel.getData()) {
                getPresenter().showDeviceConnected();
            } else {
                if (!bluetoothConnectionFailedModel.getData()) {
                    getPresenter().showDeviceConnecting();
                } else {
                    getPresenter().showDeviceConnectionFailed();
                }
            }
        }
    };

    private final ObservableListener bluetoothRadioStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (bluetoothRadioStateModel.getData()) {
                getPresenter().showBluetoothRadioOn();
            } else {
                getPresenter().showBluetoothRadioOff();
            }
        }
    };

    private final ObservableListener userVehicleBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (userVehicleModel.isDataAvailable()) {
                getPresenter().showVehiclePaired();
            } else {
                getPresenter().showVehicleNotPaired();
            }
        }
    };

    /**
     * Shows "--" with the unit when the value is null or the metric has no characteristic in the
     * config. A metric missing from the ordinal switches gets null for both text and unit.
     */
    private void updatePresenterData(Metric metric, Double value) {
        Characteristic characteristic = vehicleConfigModel.getCharacteristicByMetric(metric);

        if (value == null || characteristic == null) {
            getPresenter().showMetricValue(metric, "--", getLocalizedUnit(metric));
            return;
        }

        getPresenter().showMetricValue(metric, getLocalizedValue(value, metric), getLocalizedUnit(metric));
    }

    /**
     * A characteristic is writable when its unique identifier is in the set held by
     * writableBluetoothCharacteristicModel.
     */
    private boolean canWriteCharacteristic(Characteristic characteristic) {
        return writableBluetoothCharacteristicModel.getData().contains(characteristic.getUniqueIdentifier());
    }

    // Cases are positions of the metric in the Metric enum
    private String getLocalizedValue(double value, Metric metric) {
        // Mapping by ordinal ties each case to the Metric declaration order, so reordering or
        // inserting enum constants changes which formatter a metric gets. Ordinals 0 to 2, and any
        // above 19, return null.
        switch (metric.ordinal()) {
            case 3:
                return unitPrinter.printPercentage(value);
            case 7:
                // Zero is shown as "--" instead of a distance.
                if (value == 0) return "--";
                Characteristic rangeCharacteristic = vehicleConfigModel.getCharacteristicByMetric(Metric.range);
                // Without a range characteristic, or when its unit is not kilometer, the raw value
                // is printed.
                if (rangeCharacteristic == null) return unitPrinter.printLongDistance(value);
                // A kilometer value is scaled by 1000, so 42 becomes 42000, the same scale as the
                // meters passed for trip distance.
                if (rangeCharacteristic.getUnit() == Unit.kilometer) return unitPrinter.printLongDistance(value * 1000);
                return unitPrinter.printLongDistance(value);
            case 19:
                return unitPrinter.printPercentage(value);
            case 5:
                return unitPrinter.printVoltage(value);
            case 6:
                return unitPrinter.printTemperature(value);
            // Ordinals 13 and 14 both print as integers but take different units in
            // getLocalizedUnit, cadence for 13 and a plain integer unit for 14.
            case 13:
                return unitPrinter.printInteger(value);
            case 14:
                return unitPrinter.printInteger(value);
            case 15:
                return unitPrinter.printPercentage(value);
            case 8:
                return unitPrinter.printCurrent(value);
            case 9:
                return unitPrinter.printPower(value);
            case 18:
                return unitPrinter.printPower(value);
            case 4:
                return unitPrinter.printRemainingCapacity(value);
            case 10:
                return unitPrinter.printSpeed(value);
            case 11:
                return unitPrinter.printLongDistance(value);
            case 12:
                return unitPrinter.printLongDistance(value);
            case 16:
                return unitPrinter.printTemperature(value);
            case 17:
                return unitPrinter.printTorque(value);
            default:
                return null;
        }
    }

    // Cases are positions of the metric in the Metric enum
    @Nullable
    private String getLocalizedUnit(Metric metric) {
        // This must list the same ordinals as getLocalizedValue so that every formatted value is
        // paired with a matching unit; both switches currently cover the same seventeen cases.
        switch (metric.ordinal()) {
            case 3:
                return unitPrinter.printPercentageUnit();
            case 7:
                return unitPrinter.printLongDistanceUnit();
            case 19:
                return unitPrinter.printPercentageUnit();
            case 5:
                return unitPrinter.printVoltageUnit();
            case 6:
                return unitPrinter.printTemperatureUnit();
            case 13:
                return unitPrinter.printCadenceUnit();
            case 14:
                return unitPrinter.printIntegerUnit();
            case 15:
                return unitPrinter.printPercentageUnit();
            case 8:
                return unitPrinter.printCurrentUnit();
            case 9:
                return unitPrinter.printPowerUnit();
            case 18:
                return unitPrinter.printPowerUnit();
            case 4:
                return unitPrinter.printRemainingCapacityUnit();
            case 10:
                return unitPrinter.printSpeedUnit();
            case 11:
                return unitPrinter.printLongDistanceUnit();
            case 12:
                return unitPrinter.printLongDistanceUnit();
            case 16:
                return unitPrinter.printTemperatureUnit();
            case 17:
                return unitPrinter.printTorqueUnit();
            default:
                return null;
        }
    }

    /**
     * Layout positions are not used by this screen, so the callback is ignored.
     */
    @Override
    public void setLayoutMetric(int layoutPosition, Metric commandMetric) {
        // do nothing
    }

    @Override
    public void onLightsClicked() {
        // Nothing is written until a current value exists, because the next value is derived from
        // it; the Double is truncated to int.
        if (vehicleDataModelHandler.get(Metric.lights).isDataAvailable()) {
            writeNewValueForCharacteristic(vehicleConfigModel.getCharacteristicByMetric(Metric.lights), vehicleDataModelHandler.get(Metric.lights).getData().intValue());
        }
    }

    @Override
    public void onAssistLevelClicked() {
        if (vehicleDataModelHandler.get(Metric.assist_level).isDataAvailable()) {
            writeNewValueForCharacteristic(vehicleConfigModel.getCharacteristicByMetric(Metric.assist_level), vehicleDataModelHandler.get(Metric.assist_level).getData().intValue());
        }
    }

    @Override
    public void onLockButtonClicked() {
        if (vehicleDataModelHandler.get(Metric.lock_state).isDataAvailable()) {
            writeNewValueForCharacteristic(vehicleConfigModel.getCharacteristicByMetric(Metric.lock_state), vehicleDataModelHandler.get(Metric.lock_state).getData().intValue());
        }
    }

    /**
     * The config decides the value that follows the current one, and the write goes out through
     * the parser component with the characteristic's identifier. No presenter call is made here,
     * so the screen changes only when the metric's model changes and its binder runs.
     */
    private void writeNewValueForCharacteristic(Characteristic characteristic, long currentValue) {
        long newValue = vehicleConfigModel.getNextValueForCharacteristic(characteristic, currentValue);
        userVehicleDataParserComponent.handleWriteRequest(new BluetoothWriteRequest(newValue, characteristic.getUniqueIdentifier()));
    }

    @Override
    public void onPairVehicleClicked() {
        // Pairing is handed to the fragment listener only while the network state model reports a
        // connection; otherwise the user is told the internet is not available.
        if (networkStateModel.getData()) {
            getListener().onPairVehicleClicked();
        } else {
            getPresenter().notifyInternetNotAvailable();
        }
    }

    @Override
    public void onEnableBluetoothClicked() {
        // Asks the adapter to switch the radio on; the screen is updated only when
        // bluetoothRadioStateModel changes and bluetoothRadioStateBinder runs.
        bluetoothManager.getAdapter().enable();
    }

    @Override
    public void onRetryConnectionClicked() {
        // The connection service runs the retry, and the result reaches the screen through the
        // authentication and connection-failed models bound to bluetoothConnectionStateBinder.
        bluetoothConnectionServiceHandler.retryBluetoothConnection();
    }
}
