/*
 * Subclass of SupportView that creates its FAQ adapter, finds its child views and attaches the
 * click handlers. Construction swaps in this instance's notifier, registers on it, creates the
 * adapter and calls afterInject before restoring the previous notifier. The first onFinishInflate
 * fires the notifier. onViewChanged then assigns the view fields, wires the two buttons and the
 * list's item clicks, and finally calls afterViews, which sets the adapter on the list.
 */
package com.valberex.architecture.view.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.component.support.domain.Faq;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportView_ extends SupportView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes view lookup and afterViews run only once, however many times onFinishInflate is
     * reached.
     */
    private boolean alreadyInflated_ = false;

    public SupportView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Constructs the view and calls onFinishInflate itself, since no inflater will do so for
     * code-created instances.
     */
    public static SupportView build(Context context, AttributeSet attrs) {
        SupportView_ instance = new SupportView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created here, before any view lookup, so it exists when afterViews sets
        // it on listView.
        faqAdapter = FaqAdapter_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        vfContent = (ViewFlipper) hasViews.internalFindViewById(R.id.vfContent);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        vfVehiclePaired = (ViewFlipper) hasViews.internalFindViewById(R.id.vfVehiclePaired);
        // Each lookup returns null if the id is not among this view's children; only the listener
        // hookups below check for that.
        supportViewSecondaryFragmentHolder = (FrameLayout) hasViews.internalFindViewById(R.id.supportViewSecondaryFragmentHolder);
        View view_bContactSupportDirect = hasViews.internalFindViewById(R.id.bContactSupportDirect);
        View view_bPairVehicle = hasViews.internalFindViewById(R.id.bPairVehicle);
        if (view_bContactSupportDirect != null) {
            view_bContactSupportDirect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bContactSupportDirectClicked();
                }

            });
        }
        if (view_bPairVehicle != null) {
            view_bPairVehicle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bPairVehicleClicked();
                }

            });
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Looks the item up through the list's adapter at the clicked position and
                    // casts it to Faq before passing it to listViewItemClicked.
                    listViewItemClicked((Faq) adapterView.getAdapter().getItem(i));
                }

            });
        }
        // Must come last: SupportView.afterViews uses listView and toolbar, which are only
        // assigned above.
        afterViews();
    }
}
