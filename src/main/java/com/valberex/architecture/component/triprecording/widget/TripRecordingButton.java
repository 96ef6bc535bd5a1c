/*
 * An image button whose click action and look follow a shared boolean recording-state model. While
 * the model reads true, a click goes to the host's stop handler and the host is told to show the
 * stop look; while it reads false, the start handler and start look are used. The host supplies
 * its callbacks through init. buttonStateBinder carries model changes to the host: it is
 * registered with the model on injection and on window attach, and removed on detach. After a stop
 * click the button ignores taps for 500 ms.
 */
package com.valberex.architecture.component.triprecording.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class TripRecordingButton extends AppCompatImageView implements View.OnClickListener {

  @Bean
  TripRecordingStateModel tripRecordingStateModel;
  /**
   * Host callbacks, null until init runs; every state push and click is forwarded here.
   */
  private TripRecordingButtonListener listener;

  private final ObservableListener buttonStateBinder = new ObservableListener() {
    @Override public void onDataChanged() {
      if (tripRecordingStateModel.getData()) {
        listener.showStopTripRecordingButton();
      } else {
        listener.showStartTripRecordingButton();
      }
    }
  };

  public TripRecordingButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @AfterViews void afterViews() {
    setOnClickListener(this);
  }

  @AfterInject void afterInject() {
    tripRecordingStateModel.addListener(buttonStateBinder);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    tripRecordingStateModel.addListener(buttonStateBinder);
    // Skips the immediate refresh when the view is attached before init has supplied a listener;
    // init then does its own refresh.
    if (listener != null) {
      buttonStateBinder.onDataChanged();
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    tripRecordingStateModel.removeListener(buttonStateBinder);
  }

  /**
   * Stores the host callbacks and pushes the current state at once, so the host shows the right
   * look without waiting for the next model change.
   */
  public void init(TripRecordingButtonListener triprecordingButtonListener) {
    this.listener = triprecordingButtonListener;
    buttonStateBinder.onDataChanged();
  }

  @Override public void onClick(View view) {
    // The model is read at click time, so the action always matches the latest state rather than
    // the last state pushed to the host.
    if (tripRecordingStateModel.getData()) {
      handleStopClicked();
    } else {
      handleStartClicked();
    }
  }

  private void handleStartClicked() {
    listener.onStartTripRecordingButtonClicked();
  }

  private void handleStopClicked() {
    listener.onStopTripRecordingButtonClicked();
    setClickable(false); // ignore further taps for a short while
    final TripRecordingButton button = this;
    // The no-argument Handler posts to the looper of the calling thread, here the UI thread
    // running onClick, so clicks are re-enabled there 500 ms later.
    new Handler().postDelayed(() -> button.setClickable(true), 500);
  }

  public interface TripRecordingButtonListener {
    void onStartTripRecordingButtonClicked();

    void onStopTripRecordingButtonClicked();

    void showStartTripRecordingButton();

    void showStopTripRecordingButton();
  }
}
