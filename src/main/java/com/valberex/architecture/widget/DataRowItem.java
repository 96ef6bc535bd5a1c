/*
 * A vertical, horizontally centred cell built from widget_data_row_item. It implements DataView by
 * writing straight to three child views, which are looked up once in the constructor.
 */
package com.valberex.architecture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.valberex.architecture.R;

/**
 * One cell of a data row: a value above its unit text and unit icon.
 */
public class DataRowItem extends LinearLayout implements DataView {

    private final TextView tvValue;
    private final TextView tvUnit;
    private final ImageView ivUnitIcon;

    public DataRowItem(Context context) {
        this(context, null);
    }

    public DataRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this view as the root attaches the layout's views here. That is why the
        // lookups below must come after this call.
        inflate(context, R.layout.widget_data_row_item, this);
        tvValue = findViewById(R.id.tvValue);
        tvUnit = findViewById(R.id.tvUnit);
        ivUnitIcon = findViewById(R.id.ivUnitIcon);
    }

    @Override
    public void setValue(String value) {
        tvValue.setText(value);
    }

    @Override
    public void setUnits(String units) {
        tvUnit.setText(units);
    }

    @Override
    public void setUnitIcon(@DrawableRes int iconId) {
        ivUnitIcon.setImageResource(iconId);
    }

    /**
     * Calls the three setters in turn. DataRow uses this to give a new item "--" for the value and
     * the units, together with the metric's icon.
     */
    @Override
    public void setData(String value, String units, @DrawableRes int iconId) {
        setValue(value);
        setUnits(units);
        setUnitIcon(iconId);
    }
}
