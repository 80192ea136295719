/*
 * Tests GoogleIMAAdapter against one recording proxy that acts as status listener, video player
 * and forwarded event listener, so every call lands in one ordered list. Each test drives the
 * adapter with IMA ad events or playback calls. It then checks the recorded order and the AdStatus
 * fields: quartile, playback state, GUID and progress. mProgress is what the proxy's getAdProgress
 * returns, so assigning it changes the position the player reports.
 */
package tv.belsario.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import tv.belsario.screen.api.adapter.AdStatusListener;
import tv.belsario.screen.api.adapter.VZBBaseAdapter;
import tv.belsario.screen.api.messages.AdStatus;
import tv.belsario.screen.api.messages.PlaybackStatus;

public class GoogleIMAAdapterTest {

    /**
     * The base whose listener the adapter is expected to report to, since the adapter is built on
     * it.
     */
    private VZBBaseAdapter mBase;

    private GoogleIMAAdapter mAdapter;

    /**
     * Shared by the listener, player and event listener roles, so the expected lists interleave
     * them in call order.
     */
    private List<String> mCalls = new ArrayList<>();

    /**
     * Starts as the shared not-ready instance, so a test sees no progress until it assigns a real
     * update.
     */
    private VideoProgressUpdate mProgress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;

    @Before
    public void setUp() {
        mBase = new VZBBaseAdapter();
        mAdapter = new GoogleIMAAdapter(mBase);
        Object recorder = recorder(mCalls);
        mBase.setAdStatusListener((AdStatusListener) recorder);
        // The same proxy fills all three roles.
        mAdapter.setVideoAdPlayer((VideoAdPlayer) recorder);
        mAdapter.setAdEventListener((AdEvent.AdEventListener) recorder);
    }

    @Test
    public void adEventsSetQuartileNotifyListenerAndAreForwarded() {
        // values() runs one pod: pause, started, three quartiles, completed, resume
        int[] quartiles = {-1, 0, 1, 2, 3, 4, -1};
        for (AdEventType type : AdEventType.values()) {
            // AdEvent has one abstract method, getType, so a lambda serves as the event.
            mAdapter.onAdEvent(() -> type);
            // Indexed by ordinal, so MIDPOINT (ordinal 3) expects quartile 2 right after its
            // event.
            assertEquals(quartiles[type.ordinal()], mAdapter.getAdStatus().mQuartile);
        }
        // Each listener call comes before the forwarded event. STARTED brings no listener call,
        // since onAdStart comes from loadAd.
        assertEquals(Arrays.asList("onAdPodStart", "CONTENT_PAUSE_REQUESTED -1", "STARTED 0",
                "onAdFirstQuartile", "FIRST_QUARTILE 1", "onAdMidPoint", "MIDPOINT 2",
                "onAdThirdQuartile", "THIRD_QUARTILE 3", "onAdCompleted", "COMPLETED 4",
                "onAdPodEnd", "CONTENT_RESUME_REQUESTED -1"), mCalls);
    }

    @Test
    public void playbackSetsStatusAndReachesPlayer() {
        // Read once and checked after later calls, so the adapter is expected to update this same
        // object.
        AdStatus status = mAdapter.getAdStatus();
        // The interface declares no methods, so an empty anonymous class is a full callback.
        VideoAdPlayer.VideoAdPlayerCallback callback = new VideoAdPlayer.VideoAdPlayerCallback() {
        };
        mAdapter.loadAd("ad-1");
        assertEquals(PlaybackStatus.LOADING, status.mPlaybackStatus);
        assertEquals("ad-1", status.mGUID);
        mAdapter.playAd();
        assertEquals(PlaybackStatus.PLAYING, status.mPlaybackStatus);
        mAdapter.pauseAd();
        mAdapter.resumeAd();
        mAdapter.addCallback(callback);
        mAdapter.removeCallback(callback);
        mAdapter.stopAd();
        assertEquals(PlaybackStatus.FINISHED, status.mPlaybackStatus);
        // "onAdStart ad-1" before "loadAd ad-1" means the listener hears of the ad before the
        // player loads it.
        assertEquals(Arrays.asList("onAdStart ad-1", "loadAd ad-1", "playAd", "pauseAd", "resumeAd",
                "addCallback", "removeCallback", "stopAd"), mCalls);
    }

    @Test
    public void statusHoldsProgressInMsAndKeepsItWhileNotReady() {
        // The update is in ms; getCurrentTime gives 12.5 s, and the status is expected to hold
        // 12500 ms again.
        mProgress = new VideoProgressUpdate(12500, 30000);
        assertEquals(12500, mAdapter.getAdStatus().mPosition);
        assertEquals(30000, mAdapter.getAdStatus().mDuration);
        // A not-ready update must leave the last position and duration in place, not overwrite
        // them.
        mProgress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        assertEquals(12500, mAdapter.getAdStatus().mPosition);
        assertEquals(30000, mAdapter.getAdStatus().mDuration);
    }

    @Test
    public void reportsToBaseListenerSetLaterOrToItsOwn() {
        List<String> later = new ArrayList<>();
        // Replaces the base's listener after the adapter was built; the adapter must report to
        // this new one.
        mBase.setAdStatusListener((AdStatusListener) recorder(later));
        mAdapter.onAdEvent(() -> AdEventType.CONTENT_PAUSE_REQUESTED);
        assertEquals(Arrays.asList("onAdPodStart"), later);

        // Built without a base, so it is expected to report to the listener set on itself.
        GoogleIMAAdapter standalone = new GoogleIMAAdapter();
        // The same list as above, so the expected list holds both calls.
        standalone.setAdStatusListener((AdStatusListener) recorder(later));
        standalone.onAdEvent(() -> AdEventType.CONTENT_RESUME_REQUESTED);
        assertEquals(Arrays.asList("onAdPodStart", "onAdPodEnd"), later);
    }

    @Test
    public void withoutPlayerLoadAdStillReportsAndProgressIsNull() {
        // No player is set, so only the status listener from setUp can record.
        GoogleIMAAdapter adapter = new GoogleIMAAdapter(mBase);
        adapter.loadAd("ad-2");
        assertEquals(PlaybackStatus.LOADING, adapter.getAdStatus().mPlaybackStatus);
        assertEquals("ad-2", adapter.getAdStatus().mGUID);
        assertEquals(Arrays.asList("onAdStart ad-2"), mCalls);
        // With no player there is no progress to return.
        assertNull(adapter.getAdProgress());
    }

    // Records each call that reaches the status listener, the player and the forwarded event listener
    private Object recorder(List<String> calls) {
        // The proxy implements all three interfaces, so one object can be cast to each.
        Class<?>[] types = {AdStatusListener.class, VideoAdPlayer.class, AdEvent.AdEventListener.class};
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
            // Reads the field at each call, so a later assignment in a test takes effect at once.
            if ("getAdProgress".equals(method.getName()))
                return mProgress;
            String call = method.getName();
            // Methods without arguments get null args. A String argument is the ad GUID, appended
            // as in "loadAd ad-1".
            if (null != args && args[0] instanceof String)
                call += " " + args[0];
            // The forwarded listener sees the new quartile
            if (null != args && args[0] instanceof AdEvent)
                call = ((AdEvent) args[0]).getType() + " " + mAdapter.getAdStatus().mQuartile;
            calls.add(call);
            // Null serves every recorded method, since all of them return void.
            return null;
        });
    }
}
