// The start command's driver (run by stubs/start.sh): the app as a user starts it, under Robolectric,
// with the stand-in server on loopback and the stand-in vehicle in range.
package com.valberex.stub.host;

import android.app.Activity;

import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + Host.server().baseUrl());
        Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        Activity activity = host.run(Long.getLong("start.millis", 8000));
        File png = new File("target/start-screen.png");
        Host.png(activity, png);
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.print(Host.texts(activity));
        System.out.println("== screen written to " + png.getAbsolutePath() + " ==");
    }
}
