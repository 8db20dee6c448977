package fx;

/**
 * What the session and the presenter show on the live room screen.
 */
public interface ViewCallback {

    /** A member's video (isLocal: this device's camera) is on the screen. */
    void showVideoView(boolean isLocal, String id);

    void onFollowDone();

    /** The host's silencing of the member on the card succeeded or failed. */
    void onSilenceResult(boolean success);
}
