/*
 * Feeds a list of Diagnostics entries to a list widget, one ListItemDiagnostics row per entry.
 * setData swaps the backing list and calls notifyDataSetChanged so the list redraws. getView
 * reuses a recycled row when one is passed in and otherwise builds one through
 * ListItemDiagnostics_.build. isEnabled returns false for every row, so the list is display-only.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Diagnostics;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
public class DiagnosticsAdapter extends BaseAdapter {

    @RootContext
    Context context;
    @SystemService
    LayoutInflater layoutInflater;

    /**
     * Starts empty so getCount returns 0 before any setData call; setData keeps the caller's list
     * by reference rather than copying it.
     */
    private List<Diagnostics> warnings = new ArrayList<>();

    public void setData(List<Diagnostics> diagnostics) {
        // A null list becomes an empty one, so getCount and getItem never run on null.
        if (diagnostics == null) {
            warnings = new ArrayList<>();
        } else {
            warnings = diagnostics;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return warnings.size();
    }

    @Override
    public Diagnostics getItem(int position) {
        return warnings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list above it changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so taps on rows are not handled as item clicks.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // Only rows built here are ever passed back for reuse, which is what makes the cast
            // below hold.
            convertView = ListItemDiagnostics_.build(context);
        }

        ((ListItemDiagnostics) convertView).setData(getItem(position));

        return convertView;
    }

}
