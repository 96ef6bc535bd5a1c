// Stand-in for Nordic's DFU library DfuServiceListenerHelper: an in-process registry of progress listeners that DfuBaseService reports to on the main thread.
package no.nordicsemi.android.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DfuServiceListenerHelper {

    /**
     * A listener here hears the updates of every device.
     */
    private static final List<DfuProgressListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    interface Event {
        void deliver(DfuProgressListener listener);
    }

    private DfuServiceListenerHelper() {
    }

    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts the event to the main thread, where each listener registered at that time hears it.
     */
    static void post(Event event) {
        mainHandler.post(() -> {
            for (DfuProgressListener listener : listeners) {
                event.deliver(listener);
            }
        });
    }
}
