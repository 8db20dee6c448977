package fx;

import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.MemberInfo;

/**
 * Gifts sent in the room (the gift service and the gift panel).
 */
public interface GiftCallback {

    void onGiftReceived(boolean showGift, GiftWithUerInfo gift);

    /** A gift's sender was tapped. */
    void onMemberClick(MemberInfo member);
}
