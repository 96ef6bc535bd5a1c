/*
 * Subclass that builds the metric picker dialog in code. The constructor obtains the PurchaseModel
 * and runs afterInject under this view's own notifier. build() then inflates the dialog layout,
 * which triggers onViewChanged. That step binds the list and premium button, attaches handlers for
 * Done, Cancel, Premium and list item clicks, and finally calls afterViews. As a result, the
 * parent's afterViews sees both purchaseModel and the views already set.
 */
package com.valberex.architecture.view.vehicledata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.premium.model.PurchaseModel_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class MetricPickerDialogView_
    extends MetricPickerDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate runs again after build().
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MetricPickerDialogView_(Context context, MetricPickerDialogView.MetricPickerDialogViewListener listener) {
        super(context, listener);
        init_();
    }

    public static MetricPickerDialogView build(Context context, MetricPickerDialogView.MetricPickerDialogViewListener listener) {
        MetricPickerDialogView_ instance = new MetricPickerDialogView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_metric_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view as a listener on its own notifier, then restores whatever notifier
        // was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // purchaseModel is assigned before afterInject and before any view binding, so both
        // afterViews and click handling can use it.
        purchaseModel = PurchaseModel_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        bPremium = hasViews.internalFindViewById(R.id.bPremium);
        // Done and Cancel have no fields in the parent; they are looked up here only to attach
        // click handlers.
        View view_bDone = hasViews.internalFindViewById(R.id.bDone);
        View view_bCancel = hasViews.internalFindViewById(R.id.bCancel);
        // Each handler is attached only when its view exists in the layout. A missing ID is
        // skipped without error.
        if (view_bDone!= null) {
            view_bDone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MetricPickerDialogView_.this.bDoneClicked();
                }

            }
            );
        }
        if (view_bCancel!= null) {
            view_bCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MetricPickerDialogView_.this.bCancelClicked();
                }

            }
            );
        }
        if (bPremium!= null) {
            bPremium.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MetricPickerDialogView_.this.bPremiumClicked();
                }

            }
            );
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                    // The cast holds because ListViewAdapter.getItem returns entries of
                    // availableTags.
                    MetricPickerDialogView_.this.listViewItemClicked(((MetricViewHolder.MetricViewDescription) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        // Called last, so the fields and handlers are all set when the parent creates its adapter
        // and reads the purchase state.
        afterViews();
    }

}
