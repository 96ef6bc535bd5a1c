package com.valberex.architecture.widget;

import androidx.annotation.DrawableRes;

/**
 * A view that shows one value with its unit text and unit icon.
 */
public interface DataView {

    void setValue(String value);

    void setUnits(String units);

    void setUnitIcon(@DrawableRes int iconId);

    void setData(String value, String units, @DrawableRes int iconId);
}
