// Stand-in for the map engine's navigation callbacks (com.zentatec.ngx.navigation), written from the app's callers.
package com.zentatec.ngx.navigation;

/**
 * Called on the main thread.
 */
public interface SKNavigationListener {

    void onReRoutingStarted();

    void onDestinationReached();

    void onSignalNewAdviceWithInstruction(String instruction);

    void onSignalNewAdviceWithAudioFiles(String[] audioFiles, boolean specialSoundFile);

    void onSpeedExceededWithInstruction(String instruction, boolean speedExceeded);

    void onSpeedExceededWithAudioFiles(String[] audioFiles, boolean speedExceeded);

    void onUpdateNavigationState(SKNavigationState navigationState);

    void onViaPointReached(int index);

    void onVisualAdviceChanged(boolean firstVisualAdviceChanged, boolean secondVisualAdviceChanged, SKNavigationState navigationState);

    void onFreeDriveUpdated(String countryCode, String streetName, String referenceName, SKNavigationState.SKStreetType streetType,
                            double currentSpeed, double speedLimit);

    void onTunnelEvent(boolean tunnelEntered);
}
