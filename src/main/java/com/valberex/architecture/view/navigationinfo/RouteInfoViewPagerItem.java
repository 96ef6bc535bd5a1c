/*
 * Shows one route's ascent, descent and distance texts together with its elevation graph. setData
 * fills all of them from a RouteDetails and keeps that object so the owner can read it back. The
 * view fields are bound by RouteInfoViewPagerItem_ after inflation, so setData works only on an
 * instance built that way.
 */
package com.valberex.architecture.view.navigationinfo;

import android.content.Context;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.routecalculator.RouteDetails;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_navigation_info_route)
public class RouteInfoViewPagerItem extends BaseView {
    @ViewById
    TextView tvAscent;
    @ViewById
    TextView tvDescent;
    @ViewById
    TextView tvDistance;
    @ViewById
    RouteGraphView routeGraphView;
    private RouteDetails routeDetails;

    public RouteInfoViewPagerItem(Context context) {
        super(context);
    }

    /**
     * The graph receives the route's points, highest and lowest elevation and distance in metres,
     * and redraws itself from them.
     */
    public void setData(RouteDetails routeDetails) {
        this.routeDetails = routeDetails;
        tvAscent.setText(routeDetails.getTotalAscentString());
        tvDistance.setText(routeDetails.getDistanceString());
        tvDescent.setText(routeDetails.getTotalDescentString());

        routeGraphView.setTrackInfo(routeDetails.getPoints(), routeDetails.getHighestPointInMeters(), routeDetails.getLowestPointInMeters(),
                routeDetails.getDistanceInMeters());
    }

    public RouteDetails getRouteDetails() {
        return routeDetails;
    }
}
