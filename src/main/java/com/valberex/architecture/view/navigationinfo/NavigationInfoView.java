/*
 * Shows the navigation screen's address search, the route choices and the turn-by-turn strip, and
 * forwards what the user does to a NavigationInfoViewListener. Typing in the address field
 * schedules a delayed lookup, and the suggestions come back through displayAddressSuggestions.
 * Picking a suggestion reports it to the listener. A calculated route list then becomes one pager
 * page per route, and each selected page is reported as the highlighted route. During navigation
 * the presenter methods update the arrow, the street name and the progress line. View fields are
 * null until the layout is bound, so afterViews must run before any of the other methods.
 */
package com.valberex.architecture.view.navigationinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.valberex.architecture.R;
import com.valberex.architecture.component.map.widget.MapLocationButton;
import com.valberex.architecture.component.navigation.domain.MyAddress;
import com.valberex.architecture.component.navigation.info.fragment.NavigationInfoViewListener;
import com.valberex.architecture.component.navigation.info.fragment.NavigationInfoViewPresenter;
import com.valberex.architecture.component.navigation.routecalculator.RouteDetails;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.widget.ViewPagerIndicator;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.NaviArrowView;
import com.valberex.architecture.widget.NavigationProgressLine;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_navigation_info)
@SuppressLint("ViewConstructor")
public class NavigationInfoView extends BaseView implements NavigationInfoViewPresenter, RouteDetailPagerAdapter.RouteDetailPagerAdapterListener, MapLocationButton.MapLocationButtonListener {

	/**
	 * The same tag is passed to both showProgressDialog and hideProgressDialog, so the hide call
	 * finds the dialog that the show call opened.
	 */
	private static final String PROGRESS_DIALOG_TAG_CALCULATING_ROUTE = "com.valberex.architecture.view.navigationinfo.PROGRESS_DIALOG_TAG_CALCULATING_ROUTE";
	private final FirebaseAnalytics firebase;

	@SystemService LayoutInflater inflater;
	@ViewById AutoCompleteTextView etAddress;
	@ViewById ProgressBar addressAutocompleteProgress;

	@ViewById ViewFlipper vfToolbar;
	@ViewById ViewFlipper vfRouteCalculationInfo;
	@ViewById TextView tvAddress;
	@ViewById ViewPagerIndicator pagerIndicator;
	@ViewById ViewPager pager;

	@ViewById NaviArrowView naviArrow;
	@ViewById View routeGraphViewHolder;
	@ViewById TextView tvNavigationInfo;
	@ViewById NavigationProgressLine navigationProgressLine;
	@ViewById MapLocationButton mapLocationButton;

	private final NavigationInfoViewListener listener;

	/**
	 * This is a single instance so that removeCallbacks in initiateNewAddressSearch can cancel the
	 * pending lookup before a new one is scheduled.
	 */
	private final Runnable autocompleteRunnable = new Runnable() {
		@Override
		public void run() {
			// The text is read when the runnable runs, not when it was scheduled, so the query
			// always holds the latest typed text.
			listener.onAddressSearchTextChanged(etAddress.getText().toString());
		}
	};

