package fx;

import ui.HeartbeatView;

/**
 * The host's side of the room: the host's messages to the group; the forced end (exitRoom(boolean),
 * also from the heartbeat) and the chat group id.
 */
public interface HostCallback extends HeartbeatView {

    void onHostLeave(String id, String name);

    void onHostBack(String id, String name);

    void onHostRejoin(String id);

    long getElapsedSeconds();
}
