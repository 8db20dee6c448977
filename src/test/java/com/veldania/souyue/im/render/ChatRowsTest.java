/*
 * Robolectric tests that build chat rows through MsgAdapter.getView on a plain activity and drive
 * them with clicks, then check the dialogs shown and the intents started. The message helpers
 * merge type, text and comMsg into a JSON payload and let Gson fill a ChatMsgEntity, so each test
 * writes only the fields its row reads. Every outcome is read back through Robolectric shadows:
 * the latest dialog, the next started activity, or the first child of a list laid out at a fixed
 * size.
 */
package com.veldania.souyue.im.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.net.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import dialog.ChatMenuDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity and
     * rows never share one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * This layout only serves as the parent argument of getView; nothing here adds it to the
     * activity.
     */
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * Shorthand for a message with no extra fields, using an empty JSON object as the payload.
     */
    private static ChatMsgEntity message(int type, String text) {
        return message(type, text, "{}");
    }

    /**
     * The payload must parse to a JSON object; parseString reads leniently, which is why the
     * unquoted keys used below are accepted. type, text and comMsg are then set on it, replacing
     * any keys of the same name, before Gson maps the whole object. For example, message(8, "",
     * "{imaskinterest:{interest_name:'Hikers'}}") gives a type-8 entity whose nested interest is
     * filled from the payload.
     */
    private static ChatMsgEntity message(int type, String text, String payload) {
        JsonObject json = JsonParser.parseString(payload).getAsJsonObject();
        json.addProperty("type", type);
        json.addProperty("text", text);
        json.addProperty("comMsg", true);
        return new Gson().fromJson(json, ChatMsgEntity.class);
    }

    /**
     * A type-28 message whose text is itself a JSON object with room id, host, live id, app name
     * and title. Only the app name differs between callers, and it decides where a tap on the row
     * leads.
     */
    private static ChatMsgEntity liveShare(String appName) {
        JsonObject live = new JsonObject();
        live.addProperty("avRoomId", 1001);
        live.addProperty("hostId", "H1");
        live.addProperty("liveId", "L1");
        live.addProperty("pfAppName", appName);
        live.addProperty("title", "Evening live");
        return message(28, live.toString());
    }

    @Test
    public void textRowDoubleTapOpensCopyMenuAndEditModeTapTogglesCheck() {
        // The URL in the text must turn into exactly one URLSpan in the rendered content.
        ChatMsgEntity msg = message(0, "see http://example.org");
        MsgAdapter<ChatMsgEntity> adapter = new MsgAdapter<ChatMsgEntity>(activity, new ArrayList<ChatMsgEntity>(Arrays.asList(msg)));
        View row = adapter.getView(0, null, parent);
        TextView content = (TextView) row.findViewById(R.id.tv_chatcontent);
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class).length);

        // Two clicks in a row count as a double tap, which must bring up the copy menu.
        content.performClick();
        content.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ChatMenuDialog);
        assertTrue(menu.isShowing());
        menu.dismiss();

        // The long-press menu's "More" turns on edit mode with this message selected.
        content.performLongClick();
        AlertDialog msgMenu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu has two items; item 1 is the one that turns on edit mode with this message
        // checked.
        assertEquals(2, msgMenu.getListView().getCount());
        shadowOf(msgMenu).clickOnItem(1);
        assertTrue(adapter.isEditMode());
        // Passing the row back as convertView reuses it, so the content view found earlier still
        // belongs to this row and its clicks below move this checkbox.
        row = adapter.getView(0, row, parent);
        CheckBox check = (CheckBox) row.findViewById(R.id.cb_msg_edit);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertTrue(check.isChecked());

        // In edit mode one tap toggles both the checkbox and the entity's edit flag, and a second
        // tap toggles them back.
        content.performClick();
        assertFalse(check.isChecked());
        assertFalse(msg.isEdit());
        content.performClick();
        assertTrue(check.isChecked());
        assertTrue(msg.isEdit());
    }

    @Test
    public void liveShareFromThisAppOpensTheLiveRoomAndFromAnotherAppTheWebShare() {
        // Two live shares that differ only in app name: the first matches this activity's package,
        // the second does not.
        MsgAdapter<ChatMsgEntity> adapter = new MsgAdapter<ChatMsgEntity>(activity,
                new ArrayList<ChatMsgEntity>(Arrays.asList(liveShare(activity.getPackageName()), liveShare("other.app"))));
        View here = adapter.getView(0, null, parent);
        assertEquals("Evening live", ((TextView) here.findViewById(R.id.im_share_news_context)).getText().toString());
        here.findViewById(R.id.ll_msg_share).performClick();
        // getNextStartedActivity takes the queued intent off the queue, so the next call reads
        // only the second tap's intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());

        adapter.getView(1, null, parent).findViewById(R.id.ll_msg_share).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), started.getComponent().getClassName());
        // A share from another app opens the web page built from HOST_CLOUDING plus the live id,
        // host id and app name, passed as source_url.
        assertEquals(UrlConfig.HOST_CLOUDING + "Wxshare/livevideo?liveId=L1&hostUserId=H1&pfAppName=other.app",
                started.getStringExtra("source_url"));
    }

    @Test
    public void rowRecycledInTheListShowsOnlyItsOwnShareKindsLabel() {
        // The list is kept in a variable so its only element can be replaced in place later.
        ArrayList<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>(
                Arrays.asList(message(8, "", "{imaskinterest:{interest_name:'Hikers'}}")));
        MsgAdapter<ChatMsgEntity> adapter = new MsgAdapter<ChatMsgEntity>(activity, messages);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // Laying out the list makes it create its first row through the adapter.
        TextView label = (TextView) layOut(list).findViewById(R.id.im_logo_icon);
        assertEquals(activity.getString(R.string.im_interest_text), label.getText().toString());

        // After the swap and notify, the next layout can rebind the existing row view to a
        // different share kind. Its label must then show the app name and nothing left over from
        // the interest row.
        messages.set(0, liveShare(activity.getPackageName()));
        adapter.notifyDataSetChanged();
        label = (TextView) layOut(list).findViewById(R.id.im_logo_icon);
        assertEquals(activity.getString(R.string.app_name), label.getText().toString());
    }

    /**
     * Measures and lays out the list at exactly 480 by 800 pixels so it creates its children, and
     * returns the first one, the row for position 0.
     */
    private static View layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void blogShareOpensItsPostAndNewsWithoutUrlItsSubscriptionPage() {
        // The ids are given as strings in the payload, yet the tap must deliver them as the long
        // extras 42 and 7.
        ChatMsgEntity blog = message(7, "", "{imshareinterest:{interest_id:'7',blog_id:'42'}}");
        // A news share with only a keyword and no URL, so the tap opens the search screen with
        // that keyword.
        ChatMsgEntity news = message(9, "", "{imsharenews:{keyword:'rain'}}");
        MsgAdapter<ChatMsgEntity> adapter = new MsgAdapter<ChatMsgEntity>(activity, new ArrayList<ChatMsgEntity>(Arrays.asList(blog, news)));
        adapter.getView(0, null, parent).findViewById(R.id.ll_msg_share).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("postId", 0));
        assertEquals(7L, started.getLongExtra("circleId", 0));

        adapter.getView(1, null, parent).findViewById(R.id.ll_msg_share).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("rain", started.getStringExtra("keyword"));
    }
}
