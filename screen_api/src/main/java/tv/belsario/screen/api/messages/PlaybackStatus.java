/*
 * Stages an ad passes through: loading, playing, finished.
 */
package tv.belsario.screen.api.messages;

public enum PlaybackStatus {
    LOADING,
    PLAYING,
    FINISHED
}
