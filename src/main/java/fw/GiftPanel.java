package fw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.MySelfInfo;

import fx.ChatCallback;
import fx.GiftCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gift market on its layout: a gift costs its price in the user's coins (the recharge page,
 * request 1, tops them up), raises the host's charm by as much and goes to the room (command 11).
 */
public class GiftPanel {

    private final Activity activity;
    private final ChatCallback chat;
    private final GiftCallback gift;
    private final RelativeLayout layout;
    private Activity shownIn;
    private float sybCount;

    public GiftPanel(Activity activity, ChatCallback chat, GiftCallback gift, RelativeLayout layout) {
        this.activity = activity;
        this.chat = chat;
        this.gift = gift;
        this.layout = layout;
    }

    public void init() {
        LinearLayout row = new LinearLayout(activity);
        String[] names = activity.getResources().getStringArray(R.array.live_gift_names);
        int[] prices = activity.getResources().getIntArray(R.array.live_gift_prices);
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            final int price = prices[i];
            TextView item = new TextView(activity);
            item.setText(name + "\n" + price);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(name, price);
                }
            });
            row.addView(item);
        }
        layout.addView(row);
        layout.setVisibility(View.GONE);
    }

    public void show(Activity activity) {
        shownIn = activity;
        layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setSybCount(float sybCount) {
        this.sybCount = sybCount;
    }

    private void send(String name, int price) {
        if (sybCount < price) {
            chat.onMessage("", activity.getString(R.string.live_gift_no_coins), "", 2);
            shownIn.startActivityForResult(new Intent().setClassName(activity,
                    "com.veldania.souyue.payment.activity.RechargeActivity"), 1);
            return;
        }
        sybCount -= price;
        MySelfInfo self = MySelfInfo.getInstance();
        String json = new Gson().toJson(map("giftInfo", map("giftCount", 1, "giftName", name),
                "userInfo", map("userId", self.getId(), "nickname", self.getNickname(), "userImage", self.getAvatar()),
                "anchorInfo", map("charmCount", CurLiveInfo.getCharmCount() + price)));
        LiveSession.post(String.valueOf(CurLiveInfo.getRoomNum()), 11, json);
        gift.onGiftReceived(true, new Gson().fromJson(json, GiftWithUerInfo.class));
        layout.setVisibility(View.GONE);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
