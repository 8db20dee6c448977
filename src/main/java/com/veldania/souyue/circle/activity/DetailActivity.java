/*
 * Shows a circle post. loadPage sends the POST request; its answer fills the channel tabs, the
 * share content and the web view's URL and, when no comments are listed yet, starts the first page
 * of comments. Every request goes through send, which stores an optional ResultCallback for it in
 * callbacks; onRequestSuccess takes that callback out, handles the answer by request id and then
 * passes the body to it. Comments load one page at a time through setLoading, which keeps at most
 * one commentsRequest and accepts answers only from that request. The static helpers take the
 * activity as their first argument.
 */
package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.net.FontConfig;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.PullRefreshLayout;
import com.veldania.souyue.ui.StatusView;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.ActivityJumper;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.PanelHelper;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import network.Request;
import network.RequestManager;
import request.ApiRequest;
import share.ShareContent;

/**
 * A post of a circle: its page in a web view, its channel tabs and its comments, with the
 * reading settings (font size, brightness) and the post's actions (favourites, mute, block,
 * delete, report, share).
 */
public class DetailActivity extends BaseActivity {

    /**
     * Request ids that onRequestSuccess and onRequestError switch on. MUTE, UNMUTE, BLOCK, REPORT,
     * SHARE_CIRCLE and JOIN_GROUP have no case of their own, so on success they get only the
     * generic "done" toast.
     */
    static final int POST = 19001, COMMENTS = 19002, COMMENT_COUNT = 19003, DELETE_COMMENT = 19004,
            FAVORITE_ADD = 19005, FAVORITE_REMOVE = 19006, DELETE_POST = 19007, MUTE = 19008, UNMUTE = 19009, BLOCK = 19010,
            REPORT = 19011, SHARE_CIRCLE = 19012, JOIN_GROUP = 19013;

    /** A comment as the comment list answers it. */
    static class Comment {
        long id;
        String userName;
        String content;

        /**
         * The comment list's ArrayAdapter uses simple_list_item_1, which shows each row through
         * toString, so a row reads "name: content".
         */
        @Override
        public String toString() {
            return userName + ": " + content;
        }
    }

    /** The post as the post detail answers it. */
    static class Post {
        String title;
        int channelMode;
        String sourceId;
        String sourceName;
        /**
         * Filled by Gson from the answer's "channels". The POST handler iterates it without a null
         * check, so the answer must carry it.
         */
        List<NavigationBar> channels;
    }

    /**
     * Taken from the intent, with 0 when absent; contentId holds the same value as text.
     */
    long postId;
    long circleId;
    String contentId;
    String searchId;
    String columnId;
    String keyword;
    String sourceId;
    String sourceName;
    List<NavigationBar> channels;
    int channelMode;
    int pageMode;
    /**
     * The next comment page to ask for. Setting it to 0 makes the next COMMENTS answer clear the
     * list before adding to it.
     */
    int page;
    int scrollPos;
    int lastVisibleIndex;
    boolean hasMore;
    boolean pageLoaded;
    boolean errorShown;
    String pageUrl;
    Request postRequest;
    /**
     * The comment load under way, or null when there is none. Only an answer from this exact
     * request is used.
     */
    Request commentsRequest;
    /**
     * Set by a long press on a row, then read by deleteComment and by the DELETE_COMMENT answer.
     */
    Comment selectedComment;
    /**
     * One entry per request sent with a callback. The entry is removed on success or on error, so
     * each callback runs at most once, and never after an error.
     */
    final Map<Request, ResultCallback> callbacks = new HashMap<Request, ResultCallback>();

    TabPageIndicator channelTabs;
    PullRefreshLayout pullView;
    ListView listView;
    ArrayAdapter<Comment> adapter;
    View contentContainer;
    WebView webView;
    View listHeader;
    TextView commentCountView;
    View emptyView;
    View footerView;
    View loadMoreView;
    ContentLoadingProgressBar progressBar;
    StatusView loadingView;
    StatusView statusView;
    View refreshButton;
    PanelHelper panel;
    Dialog moreDialog;
    Dialog menuDialog;
    Dialog reportDialog;
    FavoriteManager favoriteManager;
    ShareContent shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        Intent intent = getIntent();
        postId = intent.getLongExtra("postId", 0);
        circleId = intent.getLongExtra("circleId", 0);
        contentId = String.valueOf(postId);
        searchId = intent.getStringExtra("searchId");
        columnId = intent.getStringExtra("columnId");
        keyword = intent.getStringExtra("keyword");
        pageMode = intent.getIntExtra("pageMode", 0);
        // Restores the first visible row saved in onSaveInstanceState; a fresh start uses 0.
        scrollPos = savedInstanceState == null ? 0 : savedInstanceState.getInt("scrollPos");

