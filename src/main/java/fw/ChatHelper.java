/*
 * Bridges the room's chat group to its callbacks. start joins the group named by the host
 * callback, with this helper as the handler for the group's messages, and stop quits it. group is
 * non-null exactly while joined, so repeated start or stop calls do nothing. handleMessage reads
 * the sender id, name and text from a Bundle in msg.obj and dispatches by msg.what to the chat or
 * host side; a host that sees a viewer enter posts the room's count, elapsed time and charm back
 * to the group.
 */
package fw;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.av.TIMAvManager;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;

import fx.ChatCallback;
import fx.HostCallback;

/**
 * The room's chat group: joins it while started and hands its members' messages (the commands
 * LiveSession.send sends) to the room; the host answers a member's entry with the room's sync;
 * a member the host silenced (command 14) stays silenced.
 */
public class ChatHelper implements Handler.Callback {

    private final Context context;
    private final ChatCallback chat;
    /**
     * chat and host are the same object, seen through its two interfaces; the generic constructor
     * makes the caller pass something that implements both.
     */
    private final HostCallback host;
    private String group;
    private View attached;
    /**
     * Only ever set to true within this class, never cleared, so a silence lasts for this helper's
     * lifetime.
     */
    private boolean silenced;

    public <T extends ChatCallback & HostCallback> ChatHelper(Context context, T callback) {
        this.context = context;
        this.chat = callback;
        this.host = callback;
    }

    public void start() {
        // Guards against joining twice; the group id is read once per join.
        if (group == null) {
            group = host.getGroupId();
            TIMAvManager.getInstance().joinGroup(group, MySelfInfo.getInstance().getId(), this);
        }
    }

    public void stop() {
        if (group != null) {
            TIMAvManager.getInstance().quitGroup(group, this);
            group = null;
        }
    }

    public boolean isJoined() {
        return group != null;
    }

    /** The host silenced this user. */
    public boolean isSilenced() {
        return silenced;
    }

    public void release() {
        stop();
        // Drops the keyboard listener set by attachView, so the view no longer refers to this
        // helper.
        if (attached != null) {
            attached.setOnClickListener(null);
        }
    }

    /** A tap on the view closes the keyboard. */
    public void attachView(View view) {
        attached = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is expected to carry a Bundle with id, name and text; other keys, such as
        // avatar, are read per case.
        Bundle data = (Bundle) msg.obj;
        String id = data.getString("id"), name = data.getString("name"), text = data.getString("text");
        switch (msg.what) {
            case 0:
                chat.onMessage(id, text, name, 1);
                break;
            case 1:
                // An entry by the host's own id counts as a rejoin and goes to the host side;
                // anyone else is a new member.
                if (TextUtils.equals(id, CurLiveInfo.getHostID())) {
                    host.onHostRejoin(id);
                } else {
                    chat.onMemberJoin(id, name, data.getString("avatar"));
                    // Only the host answers an entry, posting command 10 with JSON built by
                    // concatenation, such as {"watchCount":12,"timeSpan":300,"charmCount":40}, so
                    // the newcomer gets the room's current state.
                    if (AccountUtil.isHost()) {
                        LiveSession.post(group, 10, "{\"watchCount\":" + CurLiveInfo.getMembers() + ",\"timeSpan\":"
                                + host.getElapsedSeconds() + ",\"charmCount\":" + CurLiveInfo.getCharmCount() + "}");
                    }
                }
                break;
            case 2:
                chat.onMemberLeft(id, name);
                break;
            case 3:
            // Commands 3 and 9 are both hearts; the flag is true only for 9.
            case 9:
                chat.onHeartSent(id, name, msg.what == 9);
                break;
            case 4:
                host.onHostLeave(id, name);
                break;
            case 5:
                host.onHostBack(id, name);
                break;
            case 7:
                chat.onSilenceNotice(text);
                break;
            case 8:
                chat.onFollowHost(id, name);
                break;
            case 14:
                // |= keeps an earlier silence: a later command 14 naming someone else does not
                // clear it.
                silenced |= text.equals(MySelfInfo.getInstance().getId());
                break;
            case 13:
                host.exitRoom(true);
                break;
            case 2057:
                chat.hideMemberVideo(text);
                break;
            default:
                break;
        }
        // Returns true for every message, known or not, marking it handled.
        return true;
    }
}
