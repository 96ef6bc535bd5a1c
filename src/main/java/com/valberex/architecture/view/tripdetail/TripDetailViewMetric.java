/*
 * Single metric tile showing an icon, a title and a value, laid out by view_trip_details_metric.
 * The constructor only stores the three inputs, and afterViews copies them into the bound child
 * views. A tile's content is therefore fixed once built; changing it means building a new tile.
 */
package com.valberex.architecture.view.tripdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor") @EViewGroup(R.layout.view_trip_details_metric)
public class TripDetailViewMetric extends BaseView {

  /**
   * Package-visible so TripDetailView.disable can grey the icon and texts after the tile is built.
   */
  @ViewById ImageView ivIcon;
  @ViewById TextView tvTitle;
  @ViewById TextView tvValue;

  private final int iconRes;
  private final int titleRes;
  private final String value;

  public TripDetailViewMetric(Context context, @DrawableRes int iconRes, @StringRes int titleRes, String value) {
    super(context);
    this.iconRes = iconRes;
    this.titleRes = titleRes;
    this.value = value;
  }

  @Override protected void afterViews() {
    super.afterViews();

    ivIcon.setImageResource(iconRes);
    tvTitle.setText(titleRes);
    tvValue.setText(value);
  }
}
