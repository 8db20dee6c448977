package fw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.av.TIMAvManager;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;

import fx.RoomCallback;
import fx.ViewCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The live room on the video SDK: enters and leaves the current live's room, reports the cameras
 * on in it (broadcast ACTION_CAMERA_OPEN_IN_LIVE), shows the videos asked for, the host's preview
 * and recording, and sends the room's commands to its chat group (see ChatHelper).
 */
public class LiveSession {

    private final Context context;
    private final RoomCallback room;
    private final ViewCallback view;
    private final Set<String> knownMembers = Collections.synchronizedSet(new HashSet<String>());
    private String roomId;
    private boolean entered, paused;
    private TIMAvManager.RecordParam lastRecord;

    public <T extends RoomCallback & ViewCallback> LiveSession(Context context, T callback) {
        this.context = context;
        this.room = callback;
        this.view = callback;
    }

    private static TIMAvManager av() {
        return TIMAvManager.getInstance();
    }

    private static String[] array(List<String> ids) {
        return ids.toArray(new String[ids.size()]);
    }

    /** Enters the room once; 1 is the host's id status. */
    public void start() {
        int status = AccountUtil.isHost() ? 1 : 0;
        if (entered) {
            return;
        }
        if (CurLiveInfo.getRoomNum() == 0) {
            room.onInitEnterFailed(status);
        } else if (!av().enterRoom(CurLiveInfo.getRoomNum(), MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID())) {
            room.onRoomError(status, false);
        } else {
            entered = true;
            knownMembers.addAll(av().getMembers());
            room.onEnterRoom(status, true);
            room.onMembersJoin(array(av().getMembers()));
            camerasOpened(av().getCameras());
        }
    }

    private void camerasOpened(List<String> ids) {
        if (!ids.isEmpty()) {
            context.sendBroadcast(new Intent("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE")
                    .putStringArrayListExtra("ids", new ArrayList<String>(ids)));
        }
    }

    /** The host's video is gone while paused; the others are told the host left and came back. */
    public void pause() {
        paused = true;
        if (entered && AccountUtil.isHost()) {
            send(4, "");
            room.onHostState(3);
        }
    }

    public void resume() {
        if (paused && entered) {
            if (AccountUtil.isHost()) {
                send(5, "");
                room.onHostState(1);
            }
            room.onAlreadyInLive(array(av().getCameras()));
        }
        paused = false;
    }

    /** The host leaves: recording and camera stop, the room is told the live is over when invoke. */
    public void leave(boolean invoke) {
        if (av().isRecording()) {
            room.onRecordStopped(true, av().stopRecord());
        }
        av().closeCamera(MySelfInfo.getInstance().getId());
        if (invoke) {
            send(13, "");
        }
        room.onExitRequest(invoke);
    }

    /** Exits the room, telling the others when notify. */
    public void close(boolean notify) {
        if (entered) {
            if (notify) {
                send(2, "");
            }
            av().exitRoom();
            entered = false;
        }
    }

    public void release() {
        close(false);
    }

    /** Opens this device's camera in the room. */
    public void startPreview() {
        String self = MySelfInfo.getInstance().getId();
        if (av().openCamera(self)) {
            camerasOpened(Collections.singletonList(self));
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** Shows the videos of the cameras on; the ids no longer in the room have quit. */
    public void requestVideos(ArrayList<String> ids) {
        List<String> quit = new ArrayList<String>();
        for (String id : ids) {
            if (av().getCameras().contains(id)) {
                view.showVideoView(false, id);
            } else if (!av().getMembers().contains(id)) {
                quit.add(id);
            }
        }
        if (!quit.isEmpty()) {
            room.onMembersQuit(array(quit));
        }
    }

    /** The members who entered the room since the last call. */
    public ArrayList<MemberInfo> getMemberList() {
        ArrayList<MemberInfo> joined = new ArrayList<MemberInfo>();
        for (String id : av().getMembers()) {
            if (knownMembers.add(id)) {
                joined.add(new MemberInfo(id, "", ""));
            }
        }
        return joined;
    }

    public void send(int cmd, String text) {
        post(roomId, cmd, text);
    }

    /** Sends a command of the current user to a chat group. */
    static void post(String group, int cmd, String text) {
        MySelfInfo self = MySelfInfo.getInstance();
        Bundle data = new Bundle();
        data.putString("id", self.getId());
        data.putString("name", self.getNickname());
        data.putString("avatar", self.getAvatar());
        data.putString("text", text);
        av().sendGroupMessage(group, cmd, data);
    }

    public void startRecord(TIMAvManager.RecordParam param) {
        lastRecord = param;
        room.onRecordStarted(av().startRecord(param));
    }

    public void toggleRecord() {
        if (av().isRecording()) {
            room.onRecordStopped(true, av().stopRecord());
        } else {
            startRecord(lastRecord);
        }
    }
}
