/*
 * Stand-in for the live video SDK (its camera, streaming and room server are not rebuilt): keeps on
 * this device the state a live room needs. One room at a time; in a room of someone else's live
 * the host (the room's creator) is broadcasting, so the host's camera is on; a camera is on once
 * opened; a recording runs from start to stop and leaves one file named after its parameters.
 * Room groups relay members' messages: a message reaches, on the main thread, every member that
 * joined the group under another user id than its sender's.
 */
package com.tencent.av;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMAvManager {

    private static final TIMAvManager instance = new TIMAvManager();

    private int roomId;
    private final List<String> members = new ArrayList<String>();
    private final List<String> cameras = new ArrayList<String>();
    private RecordParam recording;
    private final Map<String, Map<Handler.Callback, String>> groups = new HashMap<String, Map<Handler.Callback, String>>();

    public static TIMAvManager getInstance() {
        return instance;
    }

    /** False while another room is entered. */
    public synchronized boolean enterRoom(int roomId, String selfId, String hostId) {
        if (this.roomId != 0 && this.roomId != roomId) {
            return false;
        }
        if (this.roomId == 0) {
            this.roomId = roomId;
            members.add(hostId);
            if (!hostId.equals(selfId)) {
                members.add(selfId);
                cameras.add(hostId);
            }
        }
        return true;
    }

    public synchronized void exitRoom() {
        roomId = 0;
        members.clear();
        cameras.clear();
        recording = null;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public List<String> getCameras() {
        return new ArrayList<String>(cameras);
    }

    /** True when the camera was off. */
    public boolean openCamera(String id) {
        if (cameras.contains(id)) {
            return false;
        }
        return cameras.add(id);
    }

    public void closeCamera(String id) {
        cameras.remove(id);
    }

    /** Only in a room and not while recording. */
    public boolean startRecord(RecordParam param) {
        if (roomId == 0 || recording != null || param == null) {
            return false;
        }
        recording = param;
        return true;
    }

    public boolean isRecording() {
        return recording != null;
    }

    /** The recorded files. */
    public List<String> stopRecord() {
        List<String> files = recording == null ? Collections.<String>emptyList()
                : Collections.singletonList(recording.filename + (recording.transCode ? ".mp4" : ".flv"));
        recording = null;
        return files;
    }

    public void joinGroup(String group, String userId, Handler.Callback member) {
        if (!groups.containsKey(group)) {
            groups.put(group, new LinkedHashMap<Handler.Callback, String>());
        }
        groups.get(group).put(member, userId);
    }

    public void quitGroup(String group, Handler.Callback member) {
        if (groups.containsKey(group)) {
            groups.get(group).remove(member);
        }
    }

    /** what: the command; data: the sender's "id" and what the command carries. */
    public void sendGroupMessage(String group, int what, Bundle data) {
        Map<Handler.Callback, String> members = groups.get(group);
        if (members == null) {
            return;
        }
        for (Map.Entry<Handler.Callback, String> member : new ArrayList<Map.Entry<Handler.Callback, String>>(members.entrySet())) {
            if (!TextUtils.equals(member.getValue(), data.getString("id"))) {
                Handler handler = new Handler(Looper.getMainLooper(), member.getKey());
                handler.sendMessage(handler.obtainMessage(what, new Bundle(data)));
            }
        }
    }

    public class RecordParam {
        String filename;
        int classId;
        boolean transCode, screenShot, waterMark;

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setTransCode(boolean transCode) {
            this.transCode = transCode;
        }

        public void setSreenShot(boolean screenShot) {
            this.screenShot = screenShot;
        }

        public void setWaterMark(boolean waterMark) {
            this.waterMark = waterMark;
        }
    }
}
