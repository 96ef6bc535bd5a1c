/*
 * Sends a recorded trip to the user's server as a POST request. If that fails, it keeps the trip
 * in a local Room database and uploads the stored trips again whenever the network comes back.
 * save tries upload first, falls back to saveToDb on error, and reports through SaveListener on
 * the main thread. setUp runs once after injection: it opens the database and listens for network
 * changes, so it must run before any other method. On each connected event it reads the cached
 * trips once, uploads them in order and deletes each one after its upload completes.
 */
package com.valberex.architecture.component.triprecording;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;

import com.valberex.architecture.Utils;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.triprecording.domain.RecordedTrip;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.model.UserModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Single shared instance, so every caller uses the same database, disposable set and upload flag.
 */
@EBean(scope = EBean.Scope.Singleton)
public class TripSavingHelper {

    private static final String DB_NAME = "cache_database";

    @RootContext
    Context context;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    NetworkStateModel networkStateModel;
    @Bean
    HeaderHelper headerHelper;
    @Bean
    UserModel userModel;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True while a batch of cached trips is being uploaded; it stops a later connected event from
     * starting a second batch.
     */
    private final AtomicBoolean uploadingCached = new AtomicBoolean(false);
    private TripLocalDatabase database;

    public void save(User user, RecordedTrip recordedTrip, SaveListener listener) {
        // The upload runs on the io scheduler and its result is handled on the main thread, so
        // listener callbacks run there.
        disposables.add(upload(user, recordedTrip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        disposables.delete(this);
                        Utils.logd("Trip uploaded");
                        listener.uploadedSuccessfully();
                    }

                    @Override
                    public void onError(Throwable originalError) {
                        // Any upload failure, whether an HTTP error or a network error, falls back
                        // to storing the trip locally; the listener then receives null as the
                        // error.
                        disposables.delete(this);
                        disposables.add(saveToDb(user, recordedTrip)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DisposableObserver<RecordedTrip>() {
                                    @Override
                                    public void onNext(RecordedTrip trip) {
                                        listener.uploadFailedStoredLocally(null);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        disposables.delete(this);
                                        error.printStackTrace();
                                        Utils.loge("Trip saved locally " + error);
                                    }

                                    @Override
                                    public void onComplete() {
                                        disposables.delete(this);
                                    }
                                }));
                    }
                }));
    }

    /**
     * The insert sits inside a map step, so the write happens on whichever scheduler subscribes,
     * which is io in save, and the same trip is emitted once afterwards.
     */
    private Observable<RecordedTrip> saveToDb(User user, RecordedTrip recordedTrip) {
        Utils.logd("Saving trip to DB > " + recordedTrip);
        return Observable.just(recordedTrip)
                .map(trip -> {
                    database.doaAccess().insertTrip(recordedTrip);
                    return recordedTrip;
                });
    }

    public LiveData<List<RecordedTrip>> getAll() {
        return database.doaAccess().fetchAllTasks();
    }

    public void deleteAll() {
        database.doaAccess().deleteAll();
    }

    @AfterInject
    void setUp() {
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes without a migration, so cached trips are lost in that case.
        database = Room.databaseBuilder(context, TripLocalDatabase.class, DB_NAME).fallbackToDestructiveMigration().build();
        // Each time the state becomes connected, the cached trips are read once and each is sent.
        networkStateModel.addListener(() -> {
            if (networkStateModel.getData()) {
                Utils.logd("TripSavingHelper connected");
                LiveData<List<RecordedTrip>> cachedTrips = database.doaAccess().fetchAllTasks();
                // Removing the observer on its first delivery turns the LiveData into a single
                // read of the current rows.
                cachedTrips.observeForever(new Observer<List<RecordedTrip>>() { @Override public void onChanged(List<RecordedTrip> trips) {
                    cachedTrips.removeObserver(this);
                    Utils.logd("Trips stored = " + (trips != null ? trips.size() : 0));
                    // compareAndSet lets only one batch run at a time: a connect event during an
                    // upload is skipped, and its trips wait for the next connect.
                    if (trips != null && !trips.isEmpty() && uploadingCached.compareAndSet(false, true)) {
                        // concatMapCompletable uploads trips one after the other. Each row is
                        // deleted by its startTime key only after its own upload succeeds. The
                        // first failure stops the chain and leaves that trip and the later ones in
                        // the table. doFinally clears the flag on success, error or dispose.
                        disposables.add(Observable.just(trips)
                                .flatMapIterable(recordedTrips -> recordedTrips)
                                .concatMapCompletable(trip -> upload(userModel.getData(), trip)
                                        .observeOn(Schedulers.computation())
                                        .doOnComplete(() -> database.doaAccess().deleteTrip(trip.startTime)))
                                .subscribeOn(Schedulers.computation())
                                .doFinally(() -> uploadingCached.set(false))
                                .subscribe(() -> Utils.logd("Uploaded "), e -> {
                                    Utils.loge("Error uploading from DB " + e);
                                    e.printStackTrace();
                                }));
                    }
                }});
            } else {
                Utils.logd("TripSavingHelper not connected");
            }

        });
    }

    /**
     * The request is queued only on subscribe, so each subscription sends a new POST to the user's
     * trip link. A success response completes the Completable. An error becomes a Throwable whose
     * message is the response text, or null, with the request error as its cause. user must not be
     * null.
     */
    private Completable upload(User user, RecordedTrip recordedTrip) {
        Utils.logd("Uploading " + user.toString());
        return Completable.unsafeCreate(observer -> volleyHandler.getRequestQueue().add(new PostRequest<>(
                user.getLink("trip"),
                recordedTrip,
                null,
                headerHelper.getHeaders(),
                o -> observer.onComplete(),
                (e, r) -> observer.onError(new Throwable(r == null ? null : r.toString(), e)))));
    }

    /**
     * Callbacks from save arrive on the main thread.
     */
    public interface SaveListener {
        void uploadedSuccessfully();

        void uploadFailedStoredLocally(RequestError originalError);
    }
}
