package callback;

/**
 * Told when an operation has finished; the result is whatever the operation gives.
 */
public interface ResultCallback {

    void onResult(Object result);
}
