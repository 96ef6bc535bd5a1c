/*
 * Launches the main screen with a stub vehicle and a location fix, then checks three map
 * behaviours in turn. The map follows the position in 2D and draws a reach box sized by the
 * vehicle's range. The locate button shows the vehicle's stored position in a callout with its
 * age, and a long press sets the route destination to the pressed point. Last, it recreates the
 * activity and counts the map fragments inside the wrapper.
 */
package com.valberex.architecture.component.map.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel_;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.stub.host.Gps;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;
import com.valberex.stub.vehicle.Vehicle;
import com.zentatec.ngx.SKBoundingBox;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.positioner.SKPositionerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the map shows and follows the position with the range, finds the vehicle, and a long press sets a destination. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Test
    public void theMapFollowsFindsTheVehicleAndTakesADestination() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        // The result of runUntil is used as the activity, found once the map holder exists.
        Activity activity = host.runUntil(10000, () -> host.activity() != null && host.activity().findViewById(R.id.mapViewHolder) != null);
        SKMapViewHolder holder = activity.findViewById(R.id.mapViewHolder);
        SKMapSurfaceView map = holder.getMapSurfaceView();
        Gps.fix(48.137, 11.575);
        // Waits until the map has a reach box after the fix.
        host.runUntil(15000, () -> map.getRealReachBoundingBox() != null);
        assertEquals(48.137, SKPositionerManager.getInstance().getCurrentGPSPosition().getCoordinate().getLatitude(), 1e-9);
        assertTrue(map.getMapSettings().isFollowPositions());
        assertEquals("MODE_2D", map.getMapSettings().getMapDisplayMode().name());
        // the range around the position, as a box of twice the range (km) north to south
        double range = VehicleDataModelHandler_.getInstance_(activity).get(Metric.range).getData() / 1000;
        SKBoundingBox blob = map.getRealReachBoundingBox();
        // The latitude span in degrees times 111.195 km per degree gives the box height, within 1
        // km. For example, a 50 km range needs a box about 0.899 degrees tall.
        assertEquals(2 * range, (blob.getMaxLatitude() - blob.getMinLatitude()) * 111.195, 1);

        Store store = Host.server().store();
        // The three vehicle fields are set under the store's lock, so code locking the same store
        // never sees them half changed.
        synchronized (store) {
            Store.Vehicle vehicle = store.vehicles.get("A1B2C3D4");
            vehicle.lat = 48.14;
            vehicle.lng = 11.58;
            // 600000 ms is ten minutes, the age the callout must show.
            vehicle.locationTimestamp = System.currentTimeMillis() - 600000;
        }
        activity.findViewById(R.id.bLocateVehicle).performClick();
        host.runUntil(10000, () -> holder.getCalloutView().isShown());
        assertTrue(Host.texts(activity).contains("10 min. ago"));

        // The coordinate under the pressed point is read before the touch, so the destination can
        // be compared with it exactly.
        SKCoordinate pressed = map.pointToCoordinate(new SKScreenPoint(100, 120));
        long down = SystemClock.uptimeMillis();
        holder.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 120, 0));
        // Holding for more than a second of uptime between down and up makes the touch a long
        // press.
        host.runUntil(5000, () -> SystemClock.uptimeMillis() - down > 1000);
        holder.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 120, 0));
        host.runUntil(10000, () -> RouteCalculationDestinationModel_.getInstance_(activity).isDataAvailable());
        LatLng destination = RouteCalculationDestinationModel_.getInstance_(activity).getData();
        assertEquals(pressed.getLatitude(), destination.latitude, 1e-9);
        assertEquals(pressed.getLongitude(), destination.longitude, 1e-9);

        // turning the screen keeps the restored map, and adds no second one over it
        FragmentActivity turned = (FragmentActivity) host.recreate();
        host.run(1000);
        Fragment wrapper = turned.getSupportFragmentManager().findFragmentById(R.id.mapFragmentWrapper);
        // Exactly one MapFragment must remain as a child of the wrapper after recreation.
        assertEquals(1, wrapper.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MapFragment).count());
    }
}