        channelTabs = (TabPageIndicator) findViewById(R.id.detail_channels);
        channelTabs.setOnTabReselectedListener(new DetailChannelTabListener(this));
        pullView = (PullRefreshLayout) findViewById(R.id.detail_pull);
        pullView.setOnRefreshListener(() -> refreshList(this));
        listView = (ListView) findViewById(R.id.detail_comments);
        View header = getLayoutInflater().inflate(R.layout.detail_header, listView, false);
        contentContainer = header.findViewById(R.id.detail_content);
        webView = (WebView) header.findViewById(R.id.detail_web);
        listHeader = header.findViewById(R.id.detail_list_header);
        commentCountView = (TextView) header.findViewById(R.id.detail_comment_count);
        emptyView = header.findViewById(R.id.detail_empty);
        footerView = getLayoutInflater().inflate(R.layout.detail_footer, listView, false);
        loadMoreView = footerView.findViewById(R.id.detail_load_more);
        // The header and footer are not selectable. List positions count the header, so the
        // long-press handler reads the row through parent.getItemAtPosition, which skips it:
        // position 1 gives the first comment.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footerView, null, false);
        adapter = new ArrayAdapter<Comment>(this, android.R.layout.simple_list_item_1, new ArrayList<Comment>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new DetailCommentScrollListener(this));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            selectedComment = (Comment) parent.getItemAtPosition(position);
            new AlertDialog.Builder(this).setMessage(R.string.detail_delete_comment)
                    .setPositiveButton(R.string.detail_ok, new DetailDeleteCommentConfirm(this))
                    .setNegativeButton(R.string.detail_cancel, null).show();
            return true;
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Images that the page loads over the network are blocked in this web view.
        webView.getSettings().setBlockNetworkImage(true);
        webView.setWebViewClient(new DetailWebViewClient(this));

        progressBar = (ContentLoadingProgressBar) findViewById(R.id.detail_progress);
        loadingView = (StatusView) findViewById(R.id.detail_loading);
        loadingView.setOnRefreshListener(new DetailLoadingRetryListener(this));
        statusView = (StatusView) findViewById(R.id.detail_status);
        statusView.setOnRefreshListener(new DetailStatusRetryListener(this));
        refreshButton = findViewById(R.id.detail_refresh);
        // Reloads the post with the progress bar shown. loadPage disables this button, and only
        // the POST error branch enables it again.
        refreshButton.setOnClickListener(v -> loadPage(this, true));

        findViewById(R.id.detail_font_big).setOnClickListener(new DetailBigFontListener(this));
        findViewById(R.id.detail_font_middle).setOnClickListener(new DetailMiddleFontListener(this));
        findViewById(R.id.detail_font_small).setOnClickListener(new DetailSmallFontListener(this));
        // Marks the saved font size's button. Any value other than "big" or "small", including
        // none saved, counts as middle.
        String fontSize = CacheUtils.getString(CacheUtils.FONT_SIZE, "middle");
        if ("big".equals(fontSize)) {
            setBigFont();
        } else if ("small".equals(fontSize)) {
            setSmallFont();
        } else {
            setMiddleFont();
        }
        SeekBar brightness = (SeekBar) findViewById(R.id.detail_brightness);
        // The slider starts at the system brightness, or at 128 if the setting cannot be read.
        brightness.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        brightness.setOnSeekBarChangeListener(new DetailBrightnessListener(this));
        findViewById(R.id.detail_clear).setOnClickListener(v -> confirmClear(new DetailClearButtonConfirm(this)));
        panel = new PanelHelper(findViewById(R.id.detail_panel), new DetailFontPanelListener(this));
        findViewById(R.id.detail_font).setOnClickListener(v -> panel.toggle());

