/*
 * Keeps the current room in static fields, so every caller in the process reads and writes one
 * shared copy and no instance is ever created. setParams fills seven of these fields at once.
 * saveCache writes those same seven to a private preferences file, and getCache loads them back
 * through setParams, so a save followed by a reload restores host id, name, avatar, room number,
 * viewers, short link and live id. charmCount and currentRequestCount are neither saved nor
 * restored.
 */
package com.veldania.souyue.live.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live room being hosted or watched. setParams' values can be saved and read back, so a
 * heartbeat running after the process was recreated still knows its room.
 */
public class CurLiveInfo {

    /**
     * Name of the preferences file shared by saveCache, getCache and clearCache; its keys match
     * the field names.
     */
    private static final String CACHE = "cur_live_info";

    /**
     * It is public as well as reachable through setHostID, so code may assign it directly; either
     * way, it is the value saveCache stores.
     */
    public static String hostID;
    private static String hostName;
    private static String hostAvator;
    private static int roomNum;
    private static String liveId;
    private static int members;
    private static long charmCount;
    private static int currentRequestCount;
    private static String shareShortUrl;

    public static void setParams(String hostId, String hostName, String hostLogo, int avroomId,
                                 int watchCount, String shortUrl, String liveId) {
        CurLiveInfo.hostID = hostId;
        CurLiveInfo.hostName = hostName;
        CurLiveInfo.hostAvator = hostLogo;
        CurLiveInfo.roomNum = avroomId;
        CurLiveInfo.members = watchCount;
        CurLiveInfo.shareShortUrl = shortUrl;
        CurLiveInfo.liveId = liveId;
    }

    public static void saveCache(Context context) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getCache right after this sees the new values.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString("hostID", hostID)
                .putString("hostName", hostName)
                .putString("hostAvator", hostAvator)
                .putInt("roomNum", roomNum)
                .putInt("members", members)
                .putString("shareShortUrl", shareShortUrl)
                .putString("liveId", liveId)
                .apply();
    }

    public static void getCache(Context context) {
        SharedPreferences cache = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        // Every key has a default, so when nothing was saved this sets the strings to null and
        // roomNum and members to 0, overwriting the current fields; for example, room 1234 becomes
        // room 0.
        setParams(cache.getString("hostID", null), cache.getString("hostName", null),
                cache.getString("hostAvator", null), cache.getInt("roomNum", 0),
                cache.getInt("members", 0), cache.getString("shareShortUrl", null),
                cache.getString("liveId", null));
    }

    public static void clearCache(Context context) {
        // Empties the file only; the static fields keep their values until setParams or a setter
        // changes them.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String liveId) {
        CurLiveInfo.liveId = liveId;
    }

    public static int getMembers() {
        return members;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static long getCharmCount() {
        return charmCount;
    }

    public static void setCharmCount(long charmCount) {
        CurLiveInfo.charmCount = charmCount;
    }

    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static String getShareShortUrl() {
        return shareShortUrl;
    }

    public static void setShareShortUrl(String shareShortUrl) {
        CurLiveInfo.shareShortUrl = shareShortUrl;
    }
}
