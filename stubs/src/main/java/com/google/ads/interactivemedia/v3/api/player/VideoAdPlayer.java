// Stand-in for the Google IMA SDK's VideoAdPlayer, which no reachable registry serves: called members only.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    void loadAd(String guid);

    void playAd();

    void stopAd();

    void pauseAd();

    void resumeAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    // The adapters only pass callbacks on.
    interface VideoAdPlayerCallback {
    }
}
