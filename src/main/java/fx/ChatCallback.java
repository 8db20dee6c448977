package fx;

import com.veldania.souyue.live.model.SynchronizeInfo;

/**
 * Messages of the room's chat group (fw.ChatHelper) and the room's sync (the gift service).
 */
public interface ChatCallback {

    /** type 1: a chat message; 2: a tip. */
    void onMessage(String id, String text, String name, int type);

    void onMemberJoin(String id, String name, String headIcon);

    void onMemberLeft(String id, String name);

    void onHeartSent(String id, String nickname, boolean isFirst);

    void onFollowHost(String id, String name);

    void onSilenceNotice(String text);

    void onSync(SynchronizeInfo info);

    void hideMemberVideo(String id);
}
