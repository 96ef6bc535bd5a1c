/*
 * Display contract the metadata fragment drives: show a metadata list together with its
 * string-keyed value map, or hide it.
 */
package com.valberex.architecture.component.vehicle.fragment.metadata;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;

import java.util.HashMap;
import java.util.List;

public interface VehicleMetadataFeatureFragmentPresenter {
    void showMetadata(List<Metadata> metadata, HashMap<String, Long> data);

    void hideMetadata();
}
