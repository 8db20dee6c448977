package network;

/**
 * Receives the outcome of a request on the main thread: success or error, then always finished.
 * Every method has an empty default, so a listener writes only the ones it handles.
 */
public interface RequestListener {

	/** The server answered; {@link Request#getResponse()} holds the parsed answer. */
	default void onRequestSuccess(Request request) {
	}

	/** No usable answer: the connection failed, the server answered an error status or the answer did not parse. */
	default void onRequestError(Request request) {
	}

	default void onRequestCancelled(Request request) {
	}

	/** After every request, once success or error has been delivered. */
	default void onRequestFinished(Request request) {
	}
}
