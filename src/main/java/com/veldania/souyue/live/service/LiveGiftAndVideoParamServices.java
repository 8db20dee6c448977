/*
 * Runs a bound service whose GiftBinder joins the current room's message group in init and leaves
 * it when the service is unbound. Each incoming group message reaches handleMessage, which reads
 * its JSON text and passes a parsed gift or sync object to the matching registered callback.
 * showGift adds a short-lived coloured row to the stored layout. init must run before showGift,
 * because showGift uses the activity and layout that init stores.
 */
package com.veldania.souyue.live.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.av.TIMAvManager;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.model.SynchronizeInfo;

import fx.ChatCallback;
import fx.GiftCallback;

/**
 * The room's gifts and video parameters: while bound, takes the room group's gifts (command 11;
 * shown unless paused) and syncs (command 10: viewers, time, charm) to the room, and shows gifts
 * on the gift layout for a few seconds.
 */
public class LiveGiftAndVideoParamServices extends Service {

    private final GiftBinder binder = new GiftBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // The same GiftBinder is returned on every bind, so its callbacks, paused flag and group
        // last as long as the service does.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // group is set only by init, so a bind that never called init has no group to quit.
        if (binder.group != null) {
            TIMAvManager.getInstance().quitGroup(binder.group, binder);
        }
        // Returning false means onRebind is not called when clients bind again later.
        return false;
    }

    public class GiftBinder extends Binder implements Handler.Callback {

        private Activity activity;
        private FrameLayout layout;
        private ChatCallback chat;
        private GiftCallback gift;
        private boolean paused;
        private String group;

        public void init(Activity activity, FrameLayout layout) {
            this.activity = activity;
            this.layout = layout;
            // The group name is the room number as text, read when init runs; after a room change,
            // init has to run again.
            group = String.valueOf(CurLiveInfo.getRoomNum());
            TIMAvManager.getInstance().joinGroup(group, MySelfInfo.getInstance().getId(), this);
        }

        public void setCallback(ChatCallback chat) {
            this.chat = chat;
        }

        public void setCallback(GiftCallback gift) {
            this.gift = gift;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        /** A tap on the gift shows its sender. */
        public void showGift(GiftWithUerInfo info) {
            final LiveUserInfo user = info.getUserInfo();
            final TextView row = new TextView(activity);
            row.setText(activity.getString(R.string.live_gift_row, user.getNickname(),
                    info.getGiftInfo().getGiftCount(), info.getGiftInfo().getGiftName()));
            row.setTextColor(0xFFFFD54F);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gift callback is read at tap time, so it must be set before the row is
                    // tapped.
                    gift.onMemberClick(new MemberInfo(user.getUserId(), user.getNickname(), user.getUserImage()));
                }
            });
            layout.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // The row removes itself from the same layout after 3000 ms.
            row.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.removeView(row);
                }
            }, 3000);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Every message is expected to carry a Bundle with a "text" entry. Other message codes
            // are ignored but still returned as handled.
            String text = ((Bundle) msg.obj).getString("text");
            if (msg.what == 11 && gift != null) {
                // While paused the gift is still delivered, with false as its first argument.
                gift.onGiftReceived(!paused, new Gson().fromJson(text, GiftWithUerInfo.class));
            } else if (msg.what == 10 && chat != null) {
                chat.onSync(new Gson().fromJson(text, SynchronizeInfo.class));
            }
            return true;
        }
    }
}
