package com.valberex.architecture.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valberex.architecture.view.vehicledata.MetricViewHolder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.androidannotations.annotations.EView;

/**
 * A row of the chosen metrics side by side, one DataRowItem each. A tap lets the user choose them.
 */
@EView
public class DataRow extends MetricViewHolder {

    /**
     * By default the rows of a screen share the available metrics in order, this many each: the
     * first row shows the first two, the second row the next two, and so on.
     */
    private static final int DEFAULT_ITEM_COUNT = 2;

    private final LinearLayout llItems;

    /**
     * Items are kept when hidden, so a metric shown again starts with its last value.
     */
    private final EnumMap<MetricViewDescription, DataRowItem> items = new EnumMap<>(MetricViewDescription.class);

    public DataRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        llItems = new LinearLayout(context);
        llItems.setOrientation(LinearLayout.HORIZONTAL);
        addView(llItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ArrayList<MetricViewDescription> getDefaultMetricViews(ArrayList<MetricViewDescription> views) {
        ArrayList<MetricViewDescription> defaultViews = new ArrayList<>();
        int first = getRowIndex() * DEFAULT_ITEM_COUNT;
        for (int i = first; i < first + DEFAULT_ITEM_COUNT && i < views.size(); i++) {
            defaultViews.add(views.get(i));
        }
        return defaultViews;
    }

    /**
     * How many data rows come before this one in the view tree.
     */
    private int getRowIndex() {
        List<DataRow> rows = new ArrayList<>();
        collectDataRows(getRootView(), rows);
        return rows.indexOf(this);
    }

    private static void collectDataRows(View view, List<DataRow> rows) {
        if (view instanceof DataRow) {
            rows.add((DataRow) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDataRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    @Override
    protected boolean canOnlyShowSingleItem() {
        return false;
    }

    /**
     * The row consumes the touches, so the tap detector sees whole gestures.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setTouchTapListener(OnTouchListener touchTapListener) {
        setClickable(true);
        setOnTouchListener(touchTapListener);
    }

    /**
     * The id's resource name, e.g. "dataRow1", so every row keeps its own choice.
     */
    @Override
    protected String getUniqueIdentifier() {
        return getResources().getResourceEntryName(getId());
    }

    @Override
    protected void showViewsWithTags(List<MetricViewDescription> tags) {
        llItems.removeAllViews();
        for (MetricViewDescription tag : tags) {
            DataRowItem item = items.get(tag);
            if (item == null) {
                item = new DataRowItem(getContext());
                item.setData("--", "--", tag.iconResID);
                items.put(tag, item);
            }
            llItems.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addViewToViewMap(tag, item);
        }
    }
}
