/*
 * Builds the gift row inside the given layout and runs a purchase. init adds one item per gift
 * name and price from the resources, plus a balance view; it then hides the panel and loads the
 * balance, and it must run before setSybCount, which writes to that view. show toggles the panel
 * and records the activity that opens the recharge page. send checks the cached balance and
 * deducts locally, then asks the server to charge; on success it posts the gift to the room and
 * reports it locally, and on failure it reloads the balance.
 */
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
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.GiftReq;
import com.veldania.souyue.live.net.resp.GiftResp;
import com.veldania.souyue.live.utils.LiveConfig;
import com.veldania.souyue.payment.activity.RechargeActivity;
import com.veldania.souyue.utils.UserManager;

import fx.ChatCallback;
import fx.GiftCallback;
import network.Request;
import network.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gift market on its layout: a gift costs its price in the signed-in user's coins, shown on the
 * panel as the server counts them (the recharge page, request 1, tops them up); the server charges
 * it and answers the host's new charm, and the gift goes to the room (command 11).
 */
public class GiftPanel {

    private final Activity activity;
    private final ChatCallback chat;
    private final GiftCallback gift;
    private final RelativeLayout layout;
    private Activity shownIn;
    /**
     * The cached coin balance: set from the server, and lowered locally at each send before the
     * server answers.
     */
    private float sybCount;
    private TextView coinsView;

    public GiftPanel(Activity activity, ChatCallback chat, GiftCallback gift, RelativeLayout layout) {
        this.activity = activity;
        this.chat = chat;
        this.gift = gift;
        this.layout = layout;
    }

    public void init() {
        LinearLayout row = new LinearLayout(activity);
        // Names and prices are paired by index, so prices needs at least as many entries as names,
        // in the same order.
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
        coinsView = new TextView(activity);
        row.addView(coinsView);
        layout.addView(row);
        layout.setVisibility(View.GONE);
        loadCoins();
    }

    private void loadCoins() {
        RechargeActivity.requestCoins(new RequestListener() {
            @Override
            public void onRequestSuccess(Request request) {
                setSybCount(RechargeActivity.coins(request));
            }
        });
    }

    public void show(Activity activity) {
        shownIn = activity;
        // Toggles visibility: a second call hides a shown panel.
        layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setSybCount(float sybCount) {
        this.sybCount = sybCount;
        coinsView.setText(LiveConfig.getMineSyb(activity) + " " + sybCount);
    }

    private void send(final String name, int price) {
        // Example: with a balance of 5 and a price of 10, the no-coins line goes to the chat as
        // type 2 and recharge opens with request code 1; nothing is charged.
        if (sybCount < price) {
            chat.onMessage("", activity.getString(R.string.live_gift_no_coins), "", 2);
            shownIn.startActivityForResult(new Intent(activity, RechargeActivity.class), 1);
            return;
        }
        // Deducted before the request, so quick repeated taps see the lower balance; the server's
        // answer then overwrites it, and a failure reloads it.
        sybCount -= price;
        GiftReq request = new GiftReq(10030, new ResponseListener() {
            @Override
            public void onRequestSuccess(LiveResponse response) {
                GiftResp charged = (GiftResp) response.getData();
                setSybCount(charged.getSybCount());
                MySelfInfo self = MySelfInfo.getInstance();
                // The room message as JSON: the gift (count 1 and name), the sender (id, nickname,
                // avatar) and the host's new charm count; LinkedHashMap keeps the key order.
                String json = new Gson().toJson(map("giftInfo", map("giftCount", 1, "giftName", name),
                        "userInfo", map("userId", self.getId(), "nickname", self.getNickname(), "userImage", self.getAvatar()),
                        "anchorInfo", map("charmCount", charged.getCharmCount())));
                // Posted to the room number as command 11; the local callback below is fed the
                // same JSON parsed back, so the sender sees what the room receives.
                LiveSession.post(String.valueOf(CurLiveInfo.getRoomNum()), 11, json);
                gift.onGiftReceived(true, new Gson().fromJson(json, GiftWithUerInfo.class));
            }

            @Override
            public void onRequestFailed(LiveResponse response) {
                // Reloading restores the server's balance after the local deduction.
                loadCoins();
            }
        });
        request.setParams(UserManager.getInstance().getToken(), CurLiveInfo.getLiveId(), price);
        RequestManager.getInstance().sendRequest(activity, request);
        // Hides the panel right after sending, before any answer arrives.
        layout.setVisibility(View.GONE);
    }

    /**
     * Pairs the arguments as key, value, key, value; keys must be Strings and the count must be
     * even.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
