/*
 * Singleton subclass of NetworkStateModel that sets its context and connectivity manager, then
 * moves the two annotated methods onto their threads: updateState is queued on a background
 * executor and publishResult is posted to the UI thread. afterInject runs at the end of init_, so
 * the first state check starts as soon as the instance is built.
 */
package com.valberex.architecture.component.network.model;

import android.content.Context;
import android.net.ConnectivityManager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkStateModel_
    extends NetworkStateModel
{

    private static NetworkStateModel_ instance_;
    private Context context_;

    private NetworkStateModel_(Context context) {
        context_ = context;
    }

    public static NetworkStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NetworkStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        connectivityManager = ((ConnectivityManager) context_.getSystemService((Context.CONNECTIVITY_SERVICE)));
        context = context_;
        afterInject();
    }

    @Override
    void publishResult(final boolean isConnected) {
        // Posted with zero delay, so setData always runs on the UI thread even when the result
        // comes from the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NetworkStateModel_.super.publishResult(isConnected);
            }

        }, 0);
    }

    @Override
    void updateState() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NetworkStateModel_.super.updateState();
                } catch (Throwable e) {
                    // A failure during the check goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

}
