/*
 * Opens the post detail screen against the local backend after a real sign-in, then drives it
 * through its views, dialogs and WebView shadow. Each test waits in open for the first load to
 * settle. It then checks UI state, the last JavaScript URL sent to the page, saved cache values,
 * or what the backend recorded.
 */
package com.veldania.souyue.circle.activity;

import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.DetailEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void startServer() throws Exception {
        BackendServer.startLocal();
    }

    /**
     * Runs up to 250 rounds of 20 ms, about 5 seconds; sleeping before idling gives background
     * answers time to post to the main looper.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Signs in through the login screen as demo, lin or yun (the welcome post's author is tao), then opens the post. */
    private static DetailActivity open(long postId, String userName) throws InterruptedException {
        // The password is chosen from the user name.
        signIn(userName, "demo".equals(userName) ? "123456" : "lin".equals(userName) ? "abcdef" : "yun123");
        Intent intent = new Intent().putExtra("postId", postId).putExtra("circleId", 101L);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The screen counts as ready once an error shows, or once the page has loaded with no
        // request callbacks pending.
        waitFor(() -> detail.errorShown || (detail.pageLoaded && detail.callbacks.isEmpty()));
        return detail;
    }

    /**
     * Relies on the dialog's content holding one group whose children are the items in menu order,
     * so index 6 is the seventh entry.
     */
    private static void clickItem(Dialog dialog, int index) {
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
    }

    /**
     * The WebView shadow keeps the last URL loaded, which is how JavaScript calls into the page
     * are checked.
     */
    private static String lastUrl(DetailActivity detail) {
        return shadowOf(detail.webView).getLastLoadedUrl();
    }

    /**
     * Tapping the big size saves "big", selects only that button, and sends changeFontSize(20) to
     * the page.
     */
    @Test
    public void fontSizeButtonSavesBigAndAppliesIt() throws Exception {
        DetailActivity detail = open(1001, "demo");
        detail.findViewById(R.id.detail_font_big).performClick();

        assertEquals("big", CacheUtils.getString(CacheUtils.FONT_SIZE, null));
        assertTrue(detail.findViewById(R.id.detail_font_big).isSelected());
        assertFalse(detail.findViewById(R.id.detail_font_middle).isSelected());
        assertEquals("javascript:changeFontSize(20)", lastUrl(detail));
    }

    /**
     * The seventh more-menu entry opens the report dialog; its third choice is recorded by the
     * server as post 1001, type 3, reporter 10001.
     */
    @Test
    public void reportClickSendsType3ForThePost() throws Exception {
        DetailActivity detail = open(1001, "demo");
        detail.findViewById(R.id.detail_more).performClick();
        clickItem(detail.moreDialog, 6);
        clickItem(detail.reportDialog, 2);

        waitFor(() -> DetailEndpoints.reports().contains("1001:3:10001"));
        assertFalse(detail.reportDialog.isShowing());
    }

    /**
     * A user who did not write the first comment gets a toast, and the list keeps its one row.
     * When the comment's author deletes it, the count goes from "1" to "0", the empty view shows
     * and the footer is removed.
     */
    @Test
    public void onlyTheCommentsAuthorDeletesItAndTheEmptyViewShows() throws Exception {
        DetailActivity other = open(1002, "yun");
        // Header rows come first, so this position is the first comment.
        int first = other.listView.getHeaderViewsCount();
        other.listView.getOnItemLongClickListener().onItemLongClick(other.listView, null, first, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, other.adapter.getCount());

        DetailActivity detail = open(1002, "demo");
        waitFor(() -> "1".equals(detail.commentCountView.getText().toString()));
        assertEquals(View.GONE, detail.emptyView.getVisibility());
        detail.listView.getOnItemLongClickListener().onItemLongClick(detail.listView, null, first, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> detail.adapter.isEmpty());
        assertEquals(View.VISIBLE, detail.emptyView.getVisibility());
        assertEquals("0", detail.commentCountView.getText().toString());
        assertEquals(0, detail.listView.getFooterViewsCount());
    }

    /**
     * The refresh button stays disabled until onPageFinished. After it, the content and pull views
     * show and the page receives handlerStatusEvent with the app package and the current token.
     */
    @Test
    public void pageFinishedShowsTheContentAndSendsTheStatusEvent() throws Exception {
        DetailActivity detail = open(1001, "demo");
        assertFalse(detail.refreshButton.isEnabled());

        shadowOf(detail.webView).getWebViewClient().onPageFinished(detail.webView, detail.pageUrl);

        assertEquals(View.VISIBLE, detail.webView.getVisibility());
        assertEquals(View.VISIBLE, detail.pullView.getVisibility());
        assertTrue(detail.refreshButton.isEnabled());
        assertEquals("javascript:handlerStatusEvent({\"appname\":\"com.veldania.souyue\",\"token\":\""
                + UserManager.getInstance().getToken() + "\"})",
                lastUrl(detail));
    }

    /**
     * The first page holds 10 of 13 comments. More load only when the last visible index reaches
     * the row count and the list goes idle (state 0); after that, hasMore is false and the
     * load-more view is hidden.
     */
    @Test
    public void commentsPageOnScrollAndKeepTheCount() throws Exception {
        DetailActivity detail = open(1001, "lin");
        assertEquals(10, detail.adapter.getCount());
        waitFor(() -> "13".equals(detail.commentCountView.getText().toString()));

        detail.lastVisibleIndex = detail.adapter.getCount();
        shadowOf(detail.listView).getOnScrollListener().onScrollStateChanged(detail.listView, 0);

        waitFor(() -> detail.adapter.getCount() == 13 && detail.callbacks.isEmpty());
        assertFalse(detail.hasMore);
        assertEquals(View.GONE, detail.loadMoreView.getVisibility());
    }

    /**
     * The first tap only selects tab 1; tapping the selected tab again opens the search screen
     * with "Books" as the keyword.
     */
    @Test
    public void reselectedChannelTabOpensTheChannel() throws Exception {
        DetailActivity detail = open(1001, "demo");
        ViewGroup tabs = (ViewGroup) detail.channelTabs.getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        tabs.getChildAt(1).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Books", started.getStringExtra("keyword"));
    }

    /**
     * Progress maps to progress/255, but a low value is raised: 3 gives 10/255, while 204 gives
     * 204/255 = 0.8.
     */
    @Test
    public void brightnessBarSetsTheWindowBrightness() throws Exception {
        DetailActivity detail = open(1001, "demo");
        SeekBar bar = (SeekBar) detail.findViewById(R.id.detail_brightness);
        bar.setProgress(3);
        assertEquals(10 / 255f, detail.getWindow().getAttributes().screenBrightness, 0.001f);
        bar.setProgress(204);
        assertEquals(0.8f, detail.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /**
     * The sixth more-menu entry deletes the post. A reader gets a toast and the screen stays open;
     * for the post's author the screen finishes.
     */
    @Test
    public void onlyTheAuthorDeletesThePost() throws Exception {
        DetailActivity reader = open(1003, "demo");
        clickItem(reader.moreDialog, 5);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(reader.isFinishing());

        DetailActivity author = open(1003, "yun");
        clickItem(author.moreDialog, 5);
        waitFor(author::isFinishing);
    }

    /**
     * Post 9999 does not exist, so the error view shows with refresh enabled. Tapping it hides the
     * view for the retry, and the view shows again when the retry fails.
     */
    @Test
    public void missingPostShowsTheErrorStateAndRetries() throws Exception {
        DetailActivity detail = open(9999, "demo");
        assertEquals(View.VISIBLE, detail.statusView.getVisibility());
        assertTrue(detail.refreshButton.isEnabled());

        detail.statusView.performClick();
        assertEquals(View.GONE, detail.statusView.getVisibility());
        waitFor(() -> detail.statusView.getVisibility() == View.VISIBLE);
    }

    /**
     * Entries 0 and 1 add and remove the favourite, seen as the favourite count going to 1 and
     * then back to 0.
     */
    @Test
    public void favouritesAddAndRemove() throws Exception {
        DetailActivity detail = open(1001, "demo");
        clickItem(detail.moreDialog, 0);
        waitFor(() -> detail.favoriteManager.getCount() == 1);
        clickItem(detail.moreDialog, 1);
        waitFor(() -> detail.favoriteManager.getCount() == 0);
    }

    /**
     * Entries 2, 3 and then 3 again mute, unmute and unmute the author; the repeated unmute shows
     * the failure text. Entry 4 blocks the author, after which the first row's author changes once
     * no callbacks are pending.
     */
    @Test
    public void muteUnmuteAndBlockTheAuthor() throws Exception {
        DetailActivity detail = open(1001, "yun");
        assertEquals("Tao", detail.adapter.getItem(0).userName);
        clickItem(detail.moreDialog, 2);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        clickItem(detail.moreDialog, 3);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        clickItem(detail.moreDialog, 3);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(detail.getString(R.string.detail_failed), toast.getText().toString());

        clickItem(detail.moreDialog, 4);
        waitFor(() -> "Demo".equals(detail.adapter.getItem(0).userName) && detail.callbacks.isEmpty());
    }

    /**
     * Confirming the share dialog starts a chooser whose wrapped send intent carries the title, a
     * space and the page URL.
     */
    @Test
    public void shareToAFriendSendsTheTitleAndLink() throws Exception {
        DetailActivity detail = open(1001, "demo");
        detail.findViewById(R.id.detail_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Welcome to the circle " + detail.pageUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
