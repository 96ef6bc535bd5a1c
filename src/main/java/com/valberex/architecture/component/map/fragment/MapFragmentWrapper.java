package com.valberex.architecture.component.map.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.activity.main.SKMapInitSettingsBuilder;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationListener;
import com.zentatec.ngx.cache.SKTilesCacheManager;

import java.util.Objects;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Hosts MapFragment only after the SKMaps library is initialized.
 */
@EFragment(R.layout.fragment_map_wrapper)
public class MapFragmentWrapper extends Fragment {

    @Bean
    NightStateModel nightStateModel;

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment is added directly when the library is ready. Otherwise initialization is
        // requested and the add happens from its callback. addMapFragment keeps a restored map.
        if (SKMaps.getInstance().isSKMapsInitialized()) {
            addMapFragment();
        } else {
            // Initial settings take the current night state, so the first map style matches it.
            SKMaps.getInstance().initializeSKMaps(Objects.requireNonNull(getActivity()).getApplication(), new SKMapsInitializationListener() {
                @Override
                public void onLibraryInitialized(final boolean successful) {
                    // The tile cache limit is set only after a fresh initialization.
                    SKTilesCacheManager.getInstance().setCacheSizeLimit(Utils.mapCacheSize());
                    addMapFragment();
                }

                @Override
                public void onLibraryAlreadyInitialized() {
                    addMapFragment();
                }
            }, SKMapInitSettingsBuilder.build(getActivity(), nightStateModel.getData()));
        }
    }

    private void addMapFragment() {
        // A map restored with the activity is kept. The callback can also come after the user has
        // left, when there is no child fragment manager.
        if (!isAdded() || getChildFragmentManager().findFragmentByTag(MapFragment.MAP_VIEW_FRAGMENT_TAG) != null) {
            return;
        }
        // The callback can run asynchronously, possibly after state was saved; allowing state loss
        // avoids an exception there.
        getChildFragmentManager().beginTransaction().add(R.id.frameLayout, MapFragment_.builder().build(), MapFragment.MAP_VIEW_FRAGMENT_TAG).commitAllowingStateLoss();
    }
}
