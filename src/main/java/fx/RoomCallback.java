package fx;

import java.util.List;

/**
 * Events of the live room's video session (fw.LiveSession).
 */
public interface RoomCallback {

    void onEnterRoom(int idStatus, boolean isSucc);

    void onRoomError(int idStatus, boolean isSucc);

    void onInitEnterFailed(int idStatus);

    void onMembersJoin(String[] ids);

    void onMembersQuit(String[] ids);

    /** Members whose cameras were already on when the room was shown again. */
    void onAlreadyInLive(String[] ids);

    /** 3: the host's video is gone; else it is back. */
    void onHostState(int state);

    void onRecordStarted(boolean isSucc);

    void onRecordStopped(boolean isSucc, List<String> files);

    /** The session has left the room; invoke: show the end screen. */
    void onExitRequest(boolean invoke);
}
