/*
 * Bridges Google IMA to a wrapped VideoAdPlayer and keeps one AdStatus current for the base
 * adapter's ad status listener. IMA events passed to onAdEvent set the quartile in that status and
 * raise the matching listener callbacks. Each event is then passed on to an optional second
 * listener. Player calls record the playback state and are forwarded to the wrapped player once
 * setVideoAdPlayer has supplied one. getAdStatus refreshes position and duration from that player
 * before returning the status.
 */
package tv.belsario.adapters;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import tv.belsario.screen.api.adapter.VZBAdapter;
import tv.belsario.screen.api.adapter.VZBBaseAdapter;
import tv.belsario.screen.api.messages.AdStatus;
import tv.belsario.screen.api.messages.PlaybackStatus;

/**
 * GoogleIMAAdapter is an adapter that listens to Google IMA ad events and wraps a Google IMA VideoAdPlayer.
 * This class is meant to be used in the Ads setting.
 */
public class GoogleIMAAdapter extends VZBAdapter
        implements AdEvent.AdEventListener, VideoAdPlayer {

    private final static String LOG_TAG = GoogleIMAAdapter.class.getName();

    // Private Member Variables

    // GoogleIMAAdapter forwards Ad Events to this listener
    private AdEvent.AdEventListener mAdEventListener;

    /**
     * Every VideoAdPlayer method forwards here only when this is non-null, so until it is set
     * player calls just update mAdStatus or do nothing.
     */
    private VideoAdPlayer mVideoAdPlayer;

    /**
     * Created by commonInit and returned by reference from getAdStatus, so callers holding it see
     * later event and playback updates.
     */
    private AdStatus mAdStatus = null;

    // Init Methods

    public GoogleIMAAdapter() {
        commonInit();
    }

    public GoogleIMAAdapter(VZBBaseAdapter baseAdapter) {
        super(baseAdapter);
        commonInit();
    }

    /**
     * Both constructors run this, so mAdStatus is non-null before any event or player call.
     */
    private void commonInit() {
        mAdStatus = new AdStatus();
    }

    // Public Methods

    public void setVideoAdPlayer(VideoAdPlayer videoAdPlayer) {
        mVideoAdPlayer = videoAdPlayer;
    }

    public void setAdEventListener(AdEvent.AdEventListener l) {
        mAdEventListener = l;
    }

    public AdStatus getAdStatus() {
        if (null != mVideoAdPlayer) {
            VideoProgressUpdate adProgress = mVideoAdPlayer.getAdProgress();
            // While progress is not ready, the last known duration and position are kept rather
            // than cleared.
            if (VideoProgressUpdate.VIDEO_TIME_NOT_READY != adProgress) {
                // progress is reported in seconds, status is kept in milliseconds
                mAdStatus.mDuration = (int) (adProgress.getDuration() * 1000);
                // The cast truncates, e.g. 12.3456 s gives 12345 ms.
                mAdStatus.mPosition = (int) (adProgress.getCurrentTime() * 1000);
            }
        }
        return mAdStatus;
    }

    // AdEvent.AdEventListener Methods

    @Override
    public void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            case CONTENT_PAUSE_REQUESTED: {
                getAdStatusListener().onAdPodStart();
                // A quartile of -1 marks being between ads within a pod; it then runs 0 at STARTED
                // through 4 at COMPLETED.
                mAdStatus.mQuartile = -1;
                break;
            }
            // STARTED only records quartile 0 and raises no listener callback.
            case STARTED:
                mAdStatus.mQuartile = 0;
                break;
            case FIRST_QUARTILE: {
                getAdStatusListener().onAdFirstQuartile();
                mAdStatus.mQuartile = 1;
                break;
            }
            case MIDPOINT: {
                getAdStatusListener().onAdMidPoint();
                mAdStatus.mQuartile = 2;
                break;
            }
            case THIRD_QUARTILE: {
                getAdStatusListener().onAdThirdQuartile();
                mAdStatus.mQuartile = 3;
                break;
            }
            case COMPLETED: {
                getAdStatusListener().onAdCompleted();
                mAdStatus.mQuartile = 4;
                break;
            }
            case CONTENT_RESUME_REQUESTED: {
                getAdStatusListener().onAdPodEnd();
                mAdStatus.mQuartile = -1;
                break;
            }
            default: {
                break;
            }
        }
        // Runs after the switch for every event type, including those the switch ignores, so the
        // outside listener sees the updated status.
        if (null != mAdEventListener)
            mAdEventListener.onAdEvent(event);

    }

    // implements VideoAdPlayer

    @Override
    public void loadAd(String guid) {
        mAdStatus.mPlaybackStatus = PlaybackStatus.LOADING;
        mAdStatus.mGUID = guid;
        // onAdStart fires even when no wrapped player is set to load the ad.
        getAdStatusListener().onAdStart(guid);
        if (null != mVideoAdPlayer)
            mVideoAdPlayer.loadAd(guid);
    }

    @Override
    public void playAd() {
        mAdStatus.mPlaybackStatus = PlaybackStatus.PLAYING;
        if (null != mVideoAdPlayer)
            mVideoAdPlayer.playAd();
    }

    @Override
    public void stopAd() {
        mAdStatus.mPlaybackStatus = PlaybackStatus.FINISHED;
        if (null != mVideoAdPlayer)
            mVideoAdPlayer.stopAd();
    }

    /**
     * Pausing and resuming leave mPlaybackStatus unchanged, so it still reads PLAYING.
     */
    @Override
    public void pauseAd() {
        if (null != mVideoAdPlayer)
            mVideoAdPlayer.pauseAd();
    }

    @Override
    public void resumeAd() {
        if (null != mVideoAdPlayer)
            mVideoAdPlayer.resumeAd();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        if (null != mVideoAdPlayer)
            mVideoAdPlayer.addCallback(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        if (null != mVideoAdPlayer)
            mVideoAdPlayer.removeCallback(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        if (null != mVideoAdPlayer)
            return mVideoAdPlayer.getAdProgress();
        // Returns null when no wrapped player is set, whereas getAdStatus in that case returns its
        // stored values.
        return null;
    }
}
