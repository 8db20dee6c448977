package com.veldania.souyue.live.net;

/**
 * Gets the result of a live request on the main thread, with the request id the request was made with.
 */
public interface ResponseListener {

    void onRequestSuccess(LiveResponse response);

    /** The request failed: no connection, an error status, or an answer that could not be read. */
    void onRequestFailed(LiveResponse response);
}
