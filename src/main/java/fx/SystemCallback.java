package fx;

/**
 * The chat service's login (fw.KickOutHelper).
 */
public interface SystemCallback {

    /** Logged in to the chat service: load the room. */
    void reenterRoom();

    /** Logged out of the chat service. */
    void exitRoom();
}
