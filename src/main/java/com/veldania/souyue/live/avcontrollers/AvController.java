package com.veldania.souyue.live.avcontrollers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.av.TIMAvManager;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.LiveConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's video views on the video SDK: which members' videos are shown, this device's camera
 * and the picture's rotation. The video surface is created on resume and gone on pause; its
 * creation is broadcast (ACTION_SURFACE_CREATED) so the host can start the preview.
 */
public class AvController {

    public static Context context;
    private static AvController instance;

    private final List<String> shownVideos = new ArrayList<String>();
    private boolean surfaceCreated;

    public static AvController getInstance() {
        if (instance == null) {
            instance = new AvController();
        }
        return instance;
    }

    public static void login(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** Leaves the video SDK's room and views. */
    public static void logout() {
        getInstance().stopAll();
        getInstance().closeRoom();
    }

    public void resume() {
        if (!surfaceCreated && context != null) {
            surfaceCreated = true;
            context.sendBroadcast(new Intent("com.veldania.souyue.live.ACTION_SURFACE_CREATED"));
        }
    }

    public void pause() {
        surfaceCreated = false;
    }

    /** No video shown; this device's camera off. */
    public void stopAll() {
        shownVideos.clear();
        TIMAvManager.getInstance().closeCamera(MySelfInfo.getInstance().getId());
    }

    public void closeRoom() {
        TIMAvManager.getInstance().exitRoom();
    }

    public void destroy() {
        instance = null;
    }

    public void openCamera(String id) {
        TIMAvManager.getInstance().openCamera(id);
    }

    public void closeCamera(String id) {
        TIMAvManager.getInstance().closeCamera(id);
        shownVideos.remove(id);
    }

    public void showVideo(boolean show, String id) {
        shownVideos.remove(id);
        if (show) {
            shownVideos.add(id);
        }
    }

    public void showVideo(boolean show, String id, int index) {
        showVideo(show, id);
    }

    public void setRotation(int degrees) {
        LiveConfig.rotation = degrees;
    }
}
