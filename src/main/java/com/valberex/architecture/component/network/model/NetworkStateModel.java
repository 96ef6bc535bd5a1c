/*
 * Tracks whether the device has a connected network and can also resolve a host named in the
 * manifest, publishing the answer as a SmartModel Boolean that starts false. Each check runs
 * updateState on a background thread, which asks the connectivity manager first and then does the
 * lookup, and hands the result to publishResult on the UI thread, which calls setData. Checks run
 * once after injection and again on each onActive. While active, every connectivity broadcast
 * triggers one check at once and another five seconds later.
 */
package com.valberex.architecture.component.network.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valberex.architecture.component.shared.model.SmartModel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class NetworkStateModel extends SmartModel<Boolean> {

    @RootContext
    Context context;

    @SystemService
    ConnectivityManager connectivityManager;

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected void createBindings() {
        
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        updateState();
    }

    @Override
    protected void onActive() {
        super.onActive();
        updateState();
        // Paired with the unregister in onInactive, so connectivity broadcasts reach this model
        // only between those two calls.
        context.registerReceiver(br, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        context.unregisterReceiver(br);
    }


    private final BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();

            //Update one more time five seconds later, as a second attempt to detect the connection.
            final Timer t = new Timer();
            // Each broadcast gets its own one-shot Timer; the task cancels that Timer after
            // running so its thread ends.
            TimerTask tt = new TimerTask() {

                @Override
                public void run() {
                    updateState();
                    t.cancel();
                }
            };
            t.schedule(tt, 5000);
        }
    };

    @Background
    void updateState() {
        publishResult(isNetworkAndInternetAvailable());
    }

    @UiThread
    void publishResult(boolean isConnected) {
        setData(isConnected);
    }

    @Override
    public void onDataChanged() {

    }

    /**
     * Any resolved address of the manifest's "com.valberex.onlinehost" counts as internet access.
     * An UnknownHostException counts as none.
     */
    private boolean isInternetAvailable() {
        try {
            InetAddress address = InetAddress.getByName(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.valberex.onlinehost"));
            return !address.equals("");
        } catch (UnknownHostException | PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    private boolean isNetworkAndInternetAvailable() {
        // The local link is checked first so the DNS lookup is skipped when nothing is connected:
        // a null or disconnected active network returns false at once.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return false;
        }
        return isInternetAvailable();
    }

    @Override
    protected Boolean clone(Boolean o) {
        // Boolean is immutable, so the value itself serves as its copy.
        return o;
    }
}
