// Stand-in for the Android system's part in running the app under Robolectric: it starts the stand-in
// server, launches the manifest's launcher activity, creates the services and activities the app starts,
// and shows what is on screen. The app's own classes are created by the manifest and the app's code.
package com.valberex.stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberex.stub.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** The port of the manifest's com.valberex.baseurl. */
    public static final int PORT = 8765;

    private static Server server;

    private final Map<String, Service> services = new HashMap<>();
    private ActivityController<? extends Activity> current;
    private int startId;
    private Bitmap frame;
    private final Deque<ActivityController<? extends Activity>> back = new ArrayDeque<>();
    private final List<Intent> outside = new ArrayList<>();

    /**
     * The stand-in server, started once for the process on the manifest's port (or -Dstub.port; 0 is
     * any free one). While another process holds the port, it waits for it, up to ten minutes.
     */
    public static synchronized Server server() {
        long end = System.currentTimeMillis() + 600000;
        while (server == null) {
            try {
                server = Server.start(Integer.getInteger("stub.port", PORT));
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                sleep();
            }
        }
        if (server.port() != PORT) {
            // -Dstub.port: another port than the manifest's, for runs side by side
            shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                    .applicationInfo.metaData.putString("com.valberex.baseurl", server.baseUrl());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server and the manifest's launcher activity, as a tap on the app's icon does. */
    public Activity launch() {
        server();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Runs the app for the given time: the main looper, the services and activities it starts. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            step();
            sleep();
        } while (System.currentTimeMillis() < end);
        return activity();
    }

    /** Runs the app until the condition holds, or fails after the given time. */
    public Activity runUntil(long millis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + millis + " ms; screen: " + texts(activity()));
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            step();
            sleep();
        }
        return activity();
    }

    /** Turns the screen: the activity is destroyed and made again from its saved state. */
    public Activity recreate() {
        current = current.recreate();
        return current.get();
    }

    /** The intents the app sent to other apps (browser, share sheet), oldest first. */
    public List<Intent> outsideIntents() {
        return outside;
    }

    public Activity activity() {
        return current == null ? null : current.get();
    }

    @SuppressWarnings("unchecked")
    public <S extends Service> S service(Class<S> serviceClass) {
        return (S) services.get(serviceClass.getName());
    }

    private void step() {
        ShadowApplication application = shadowOf(app());
        Intent intent;
        while ((intent = application.getNextStoppedService()) != null) {
            Service service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.onDestroy();
            }
        }
        while ((intent = application.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(name), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, ++startId);
        }
        while ((intent = application.getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // the system's permission dialog: the test answers it through onRequestPermissionsResult
                continue;
            }
            if (intent.getComponent() == null && intent.resolveActivity(app().getPackageManager()) == null) {
                // for another app (browser, share sheet): kept for the test to look at
                outside.add(intent);
                continue;
            }
            start(intent);
        }
        if (current != null && current.get().isFinishing() && !current.get().isDestroyed()) {
            current.pause().stop().destroy();
            // back to the activity below it, as the task's back stack does
            while (current.get().isDestroyed() && !back.isEmpty()) {
                ActivityController<? extends Activity> previous = back.pop();
                if (!previous.get().isFinishing()) {
                    current = previous.restart().resume();
                }
            }
        }
        drawFrame();
    }

    /** Draws the window as the screen does each frame: views that move while drawn (drawers) settle. */
    private void drawFrame() {
        View root = activity() == null ? null : activity().getWindow().getDecorView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    private Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            // an implicit intent (e.g. a notification's click action) goes to the activity whose filter takes it
            intent.setComponent(intent.resolveActivity(app().getPackageManager()));
        }
        if (current != null && !current.get().isFinishing()
                && current.get().getClass().getName().equals(intent.getComponent().getClassName())) {
            current.newIntent(intent);
            return current.get();
        }
        ActivityController<? extends Activity> previous = current;
        if (previous != null && !previous.get().isDestroyed()) {
            previous.pause();
        }
        current = Robolectric.buildActivity(activityClass(intent.getComponent().getClassName()), intent).setup();
        if (previous != null && !previous.get().isDestroyed()) {
            previous.stop();
            back.push(previous);
        }
        return current.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts shown in the activity's window, one a line, in layout order. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window at a phone's size into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