	public NavigationInfoView(Context context, NavigationInfoViewListener listener) {
		super(context);
		this.listener = listener;
		this.firebase = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * Called once the view fields are bound, so every listener below may use etAddress, pager and
	 * mapLocationButton directly.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void afterViews() {
		super.afterViews();
		mapLocationButton.init(this);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps the new page back to the route it shows. For example, swiping to the second
				// page reports the second route in the list given to showRouteDetails.
				listener.onRouteHighlighted(getRouteDetailsByPosition(position));
			}

			@Override public void onPageScrollStateChanged(int state) { }
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
		});
		etAddress.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				etAddress.showDropDown();
			}
		});

		// Returning false leaves the touch unconsumed, so the field still takes focus and places
		// the cursor normally.
		etAddress.setOnTouchListener((v, event) -> {
			etAddress.showDropDown();
			return false;
		});

		etAddress.setOnItemClickListener((parent, view, position, id) -> {
			// The cast holds because displayAddressSuggestions is the only place that sets this
			// adapter, and it is always an ArrayAdapter of MyAddress. The analytics event carries
			// no parameters.
			listener.onAddressSelectedBySearch((MyAddress) etAddress.getAdapter().getItem(position));
			firebase.logEvent("set_destination_by_address", null);
		});
	}


	private void animateRouteGraphViewVisible() {
		routeGraphViewHolder.setVisibility(VISIBLE);

		// The view starts one full height below its resting place and slides up to it. With a
		// height of 300 px, it moves from y offset 300 to 0 over half a second.
		Animation animation = new TranslateAnimation(0, 0, routeGraphViewHolder.getHeight(), 0);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(500);
		routeGraphViewHolder.startAnimation(animation);
	}

	private void animateRouteGraphViewGone() {
		Animation animation = new TranslateAnimation(0, 0, 0, routeGraphViewHolder.getHeight());
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(500);
		// A TranslateAnimation leaves the view where it was once it ends, so this delay of the
		// same 500 ms as the animation hides the view just as it reaches the bottom. The
		// no-argument Handler binds to the calling thread's looper.
		new Handler().postDelayed(() -> routeGraphViewHolder.setVisibility(INVISIBLE),500);
		routeGraphViewHolder.startAnimation(animation);
	}


	private RouteDetails getRouteDetailsByPosition(int position) {
		// Throws if no adapter has been set yet. Page-change callbacks only arrive after
		// showRouteDetails has installed one.
		RouteDetailPagerAdapter adapter = Objects.requireNonNull((RouteDetailPagerAdapter) pager.getAdapter());
		RouteInfoViewPagerItem item = (RouteInfoViewPagerItem) adapter.getItem(position);
		return item.getRouteDetails();
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Closes any open soft keyboard when the view leaves the window, so it does not outlive
		// the screen.
		Utils.hideKeyboard(getContext(), etAddress);
	}

	@Click
	void bCancelSearchClicked() {
		listener.onCancelSearchClicked();
	}

	@Click
	void bExitNavigationClicked() {
		listener.onExitNavigationClicked();
	}

	@Click
	void bCancelRouteCalculationClicked() {
		listener.onCancelRouteCalculationClicked();
	}



	@Override
	public void showAddressSearch() {
		// This and showDestinationAddress switch the same flipper, between child 0 and child 1.
		vfRouteCalculationInfo.setDisplayedChild(0);
	}

	@Override
	public void openKeyboard() {
		Utils.openSoftKeyboard(getContext(), etAddress);
	}

	@Override
	public void showCalculatingRouteProgress() {
		showProgressDialog(R.string.text_calculating_route, PROGRESS_DIALOG_TAG_CALCULATING_ROUTE);
	}

	@Override
	@UiThread
	public void hideCalculatingRouteProgress() {
		hideProgressDialog(PROGRESS_DIALOG_TAG_CALCULATING_ROUTE);
	}

	@Override
	@UiThread
	public void showDestinationAddress(String destinationAddress) {
		vfRouteCalculationInfo.setDisplayedChild(1);
		tvAddress.setText(destinationAddress);
	}

	@Override
	@UiThread
	public void showRouteDetails(List<RouteDetails> routeDetails) {
		// Expects at least one route, because get(0) at the end throws on an empty list.
		Utils.hideKeyboard(getContext(), etAddress);
		animateRouteGraphViewVisible();
		List<BaseView> routeViews = new ArrayList<>();
		for (RouteDetails details : routeDetails) {
			routeViews.add(inflateNewRouteInfoViewPagerItem(details));
		}
		// Keeps every route page alive off screen. With 3 routes the limit is 2. With one route
		// the limit is 0, which ViewPager raises to its minimum of 1.
		pager.setOffscreenPageLimit(routeDetails.size()-1);
		pager.setAdapter(new RouteDetailPagerAdapter(routeViews, this));
		pagerIndicator.setViewPager(pager);
		// No page-change callback fires for the first page when the adapter is set, so the first
		// route is reported as highlighted here.
		listener.onRouteHighlighted(routeDetails.get(0));
	}

	@Override
	public void displayAddressSuggestions(ArrayList<MyAddress> addressSuggestions) {
		addressAutocompleteProgress.setVisibility(GONE);
		// A null suggestion list becomes an empty one, so the dropdown is simply cleared.
		// ArrayAdapter shows each MyAddress through its toString.
		ArrayAdapter<MyAddress> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, addressSuggestions != null ? addressSuggestions : new ArrayList<>());
		etAddress.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hideRouteDetails() {
		animateRouteGraphViewGone();
	}

	@Override
	public void showNavigationInfo() {
		// Child 1 of the toolbar flipper holds the navigation info and child 0 the route
		// calculation info. showRouteCalculationInfo switches back to child 0.
		vfToolbar.setDisplayedChild(1);
	}

	@Override
	public void showRouteCalculationInfo() {
		vfToolbar.setDisplayedChild(0);
	}

	@Override
	public void setRouteAngle(float angle) {
		// The fraction is truncated toward zero, so 45.7 becomes 45.
		naviArrow.setAngle((int) angle);
	}

	@Override
	@UiThread
	public void setNextStreetName(String streetName) {
		tvNavigationInfo.setText(streetName);
	}

	@Override
	@UiThread
	public void setPercentageToNextAdvice(float percentageToNextAdvice) {
		navigationProgressLine.setPercentage(percentageToNextAdvice);
	}

	@Override
	public void showExitNavigationConfirmationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setPositiveButton(R.string.btn_exit, (dialog, which) -> {
					listener.onExitNavigationConfirmed();
				})
				.setNegativeButton(R.string.btn_resume, (dialog, which) -> {
				});

		styleAndShowDialog(getContext(), builder, getResources().getString(R.string.title_exit_navigation));
	}

	@Override
	public void notifyLocationNotAvailable() {
		notifyLong(R.string.err_location_not_available);
	}

	@Override
	public void notifyNoRoutesFound() {
		notifyShort(R.string.text_no_routes_found);
	}

	@Override
	public void notifyRouteCalculationFailed() {
		notifyShort(R.string.err_route_calculation_failed);
	}

	@Override
	public void notifyDestinationTooFar() {
		notifyShort(R.string.text_destination_too_far);
	}

	private RouteInfoViewPagerItem inflateNewRouteInfoViewPagerItem(RouteDetails routeDetails) {
		RouteInfoViewPagerItem routeInfoViewPagerItem = RouteInfoViewPagerItem_.build(getContext());
		routeInfoViewPagerItem.setData(routeDetails);
		return routeInfoViewPagerItem;
	}

	/**
	 * Pressing the keyboard's search action runs the same scheduled lookup as typing does. Other
	 * editor actions are ignored.
	 */
	@EditorAction
	void etAddress(TextView textView, int keyCode) {
		if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
			initiateNewAddressSearch(textView.getText());
		}
	}

	@TextChange
	void etAddressTextChanged(CharSequence text) {
		initiateNewAddressSearch(text);
	}

	// Debounces the autocomplete lookup until typing pauses for a second
	private void initiateNewAddressSearch(CharSequence text) {
		removeCallbacks(autocompleteRunnable);
		// Empty text hides the spinner and schedules nothing. Because the pending lookup was
		// already removed, clearing the field cancels any lookup still waiting.
		addressAutocompleteProgress.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
		if(!TextUtils.isEmpty(text)) {
			postDelayed(autocompleteRunnable, 1000);
		}
	}

	@Override
	public void onStartClicked() {
		// Relays the Start button press from any route page, received through the pager adapter,
		// to the screen listener.
		listener.onStartClicked();
	}

	@Override
	public void showFollowButton() {
		// The selected GPS icon marks follow mode and the normal icon marks unfollow mode. Only
		// the icon changes here.
		mapLocationButton.setImageResource(R.drawable.ic_gps_selected);
	}

	@Override
	public void showUnfollowButton() {
		mapLocationButton.setImageResource(R.drawable.ic_gps_normal);
	}

	@Override
	public void notifyWaitingForLocation() {
		notifyShort(R.string.text_waiting_for_location);
	}
}
