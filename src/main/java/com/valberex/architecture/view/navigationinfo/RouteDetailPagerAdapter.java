/*
 * Serves the route detail pages to a ViewPager and sends each page's Start button press to a
 * listener, which NavigationInfoView implements.
 */
package com.valberex.architecture.view.navigationinfo;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valberex.architecture.BaseViewViewPagerAdapter;
import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import java.util.List;

public class RouteDetailPagerAdapter extends BaseViewViewPagerAdapter {

	public interface RouteDetailPagerAdapterListener {
		void onStartClicked();
	}

	private final RouteDetailPagerAdapterListener routeDetailPagerAdapterListener;

	public RouteDetailPagerAdapter(List<BaseView> items, RouteDetailPagerAdapterListener routeDetailPagerAdapterListener) {
		super(items);
		this.routeDetailPagerAdapterListener = routeDetailPagerAdapterListener;
	}

	@NonNull
	@Override
	public View instantiateItem(@NonNull ViewGroup container, int position) {
		View view = super.instantiateItem(container, position);
		// Every page layout must contain a bStart view, otherwise findViewById returns null and
		// this line throws. Each instantiation sets the listener again on the page's button.
		view.findViewById(R.id.bStart).setOnClickListener(view1 -> routeDetailPagerAdapterListener.onStartClicked());
		return view;
	}
}
