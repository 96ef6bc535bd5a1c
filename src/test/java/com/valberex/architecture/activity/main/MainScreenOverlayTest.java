/*
 * Robolectric test of the main screen's drawer and back handling. A stored user with German as the
 * language opens each drawer section in turn. Each section must become the one fragment under the
 * overlay tag, with a back stack of exactly one entry. Back removes the overlay. After the
 * dashboard expands the sliding panel, back collapses it and the activity keeps running.
 */
package com.valberex.architecture.activity.main;

import android.view.Gravity;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.insurance.fragment.InsuranceFragment;
import com.valberex.architecture.component.premium.fragment.PremiumPurchaseFragment;
import com.valberex.architecture.component.support.fragment.SupportFragment;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel_;
import com.valberex.architecture.fragment.SettingsViewFragment;
import com.valberex.architecture.fragment.SocialViewFragment;
import com.valberex.architecture.fragment.vehicle.VehicleFragment;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J08: the main screen in the user's language; the drawer opens each section as the one overlay; back closes it, then the panel. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenOverlayTest {

    @Test
    public void drawerSectionsShareOneOverlayAndBackClosesOverlayThenPanel() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        // Set before launch, so that the activity is created with the German configuration checked
        // below.
        UserLanguageModel_.getInstance_(Host.app()).setData("de");
        Host host = new Host();
        MainActivity main = (MainActivity) host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        assertEquals("de", main.getResources().getConfiguration().locale.getLanguage());
        MainActivityDrawer drawer = main.findViewById(R.id.drawerLayout);
        // Opening and then closing the drawer once checks the toggle in both directions before the
        // section loop.
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> !drawer.isDrawerOpen(Gravity.START));

        // the last section twice: the overlay shown stays as it is
        int[] sections = {R.id.bEvents, R.id.bVehicle, R.id.bInsurance, R.id.bPremium, R.id.bSettings, R.id.bSupport, R.id.bSupport};
        // Each entry is the fragment class expected for the button at the same index in sections.
        Class<?>[] shown = {SocialViewFragment.class, VehicleFragment.class, InsuranceFragment.class,
                PremiumPurchaseFragment.class, SettingsViewFragment.class, SupportFragment.class, SupportFragment.class};
        Object before = null;
        for (int i = 0; i < sections.length; i++) {
            main.findViewById(R.id.bDrawerToggle).performClick();
            host.runUntil(5000, () -> drawer.isDrawerOpen(Gravity.START));
            main.findViewById(sections[i]).performClick();
            // Copied into a local because the lambda below cannot capture the changing loop index.
            Class<?> section = shown[i];
            host.runUntil(5000, () -> section.isInstance(overlay(main)) && !drawer.isDrawerOpen(Gravity.START));
            // One entry after every section shows that a new section replaces the overlay instead
            // of stacking on it.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            // The overlay must be the same instance only on the last pass, when Support is chosen
            // twice. On the first pass before is null and the overlay is not, so false matches
            // false.
            assertEquals(i == sections.length - 1, overlay(main) == before);
            before = overlay(main);
        }
        main.onBackPressed();
        host.runUntil(5000, () -> overlay(main) == null);

        SlidingUpPanelLayout panel = main.findViewById(R.id.slidingUpPanelLayout);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bDashboard).performClick();
        host.runUntil(5000, () -> panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
        // With no overlay open, back is expected to collapse the expanded panel rather than finish
        // the activity.
        main.onBackPressed();
        host.runUntil(5000, () -> panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertNull(overlay(main));
        assertEquals(false, main.isFinishing());
    }

    /**
     * Returns the fragment under the overlay tag, or null when no section is open.
     */
    private static Object overlay(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(OverlayFragmentManager.OVERLAY_FRAGMENT_TAG);
    }
}
