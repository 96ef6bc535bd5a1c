/*
 * Binds UserMenuView's annotated fields and click handlers once its children exist, and moves the
 * vehicle-alert visibility changes onto the main thread. Construction registers this object as a
 * listener on its own OnViewChangedNotifier. onFinishInflate then fires that notifier once, which
 * calls onViewChanged to look up every child by id, attach click listeners and run afterViews. The
 * field lookups therefore happen only after inflation has finished, and any presenter call made
 * earlier finds the fields still null.
 */
package com.valberex.architecture.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.valberex.architecture.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMenuView_ extends UserMenuView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards the one-time binding, since onFinishInflate can run both from build and from the
   * framework after XML inflation.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public UserMenuView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  /**
   * Used to create the view in code. It calls onFinishInflate at once, so binding runs immediately
   * against whatever children exist at that moment, and ids with no matching child leave their
   * fields null.
   */
  public static UserMenuView build(Context context, AttributeSet attrs) {
    UserMenuView_ instance = new UserMenuView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    // The superclass hook runs on every call, after the guarded binding on the first.
    super.onFinishInflate();
  }

  private void init_() {
    // The notifier is swapped in only while registering and running afterInject, so this view's
    // registration lands on its own notifier. The previous notifier is then restored, so an
    // enclosing construction keeps its own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    afterInject();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // findViewById searches this view and its descendants, returning null when no view has the id.
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned first, then locals for the buttons that only need a click handler and
    // have no field in UserMenuView.
    ivFacebook = hasViews.internalFindViewById(R.id.ivFacebook);
    ivTwitter = hasViews.internalFindViewById(R.id.ivTwitter);
    ivInstagram = hasViews.internalFindViewById(R.id.ivInstagram);
    ivWeb = hasViews.internalFindViewById(R.id.ivWeb);
    bLocateVehicle = hasViews.internalFindViewById(R.id.bLocateVehicle);
    ivDiagnosticsWarningIcon = hasViews.internalFindViewById(R.id.ivDiagnosticsWarningIcon);
    bPremium = ((Button) hasViews.internalFindViewById(R.id.bPremium));
    View bEvents = hasViews.internalFindViewById(R.id.bEvents);
    View bInsurance = hasViews.internalFindViewById(R.id.bInsurance);
    View bMap = hasViews.internalFindViewById(R.id.bMap);
    View bDashboard = hasViews.internalFindViewById(R.id.bDashboard);
    View bVehicle = hasViews.internalFindViewById(R.id.bVehicle);
    View bSupport = hasViews.internalFindViewById(R.id.bSupport);
    View bSettings = hasViews.internalFindViewById(R.id.bSettings);
    // Each binding is skipped when its view is missing, so a layout without a given button still
    // binds the rest, and that button's handler never fires.
    if (bPremium != null) {
      bPremium.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bPremiumClicked();
        }
      });
    }
    if (ivFacebook != null) {
      ivFacebook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.ivFacebookClicked();
        }
      });
    }
    if (ivWeb != null) {
      ivWeb.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.ivWebClicked();
        }
      });
    }
    if (bEvents != null) {
      bEvents.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bEventsClicked();
        }
      });
    }
    if (bLocateVehicle != null) {
      bLocateVehicle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bLocateVehicleClicked();
        }
      });
    }
    if (ivTwitter != null) {
      ivTwitter.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.ivTwitterClicked();
        }
      });
    }
    if (ivInstagram != null) {
      ivInstagram.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.ivInstagramClicked();
        }
      });
    }
    if (bInsurance != null) {
      bInsurance.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bInsuranceClicked();
        }
      });
    }
    if (bMap != null) {
      bMap.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bMapClicked();
        }
      });
    }
    if (bDashboard != null) {
      bDashboard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bDashboardClicked();
        }
      });
    }
    if (bVehicle != null) {
      bVehicle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bVehicleClicked();
        }
      });
    }
    if (bSupport != null) {
      bSupport.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bSupportClicked();
        }
      });
    }
    if (bSettings != null) {
      bSettings.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserMenuView_.this.bSettingsClicked();
        }
      });
    }
    // Runs last, after every field is assigned and every click listener is attached.
    afterViews();
  }

  @Override
  public void hideVehicleAlert() {
    // Hands the change to UiThreadExecutor with no delay, so the super call runs on the main
    // thread whichever thread calls this.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UserMenuView_.super.hideVehicleAlert();
      }
    }, 0L);
  }

  @Override
  public void showVehicleAlert() {
    // Same main-thread hand-off as hideVehicleAlert, this time for showing the icon.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UserMenuView_.super.showVehicleAlert();
      }
    }, 0L);
  }

}
