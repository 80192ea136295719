// Stand-in for the Google IMA SDK's VideoProgressUpdate, which no reachable registry serves: called members only.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {

    // One shared instance, compared by reference
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long mCurrentTimeMs;

    private final long mDurationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        mCurrentTimeMs = currentTimeMs;
        mDurationMs = durationMs;
    }

    // in seconds
    public float getCurrentTime() {
        return mCurrentTimeMs / 1000f;
    }

    // in seconds
    public float getDuration() {
        return mDurationMs / 1000f;
    }
}
