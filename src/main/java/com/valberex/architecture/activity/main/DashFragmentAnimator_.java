/*
 * Fills the fields that DashFragmentAnimator declares for injection. The Context passed to
 * getInstance_ or rebind is stored and assigned to each activity field whose type it matches.
 * slidingUpViewHolder is set by id when a view-change notification reaches onViewChanged. Each
 * getInstance_ call returns a new instance.
 */
package com.valberex.architecture.activity.main;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashFragmentAnimator_ extends DashFragmentAnimator implements OnViewChangedListener {

    private Context context_;

    private DashFragmentAnimator_(Context context) {
        this.context_ = context;
        init_();
    }

    public static DashFragmentAnimator_ getInstance_(Context context) {
        return new DashFragmentAnimator_(context);
    }

    /**
     * Registering first lets the notifier call onViewChanged with the activity's views. A Context
     * that is not the right type only logs a warning and leaves that field unchanged, which is
     * null on the first call.
     */
    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        if (context_ instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context_;
        } else {
            Log.w("DashFragmentAnimator_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext AppCompatActivity won't be populated");
        }
        if (context_ instanceof MainActivity) {
            mainActivity = (MainActivity) context_;
        } else {
            Log.w("DashFragmentAnimator_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
    }

    /**
     * Runs the same setup again with the new Context; fields whose type does not match keep their
     * earlier value.
     */
    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The holder is found by its id in the notifying views, not in the Context.
        slidingUpViewHolder = hasViews.internalFindViewById(R.id.slidingUpViewHolder);
    }
}
