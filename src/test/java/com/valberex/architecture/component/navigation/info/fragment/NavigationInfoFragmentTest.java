/*
 * Seeds the address search history with one entry searched twice and registers two geocoded
 * places, then searches with text matching all three. It checks the suggestion order and picks a
 * geocoded place. It then checks the three route pages, the stored history, and that selecting a
 * page makes its route the current one in SKRouteManager.
 */
package com.valberex.architecture.component.navigation.info.fragment;

import android.Manifest;
import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.NavigationPersistentStorage_;
import com.valberex.architecture.component.navigation.domain.MyAddress;
import com.valberex.architecture.component.navigation.domain.SearchMyAddress;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.view.navigationinfo.RouteInfoViewPagerItem;
import com.valberex.architecture.view.navigationinfo.RouteDetailPagerAdapter;
import com.valberex.stub.host.Gps;
import com.valberex.stub.host.Host;
import com.valberex.stub.host.ShadowPlacesGeocoder;
import com.zentatec.ngx.routing.SKRouteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: a search offers history and geocoded places, and the chosen place gets three routes to pick from. */
@RunWith(RobolectricTestRunner.class)
public class NavigationInfoFragmentTest {

    @Test
    public void aSearchedPlaceGetsRoutesToPickFrom() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchMyAddress searched = new SearchMyAddress(new MyAddress("Olympiapark, 80809 München", new LatLng(48.1755, 11.5518)));
        searched.setSearchCount(2);
        NavigationPersistentStorage_ storage = new NavigationPersistentStorage_(Host.app());
        // The history is written as a Gson JSON list into the navigation storage before launch, so
        // it is there for the first search.
        storage.edit().addressSearchHistory().put(new Gson().toJson(Collections.singletonList(searched))).apply();
        ShadowPlacesGeocoder.addPlace(48.1642, 11.6056, "Englischer Garten", "80538 München");
        ShadowPlacesGeocoder.addPlace(48.1374, 11.5755, "Marienplatz 1", "80331 München");
        Host host = new Host();
        host.launch();
        host.runUntil(10000, () -> host.activity() != null && host.activity().findViewById(R.id.mapViewHolder) != null);
        Gps.fix(48.15, 11.56);
        host.run(1000);

        Activity activity = host.activity();
        activity.findViewById(R.id.bNavigationSearch).performClick();
        // The activity returned by runUntil is searched for the address field once that field
        // exists.
        AutoCompleteTextView address = host.runUntil(5000, () -> host.activity().findViewById(R.id.etAddress) != null).findViewById(R.id.etAddress);
        address.setText("münchen");
        // Waits for all three suggestions: one from the history and two from the geocoder.
        host.runUntil(10000, () -> address.getAdapter() != null && address.getAdapter().getCount() == 3);
        // The history entry comes first, then the two geocoded places in the order asserted.
        assertEquals("Olympiapark, 80809 München", address.getAdapter().getItem(0).toString());
        assertEquals("Marienplatz 1, 80331 München", address.getAdapter().getItem(1).toString());
        assertEquals("Englischer Garten, 80538 München", address.getAdapter().getItem(2).toString());

        // Calls the item listener directly with position and id 2, the third suggestion.
        address.getOnItemClickListener().onItemClick(null, null, 2, 2);
        ViewPager pager = activity.findViewById(R.id.pager);
        host.runUntil(10000, () -> pager.getAdapter() != null);
        RouteDetailPagerAdapter pages = (RouteDetailPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // The first page shows distance and ascent with one decimal and a unit.
        assertEquals("3.7 km", ((TextView) pages.getItem(0).findViewById(R.id.tvDistance)).getText().toString());
        assertEquals("0.0 m", ((TextView) pages.getItem(0).findViewById(R.id.tvAscent)).getText().toString());
        // The picked place must now be saved in the history JSON under its address field.
        assertTrue(storage.addressSearchHistory().get().contains("\"address\":\"Englischer Garten, 80538 München\""));

        // Selecting the third page, then running half a second, must make that page's route the
        // current one.
        pager.setCurrentItem(2);
        host.run(500);
        int picked = ((RouteInfoViewPagerItem) pages.getItem(2)).getRouteDetails().getId();
        assertEquals(picked, SKRouteManager.getInstance().getCurrentRouteInfo().getRouteID());
    }
}
