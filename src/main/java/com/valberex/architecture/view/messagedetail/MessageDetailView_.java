/*
 * Inflates the message-detail layout into this view on the first finish-inflate, then binds its
 * child views and the hyperlink click. build constructs the view and immediately triggers that
 * step, so a view created through it is ready for presenter calls as soon as build returns.
 * Construction registers the object on its own notifier, and firing that notifier runs
 * onViewChanged, which assigns every field, attaches the click listener and finally calls
 * afterViews.
 */
package com.valberex.architecture.view.messagedetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.NetworkImageView;
import com.valberex.architecture.R;
import com.valberex.architecture.component.events.fragment.MessageDetailViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class MessageDetailView_ extends MessageDetailView
    implements HasViews, OnViewChangedListener {

  /**
   * Ensures the layout is inflated and bound once, even if onFinishInflate is called again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public MessageDetailView_(Context context, MessageDetailViewListener listener) {
    super(context, listener);
    init_();
  }

  public static MessageDetailView build(Context context, MessageDetailViewListener listener) {
    MessageDetailView_ instance = new MessageDetailView_(context, listener);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflation must come before the notifier fires, because the lookups in onViewChanged search
      // the children this adds.
      inflate(getContext(), R.layout.view_message_details, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registration happens against this view's notifier while it is swapped in, and the previous
    // notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    afterInject();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    vfContent = (ViewFlipper) hasViews.internalFindViewById(R.id.vfContent);
    ivMessageImage = (NetworkImageView) hasViews.internalFindViewById(R.id.ivMessageImage);
    tvHyperlinkLabel = (TextView) hasViews.internalFindViewById(R.id.tvHyperlinkLabel);
    tvHyperlinkUrl = (TextView) hasViews.internalFindViewById(R.id.tvHyperlinkUrl);
    rlImageHolder = hasViews.internalFindViewById(R.id.rlImageHolder);
    tvMessage = (TextView) hasViews.internalFindViewById(R.id.tvMessage);
    tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
    tvDate = (TextView) hasViews.internalFindViewById(R.id.tvDate);
    llHyperlink = hasViews.internalFindViewById(R.id.llHyperlink);
    // Only the hyperlink row takes a click listener; if the layout lacks it, the click handler is
    // simply never bound.
    if (llHyperlink != null) {
      llHyperlink.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MessageDetailView_.this.llHyperlinkClicked();
        }
      });
    }
    afterViews();
  }

}