        // itemDialog pairs each label with the listener at the same index, so these four listeners
        // follow the order of detail_report_items.
        reportDialog = itemDialog(R.array.detail_report_items, new DetailReportSpamListener(this),
                new DetailReportPornListener(this), new DetailReportAbuseListener(this), new DetailReportOtherListener(this));
        // The seventh listener swaps this dialog for the report dialog. The lambda reads
        // moreDialog and reportDialog only when it is clicked, and both are assigned by then.
        moreDialog = itemDialog(R.array.detail_more_items, new DetailAddFavoriteListener(this), new DetailRemoveFavoriteListener(this),
                new DetailMuteAuthorListener(this), new DetailUnmuteAuthorListener(this), new DetailBlockAuthorListener(this),
                new DetailDeletePostListener(this), v -> {
                    moreDialog.dismiss();
                    reportDialog.show();
                });
        moreDialog.setOnDismissListener(new DetailMoreDialogDismissListener(this));
        menuDialog = itemDialog(R.array.detail_menu_items, new DetailRefreshCommentsListener(this), v -> {
            menuDialog.dismiss();
            confirmClear(new DetailMenuClearConfirm(this));
        });
        findViewById(R.id.detail_more).setOnClickListener(v -> moreDialog.show());
        findViewById(R.id.detail_menu).setOnClickListener(v -> menuDialog.show());
        // The lambda reads shareContent when the share button is clicked, by which time the line
        // below has set it.
        findViewById(R.id.detail_share).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.detail_share)
                .setPositiveButton(R.string.detail_share_friend, new DetailShareFriendListener(this, shareContent))
                .setNeutralButton(R.string.detail_join_group, new DetailJoinGroupListener(this))
                .setNegativeButton(R.string.detail_share_circle, new DetailShareCircleListener(this, shareContent)).show());

        shareContent = new ShareContent();
        favoriteManager = new FavoriteManager(new DetailFavoritesLoadedCallback(this));
        // Posted to the UI thread's queue, so DetailAttachPage runs only after onCreate has
        // returned.
        webView.post(new DetailAttachPage(this));
        loadPage(this, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved value counts the header, which is at position 0.
        outState.putInt("scrollPos", listView.getFirstVisiblePosition());
    }

    /**
     * Builds a plain dialog with one text row per string in the array, using fixed pixel padding.
     * Label i gets actions[i], so an array longer than the listener list throws
     * ArrayIndexOutOfBoundsException.
     */
    private Dialog itemDialog(int labels, View.OnClickListener... actions) {
        String[] names = getResources().getStringArray(labels);
        LinearLayout items = new LinearLayout(this);
        items.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < names.length; i++) {
            TextView item = new TextView(this);
            item.setText(names[i]);
            item.setPadding(48, 32, 48, 32);
            item.setOnClickListener(actions[i]);
            items.addView(item);
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(items);
        return dialog;
    }

    /**
     * The given listener runs only when the user confirms; cancel just closes the dialog.
     */
    private void confirmClear(DialogInterface.OnClickListener clear) {
        new AlertDialog.Builder(this).setMessage(R.string.detail_clear_ask)
                .setPositiveButton(R.string.detail_ok, clear).setNegativeButton(R.string.detail_cancel, null).show();
    }

    /** Sends a request of the given id with name/value pairs; done, if any, hears of its success. */
    Request send(int id, ResultCallback done, String... params) {
        ApiRequest request = new ApiRequest(id, this);
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        if (done != null) {
            callbacks.put(request, done);
        }
        RequestManager.getInstance().addRequest(request);
        return request;
    }

    @Override
    public void onRequestSuccess(Request request) {
        JsonObject body = ((JsonResponse) request.getResponse()).getBody();
        // The callback is taken out before dispatch. The stale-COMMENTS branch returns early, so
        // that callback is dropped without being called.
        ResultCallback done = callbacks.remove(request);
        switch (request.getRequestId()) {
            case POST:
                // A POST answer clears the error flag, shows the content and loads the page URL
                // into the web view. For postId 42 that URL is the host followed by
                // "circle/post/page?postId=42".
                Post post = new Gson().fromJson(body, Post.class);
                errorShown = false;
                progressBar.hide();
                channels = post.channels;
                channelMode = post.channelMode;
                sourceId = post.sourceId;
                sourceName = post.sourceName;
                List<String> titles = new ArrayList<String>();
                for (NavigationBar channel : channels) {
                    titles.add(channel.title());
                }
                channelTabs.setTabs(titles);
                pageUrl = UrlConfig.getHost() + "circle/post/page?postId=" + postId;
                shareContent.setTitle(post.title);
                shareContent.setUrl(pageUrl);
                showContent();
                webView.loadUrl(pageUrl);
                pageLoaded = true;
                // Comments start only when the list is empty. A reload that keeps existing
                // comments does not fetch them again here.
                if (adapter.isEmpty()) {
                    setLoading(this, true);
                }
                break;
            case COMMENTS:
                // An answer from a load that was dropped or replaced is ignored, so it cannot mix
                // an old page into the list.
                if (request != commentsRequest) {
                    return;
                }
                commentsRequest = null;
                // Page 0 replaces the list and later pages append to it. Example: the first answer
                // moves page from 0 to 1, so the next load asks for page 1.
                if (page == 0) {
                    adapter.clear();
                }
                adapter.addAll(new Gson().fromJson(body.get("comments"), Comment[].class));
                page++;
                hasMore = body.get("hasMore").getAsBoolean();
                // The load-more footer stays visible only while the server reports more pages.
                setLoadingMore(this, hasMore);
                listHeader.setVisibility(View.VISIBLE);
                // The empty view shows only when no comment is listed after this page.
                emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                pullView.setRefreshing(false);
                break;
            case COMMENT_COUNT:
                commentCountView.setText(body.get("count").getAsString());
                break;
            case DELETE_COMMENT:
                // This removes whatever selectedComment holds when the answer arrives.
                adapter.remove(selectedComment);
                break;
            case FAVORITE_ADD:
            case FAVORITE_REMOVE:
                // Both favourite answers reload the favourites through favoriteManager.
                favoriteManager.load();
                break;
            case DELETE_POST:
                ToastUtils.showToastResId(this, R.string.detail_done);
                // Once the post is deleted, the screen closes after the toast.
                finish();
                break;
            default:
                ToastUtils.showToastResId(this, R.string.detail_done);
        }
        if (done != null) {
            done.onResult(body);
        }
    }

    @Override
    public void onRequestError(Request request) {
        // The callback is removed unheard, so callers see only successes.
        callbacks.remove(request);
        // A failed post load shows the status view and enables the refresh button again.
        if (request.getRequestId() == POST) {
            errorShown = true;
            progressBar.hide();
            refreshButton.setEnabled(true);
            statusView.show();
        } else if (request == commentsRequest) {
            commentsRequest = null;
            pullView.setRefreshing(false);
        } else if (request.getRequestId() != COMMENTS) {
            ToastUtils.showToastResId(this, R.string.detail_failed);
        }
    }

    /**
     * Keeps the request in postRequest. The refresh button stays disabled until a POST error
     * enables it.
     */
    static void loadPage(DetailActivity detail, boolean showProgress) {
        if (showProgress) {
            detail.progressBar.show();
        }
        detail.refreshButton.setEnabled(false);
        detail.postRequest = detail.send(POST, null, "postId", String.valueOf(detail.postId));
    }

    void showContent() {
        statusView.hide();
        pullView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the comments and starts again at page 0. Because the list is now empty, the POST
     * answer starts the first page of comments.
     */
    void resetState() {
        errorShown = false;
        page = 0;
        adapter.clear();
        loadPage(this, true);
    }

    void openUrl(String url) {
        ActivityJumper.openWebPage(this, url, "interactWeb");
    }

    void openChannelUrl(String url, String title, String md5) {
        ActivityJumper.openWebPage(this, url, "interactWeb");
    }

    /**
     * Opens SRPActivity with title as its "keyword" extra and md5 as its "srpId" extra.
     */
    static void openChannel(DetailActivity detail, String searchId, String columnId, String parentColumnId,
                            String keyword, String title, String md5, int from) {
        detail.startActivity(new Intent(detail, SRPActivity.class).putExtra("keyword", title).putExtra("srpId", md5));
    }

    void setBigFont() {
        markFont(R.id.detail_font_big);
    }

    void setMiddleFont() {
        markFont(R.id.detail_font_middle);
    }

    void setSmallFont() {
        markFont(R.id.detail_font_small);
    }

    /**
     * Exactly one of the three font buttons ends up selected.
     */
    private void markFont(int chosen) {
        for (int id : new int[]{R.id.detail_font_big, R.id.detail_font_middle, R.id.detail_font_small}) {
            findViewById(id).setSelected(id == chosen);
        }
    }

    static void applyFontSize(DetailActivity detail) {
        // Calls the page's changeFontSize function with FontConfig's size. This relies on
        // JavaScript being enabled in onCreate.
        detail.webView.loadUrl("javascript:changeFontSize(" + FontConfig.getFontSize() + ")");
    }

    /**
     * A mode that cannot be read counts as 0, the manual mode, so it reads as not automatic.
     */
    static boolean isAutoBrightness(DetailActivity detail) {
        return Settings.System.getInt(detail.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * Writing system settings needs the WRITE_SETTINGS permission; without it, Android throws a
     * SecurityException.
     */
    static void disableAutoBrightness(DetailActivity detail) {
        Settings.System.putInt(detail.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    static void setPage(DetailActivity detail, int page) {
        detail.page = page;
    }

    static void setLoadingMore(DetailActivity detail, boolean shown) {
        detail.loadMoreView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** Starts loading the next page of comments, or drops the load under way. */
    static void setLoading(DetailActivity detail, boolean start) {
        // Dropping a load only forgets the request. Its answer still arrives, but the check in
        // onRequestSuccess ignores it. Starting does nothing while a load is under way, so
        // repeated calls send no duplicate pages.
        if (!start) {
            detail.commentsRequest = null;
        } else if (detail.commentsRequest == null) {
            detail.commentsRequest = detail.send(COMMENTS, new DetailCommentsLoadedCallback(detail), "postId",
                    String.valueOf(detail.postId), "page", String.valueOf(detail.page),
                    "token", UserManager.getInstance().getToken());
        }
    }

    /**
     * Drops any load first, so a new page-0 request always goes out. Otherwise a load under way
     * would make setLoading(true) do nothing.
     */
    static void refreshList(DetailActivity detail) {
        detail.page = 0;
        setLoading(detail, false);
        setLoading(detail, true);
    }

    static void setListVisible(DetailActivity detail, boolean visible) {
        detail.listView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Position 0 is the header that holds the post page.
     */
    static void scrollToTop(DetailActivity detail) {
        detail.listView.setSelection(0);
    }

    /**
     * The answer's "count" is written into the comment count view.
     */
    static void updateCommentCount(DetailActivity detail) {
        detail.send(COMMENT_COUNT, null, "postId", String.valueOf(detail.postId));
    }

    /**
     * selectedComment must be set, or reading its id throws a NullPointerException.
     */
    static void deleteComment(DetailActivity detail, long postId, String token) {
        detail.send(DELETE_COMMENT, new DetailCommentDeletedCallback(detail), "postId", String.valueOf(postId),
                "commentId", String.valueOf(detail.selectedComment.id), "token", token);
    }

    static void addToFavorites(DetailActivity detail) {
        detail.send(FAVORITE_ADD, null, "postId", String.valueOf(detail.postId),
                "token", UserManager.getInstance().getToken());
    }

    static void removeFromFavorites(DetailActivity detail) {
        detail.send(FAVORITE_REMOVE, null, "postId", String.valueOf(detail.postId),
                "token", UserManager.getInstance().getToken());
    }

    /**
     * Mute, unmute and block all share DetailAuthorActionCallback, and the answers to all three
     * get the generic "done" toast.
     */
    static void muteUser(DetailActivity detail, long postId, String token) {
        detail.send(MUTE, new DetailAuthorActionCallback(detail), "postId", String.valueOf(postId), "token", token);
    }

    static void unmuteUser(DetailActivity detail, long postId, String token) {
        detail.send(UNMUTE, new DetailAuthorActionCallback(detail), "postId", String.valueOf(postId), "token", token);
    }

    static void blockUser(DetailActivity detail, long postId, String token) {
        detail.send(BLOCK, new DetailAuthorActionCallback(detail), "postId", String.valueOf(postId), "token", token);
    }

    /**
     * The type is sent as text; its answer gets only the generic toast.
     */
    static void sendReport(DetailActivity detail, long postId, String token, int type) {
        detail.send(REPORT, null, "postId", String.valueOf(postId), "token", token, "type", String.valueOf(type));
    }

    /**
     * Clears the web view's cache, including files on disk, and its back history.
     */
    static void clearData(DetailActivity detail) {
        detail.webView.clearCache(true);
        detail.webView.clearHistory();
        ToastUtils.showToastResId(detail, R.string.detail_cleared);
    }

    /**
     * Sends "title url" as plain text through the system's share chooser.
     */
    static void shareToFriend(DetailActivity detail, ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getTitle() + " " + content.getUrl());
        detail.startActivity(Intent.createChooser(send, detail.getString(R.string.detail_share)));
    }

    /**
     * Posts the shared title and URL to the circle named by circleId.
     */
    static void shareToCircle(DetailActivity detail, ShareContent content) {
        detail.send(SHARE_CIRCLE, null, "circleId", String.valueOf(detail.circleId), "title", content.getTitle(),
                "url", content.getUrl(), "token", UserManager.getInstance().getToken());
    }

    /**
     * Its answer falls to the default case, which shows the "done" toast.
     */
    void joinGroup() {
        send(JOIN_GROUP, null, "circleId", String.valueOf(circleId), "token", UserManager.getInstance().getToken());
    }
}
