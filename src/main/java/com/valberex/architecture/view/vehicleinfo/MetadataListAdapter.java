/*
 * Supplies ListItemVehicleMetadata rows for a list of Metadata entries. Each row pairs an entry
 * with a number looked up in a map by the entry's unique identifier. setData replaces the list and
 * the map together and triggers a redraw. getView reuses or builds a row, then fills it with the
 * formatted value and the entry's name resource.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MetadataListAdapter extends BaseAdapter {
    @RootContext
    Context context;

    /**
     * Null until setData; getCount treats null as zero rows, so getItem is never reached before
     * data arrives.
     */
    private List<Metadata> metadataList;
    private HashMap<String, Long> valueMap;

    @Override
    public int getCount() {
        return (metadataList == null) ? 0 : metadataList.size();
    }

    @Override
    public Metadata getItem(int position) {
        return metadataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = ListItemVehicleMetadata_.build(context);
        }

        ((ListItemVehicleMetadata) convertView).setData(
            getValueStringForMetadata(getItem(position)),
            getItem(position).getNameRes());

        return convertView;
    }

    private String getValueStringForMetadata(Metadata metadata){
        // With no map, or no value stored for the identifier, the row shows "--"; for example a
        // stored 42L shows "42".
        if (valueMap == null) return "--";
        return valueMap.get(metadata.getUniqueIdentifier()) == null ?
                "--" :
                String.valueOf(valueMap.get(metadata.getUniqueIdentifier()));
    }

    public void setData(List<Metadata> metadataList, HashMap<String, Long> valueMap) {
        // Both references are kept as given, not copied.
        this.metadataList = metadataList;
        this.valueMap = valueMap;
        notifyDataSetChanged();
    }

}
