/*
 * Runs one ad pod through GoogleIMAAdapter from the command line. It sends pod start once, then
 * for each ad id it loads, plays, steps through five ad events and stops, and finally sends pod
 * end. The Player advances its position before each event, and print shows the AdStatus after
 * every step. With no arguments only pod start and pod end run.
 */
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import tv.belsario.adapters.GoogleIMAAdapter;
import tv.belsario.screen.api.adapter.AdStatusListener;
import tv.belsario.screen.api.adapter.VZBBaseAdapter;
import tv.belsario.screen.api.messages.AdStatus;

/**
 * Plays one ad pod through GoogleIMAAdapter: the app's part (status listener, player)
 * and the IMA SDK's part (ad events). Each argument is an ad id.
 */
public class AdPodExample {

    /**
     * Static so event and print can reach it; main sets it before either is called.
     */
    private static GoogleIMAAdapter sAdapter;

    public static void main(String[] args) {
        VZBBaseAdapter base = new VZBBaseAdapter();
        base.setAdStatusListener(new AdStatusListener() {
            public void onAdPodStart() { System.out.println("listener: onAdPodStart"); }
            public void onAdStart(String guid) { System.out.println("listener: onAdStart " + guid); }
            public void onAdFirstQuartile() { System.out.println("listener: onAdFirstQuartile"); }
            public void onAdMidPoint() { System.out.println("listener: onAdMidPoint"); }
            public void onAdThirdQuartile() { System.out.println("listener: onAdThirdQuartile"); }
            public void onAdCompleted() { System.out.println("listener: onAdCompleted"); }
            public void onAdPodEnd() { System.out.println("listener: onAdPodEnd"); }
        });
        // Built on base, so the printing listener above hears the adapter's reports.
        sAdapter = new GoogleIMAAdapter(base);
        Player player = new Player();
        sAdapter.setVideoAdPlayer(player);
        sAdapter.setAdEventListener(event -> System.out.println("forwarded: " + event.getType()));

        // Sent once for the whole pod, not per ad.
        event(AdEventType.CONTENT_PAUSE_REQUESTED);
        for (String id : args) {
            sAdapter.loadAd(id);
            print("loadAd");
            sAdapter.playAd();
            print("playAd");
            // The player moves on a quarter of the ad before each quartile event
            AdEventType[] types = {AdEventType.STARTED, AdEventType.FIRST_QUARTILE,
                    AdEventType.MIDPOINT, AdEventType.THIRD_QUARTILE, AdEventType.COMPLETED};
            for (int i = 0; i < types.length; i++) {
                // With DURATION_MS 20000, i from 0 to 4 gives positions 0, 5000, 10000, 15000 and
                // 20000 ms.
                player.mPositionMs = i * Player.DURATION_MS / 4;
                event(types[i]);
            }
            sAdapter.stopAd();
            print("stopAd");
        }
        event(AdEventType.CONTENT_RESUME_REQUESTED);
    }

    private static void event(AdEventType type) {
        // A lambda serves as the AdEvent because getType is its only abstract method.
        sAdapter.onAdEvent(() -> type);
        print(type.name());
    }

    private static void print(String step) {
        // Read after each step, so the printout shows the status that step left.
        AdStatus s = sAdapter.getAdStatus();
        System.out.println(step + " -> guid=" + s.mGUID + " status=" + s.mPlaybackStatus + " quartile="
                + s.mQuartile + " position=" + s.mPosition + "ms duration=" + s.mDuration + "ms");
    }

    // The app's own ad player
    private static class Player implements VideoAdPlayer {

        /**
         * 20000 ms, reported by getDuration as 20.0 seconds.
         */
        static final long DURATION_MS = 20000;

        /**
         * Set by main before each event and read by getAdProgress.
         */
        long mPositionMs;

        /**
         * Resets the position, so a second ad does not start at the end of the first.
         */
        public void loadAd(String guid) { mPositionMs = 0; System.out.println("player: loadAd " + guid); }
        public void playAd() { System.out.println("player: playAd"); }
        public void stopAd() { System.out.println("player: stopAd"); }
        public void pauseAd() { }
        public void resumeAd() { }
        public void addCallback(VideoAdPlayerCallback callback) { }
        public void removeCallback(VideoAdPlayerCallback callback) { }
        /**
         * A new update at each call, never the not-ready instance, so the status always takes
         * these values.
         */
        public VideoProgressUpdate getAdProgress() { return new VideoProgressUpdate(mPositionMs, DURATION_MS); }
    }
}
