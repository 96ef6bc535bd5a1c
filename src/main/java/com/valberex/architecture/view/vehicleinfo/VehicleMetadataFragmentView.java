/*
 * Shows vehicle metadata in a list: once the views are bound, the list gets the injected adapter,
 * and each showMetadata call hands the metadata and version map to that adapter, which the list
 * reads from.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;
import com.valberex.architecture.component.vehicle.fragment.metadata.VehicleMetadataFeatureFragmentPresenter;
import com.valberex.architecture.view.BaseView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class VehicleMetadataFragmentView extends BaseView implements VehicleMetadataFeatureFragmentPresenter {

    @ViewById
    ListView lvVersions;
    @Bean
    MetadataListAdapter metadataListAdapter;

    public VehicleMetadataFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // Must run before showMetadata, which reads the adapter back from the list and would get
        // null otherwise.
        lvVersions.setAdapter(metadataListAdapter);
    }

    @Override
    public void showMetadata(List<Metadata> metadata, HashMap<String, Long> versions) {
        // The cast holds because the only adapter ever set is the injected MetadataListAdapter
        // from afterViews.
        MetadataListAdapter adapter = (MetadataListAdapter) lvVersions.getAdapter();
        adapter.setData(metadata, versions);
    }

    @Override
    public void hideMetadata() {
        //not implemented for this fragment
    }
}
