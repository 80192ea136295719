/*
 * Wraps the IMA SDK's video ad player and ad event listener, forwarding each call to the wrapped
 * object when one has been set, while keeping the current ad's state in a single AdStatus. Player
 * calls such as loadAd, playAd and stopAd set the playback status and GUID. Ad events set the
 * quartile and notify the ad status listener. getAdStatus refreshes duration and position from the
 * wrapped player's progress. The setters must be called before the SDK drives this adapter,
 * otherwise nothing is forwarded.
 */
package tv.belsario.adapters;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import tv.belsario.screen.api.adapter.VZBAdapter;
import tv.belsario.screen.api.adapter.VZBBaseAdapter;
import tv.belsario.screen.api.messages.AdStatus;
import tv.belsario.screen.api.messages.PlaybackStatus;
import tv.belsario.utils.Logger;

/**
 * Adapter to listen to ad playbacks using the Google IMA video player
 *
 * NOTE: This adapter is pass-through and proxies to the IMA SDKs video player and event listener.
 * Also, this adapter utilizes this pass-through nature to retrieve and maintain the current status of
 * the ad being currently played.
 */
public class GoogleIMAAdapter extends VZBAdapter implements AdEvent.AdEventListener, VideoAdPlayer{

	private static final String LOG_TAG = GoogleIMAAdapter.class.getName();

	/*-----------------------------------------------------------*
	 * Instance variables
	 *-----------------------------------------------------------*/

	// Proxy for video and event listener
	private VideoAdPlayer mVideoAdPlayer;
	private AdEvent.AdEventListener mAdEventListener;
	
	/**
	 * One instance, mutated in place and returned by getAdStatus, so a caller holding it sees
	 * later updates; both constructors create it through commonInit.
	 */
	private AdStatus mAdStatus = null;

	public GoogleIMAAdapter(){
		commonInit();
	}
	
	public GoogleIMAAdapter(VZBBaseAdapter base) {
		super(base);
		commonInit();
	}

	private void commonInit(){
		mAdStatus = new AdStatus();
	}
	
	public void setVideoAdPlayer(VideoAdPlayer vap){
		mVideoAdPlayer = vap;
	}

	public void setAdEventListener(AdEvent.AdEventListener l){
		mAdEventListener = l;
	}

	public AdStatus getAdStatus() {
		
		// Without a wrapped player, the last stored duration and position are returned unchanged.
		if(null != mVideoAdPlayer){
			VideoProgressUpdate adProgress = mVideoAdPlayer.getAdProgress();			
			// Compared by reference to the SDK constant; while not ready, the previous values are
			// kept.
			if (VideoProgressUpdate.VIDEO_TIME_NOT_READY != adProgress) {
				// Converts seconds to milliseconds with truncation, e.g. 30.5 s gives 30500 and
				// 12.3456 s gives 12345.
				mAdStatus.mDuration = (int)(1000.0f * adProgress.getDuration());
				mAdStatus.mPosition = (int)(1000.0f * adProgress.getCurrentTime());
			}
		}
		
    return mAdStatus;
	}

	/*-----------------------------------------------------------*
   * Implement AdEvent.AdEventListener
	 *-----------------------------------------------------------*/

	public void onAdEvent(AdEvent event) {

		Logger.v(LOG_TAG, "AdEvent =" + event.getType().name());
		
		//
		// Parse AdEvent for playback status
		//
		
		// Catch critical playback status boundaries only
		switch (event.getType()) {
			// A quartile of -1 marks no ad started in the pod; STARTED sets 0 and the quartile
			// events set 1 to 4. Each listener is called before the quartile is updated, so a
			// listener reading getAdStatus sees the previous value.
			case CONTENT_PAUSE_REQUESTED:
				getAdStatusListener().onAdPodStart();
				//
				// Reset
				//
				mAdStatus.mQuartile = -1;
				break;
				
			case STARTED:
				mAdStatus.mQuartile = 0;
				break;
				
			case FIRST_QUARTILE:
				getAdStatusListener().onAdFirstQuartile();
				mAdStatus.mQuartile = 1;
				break;
				
			case MIDPOINT:
				getAdStatusListener().onAdMidPoint();
				mAdStatus.mQuartile = 2;
				break;
				
			case THIRD_QUARTILE:
				getAdStatusListener().onAdThirdQuartile();
				mAdStatus.mQuartile = 3;
				break;
				
			case COMPLETED:
				getAdStatusListener().onAdCompleted();
				mAdStatus.mQuartile = 4;
				break;
				
			case CONTENT_RESUME_REQUESTED:
				getAdStatusListener().onAdPodEnd();
				
				//
				// Reset current ad status
				//
				mAdStatus.mQuartile = -1;
				break;
		
		}
		
    	// Just call the proxy
		if(null != mAdEventListener){
			mAdEventListener.onAdEvent(event);
		}

	}

	/*-----------------------------------------------------------*
	 * Implement VideoAdPlayer
	 *-----------------------------------------------------------*/
	
	// Take ad metadata and broadcast AdStart
	public void loadAd(String guid) {
		Logger.v(LOG_TAG, "LoadAd " + guid);
		// The status, the GUID and onAdStart are set before forwarding, so onAdStart fires even
		// when no wrapped player is set.
		mAdStatus.mPlaybackStatus = PlaybackStatus.LOADING;
		mAdStatus.mGUID = guid;
		getAdStatusListener().onAdStart(guid);
		
		if(null != mVideoAdPlayer){
			mVideoAdPlayer.loadAd(guid);	
		}
	}

	public void playAd() {	
		Logger.v(LOG_TAG, "playAd");
		mAdStatus.mPlaybackStatus = PlaybackStatus.PLAYING;
		if(null != mVideoAdPlayer){
			mVideoAdPlayer.playAd();			
		}
	}

	public void stopAd() {
		Logger.v(LOG_TAG, "stopAd");
		mAdStatus.mPlaybackStatus = PlaybackStatus.FINISHED;
		if(null != mVideoAdPlayer){
			mVideoAdPlayer.stopAd();
		}
	}

	/**
	 * Pause and resume leave mPlaybackStatus as it was, so a paused ad still reports PLAYING.
	 */
	public void pauseAd() {
		Logger.v(LOG_TAG, "pauseAd");
		if(null != mVideoAdPlayer){
			mVideoAdPlayer.pauseAd();						
		}
	}

	public void resumeAd() {
		Logger.v(LOG_TAG, "resumeAd");
		if(null != mVideoAdPlayer){
			mVideoAdPlayer.resumeAd();			
		}
	}

	public void addCallback(VideoAdPlayerCallback callback) {
		if(null != mVideoAdPlayer){
			mVideoAdPlayer.addCallback(callback);
		}
	}

	public void removeCallback(VideoAdPlayerCallback callback) {
		if(null != mVideoAdPlayer){	
			mVideoAdPlayer.removeCallback(callback);
		}
	}

	public VideoProgressUpdate getAdProgress() {
		if(null != mVideoAdPlayer){			
			return mVideoAdPlayer.getAdProgress();
		}
		// Callers get null when no wrapped player is set.
		return null;
	}
}
