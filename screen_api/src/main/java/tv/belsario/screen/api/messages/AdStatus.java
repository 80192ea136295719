package tv.belsario.screen.api.messages;

/**
 * Status of the ad being played.
 */
public class AdStatus {

    public String mGUID;

    public PlaybackStatus mPlaybackStatus;

    // in milliseconds
    public int mDuration;

    public int mPosition;

    // -1 outside an ad, 0 once an ad starts, then 1 to 4
    public int mQuartile = -1;
}
