/*
 * Bridges the watch and the phone-side vehicle data. Incoming messages are dispatched by path and
 * first data byte: "/button_clicked" forwards a button press to WearDataBean, and
 * "/status_changed" records a watch node as started or stopped. The service acts as the bean's
 * listener, so each metric update is sent back to the watch on its own path through
 * WearMessengerBean. The bean is started whenever a watch app starts and stopped once no node
 * remains in connectedPeers.
 */
package com.valberex.architecture.wear;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService @SuppressLint("Registered") public class WearListenerService extends WearableListenerService
    implements WearDataBean.WearDataBeanListener {
  /**
   * Holds the ids of started watch nodes. It is static, so the list is shared by every instance of
   * the service in the process. Ids are added without duplicates.
   */
  private static final ArrayList<String> connectedPeers = new ArrayList<>();

  @Bean WearDataBean wearDataBean;
  @Bean WearMessengerBean wearMessengerBean;

  @Override public void onCreate() {
    super.onCreate();
    // Connects with an empty callback. While the messenger is not connected, sendMessage drops
    // updates.
    wearMessengerBean.connect(() -> {
    });
  }

  @Override public void onMessageReceived(MessageEvent messageEvent) {
    super.onMessageReceived(messageEvent);
    Log.i("HelloWear", "onMessageReceived() called with: "
        + "path = [" + messageEvent.getPath() + "] "
        + "data = [" + Arrays.toString(messageEvent.getData()) + "] "
        + "peerNodeId = [" + messageEvent.getSourceNodeId() + "]");

    if (!messageEventIsValid(messageEvent)) {
      return;
    }

    String messagePath = messageEvent.getPath();
    // Only the first byte is read. Byte values outside the cases below, and unknown paths, have no
    // effect.
    byte message = messageEvent.getData()[0];
    switch (messagePath) {
      case "/button_clicked":
        switch (message) {
          case 0:
            onLightsClicked();
            break;
          case 1:
            onAssistLevelClicked();
            break;
          case 2:
            onLockClicked();
            break;
          case 3:
            onUnlockClicked();
            break;
        }
        break;
      case "/status_changed":
        switch (message) {
          case 0:
            onWearAppStarted(messageEvent.getSourceNodeId());
            break;
          case 1:
            onWearAppStopped(messageEvent.getSourceNodeId());
            break;
        }
        break;
    }
  }

  /**
   * Rejects an empty path or an empty or missing payload. This keeps getData()[0] from failing.
   */
  private boolean messageEventIsValid(MessageEvent messageEvent) {
    if (TextUtils.isEmpty(messageEvent.getPath())) {
      return false;
    }

    return !(messageEvent.getData() == null || messageEvent.getData().length == 0);
  }

  @Override public void onPeerDisconnected(final Node peer) {
    super.onPeerDisconnected(peer);
    Log.i("HelloWear",
        "onPeerDisconnected() called with: " + "peer = [" + peer.getDisplayName() + "] id = [" + peer.getId() + "]");
    removePeerFromConnectedPeers(peer.getId());
  }

  private void onUnlockClicked() {
    Log.i("HelloWear", "onUnlockClicked() called with: ");
    wearDataBean.onUnlockClicked();
  }

  private void onLockClicked() {
    Log.i("HelloWear", "onLockClicked() called with: ");
    wearDataBean.onLockClicked();
  }

  private void onLightsClicked() {
    Log.i("HelloWear", "onLightsClicked() called with: ");
    wearDataBean.onLightsClicked();
  }

  private void onAssistLevelClicked() {
    Log.i("HelloWear", "onAssistLevelClicked() called with: ");
    wearDataBean.onAssistLevelClicked();
  }

  private void onWearAppStopped(String peerNodeId) {
    Log.i("HelloWear", "onWearAppStopped() called with: ");
    removePeerFromConnectedPeers(peerNodeId);
  }

  private void onWearAppStarted(String peerNodeId) {
    Log.i("HelloWear", "onWearAppStarted() called with: ");
    // This is called even when the node is already listed, so a restarting watch triggers start
    // again and a fresh push of values.
    wearDataBean.start(this);

    if (!connectedPeers.contains(peerNodeId)) {
      connectedPeers.add(peerNodeId);
    }
  }

  /**
   * The bean is stopped whenever the list ends up empty, including when the id was not in it.
   */
  private void removePeerFromConnectedPeers(String peerNodeId) {
    Log.i("HelloWear", "removePeerFromConnectedPeers() called with: ");
    connectedPeers.remove(peerNodeId);
    if (connectedPeers.size() == 0) {
      wearDataBean.stop(this);
    }
  }

  @Override public void setSocIndicatorPercentage(int socPercentage) {
    // The percentage is sent as text; for example, 57 becomes the bytes of "57".
    sendMessage("/soc_changed", String.valueOf(socPercentage).getBytes());
  }

  @Override public void setSocViewData(String text, String unit) {
    sendMessage("/soc_data_changed", WearUtils.valueUnitPairToByteArray(text, unit));
  }

  @Override public void setDistanceToEmptyData(String value, String unit) {
    sendMessage("/dte_changed", WearUtils.valueUnitPairToByteArray(value, unit));
  }

  @Override public void setPowerData(String text, String unit) {
    sendMessage("/power_changed", WearUtils.valueUnitPairToByteArray(text, unit));
  }

  @Override public void setSpeedData(String text, String unit) {
    sendMessage("/speed_changed", WearUtils.valueUnitPairToByteArray(text, unit));
  }

  @Override public void setLightIcon(String imageRes) {
    sendMessage("/lights_changed", imageRes.getBytes());
  }

  @Override public void setAssistModeIcon(String imageRes) {
    sendMessage("/assist_level_changed", imageRes.getBytes());
  }

  @Override public void setLockState(boolean lockState) {
    // Sent as the text "true" or "false".
    sendMessage("/lock_changed", String.valueOf(lockState).getBytes());
  }

  @Override
  public void setNavigationAdviceInfo(int navigationAdviceImageRes) {
    sendMessage("/navi_advice_changed", String.valueOf(navigationAdviceImageRes).getBytes());
  }

  @Override
  public void setNavigationDistanceToAdvice(String distanceToAdvice, String unit) {
    sendMessage("/navi_dta_changed", WearUtils.valueUnitPairToByteArray(distanceToAdvice, unit));
  }

  @Override
  public void hideNavigationData() {
  }

  @Override
  public void showNavigationData() {
  }

  @Override
  public void notifyAdviceClose() {
    sendMessage("/navi_advice_close");
  }

  private void sendMessage(String path) {
    // A message with no payload still carries a single zero byte.
    sendMessage(path, new byte[] { 0 });
  }

  private void sendMessage(String path, byte[] bytes) {
    // When the messenger is not connected, the update is dropped rather than queued.
    if (!wearMessengerBean.isConnected()) {
      return;
    }

    wearMessengerBean.sendMessage(path, bytes);
  }
}
