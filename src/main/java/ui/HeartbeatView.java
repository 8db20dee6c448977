package ui;

/**
 * The live room as the heartbeat check sees it.
 */
public interface HeartbeatView {

    /** The server closed the room. */
    void exitRoom(boolean invoke);

    /** The room's chat group id. */
    String getGroupId();
}
