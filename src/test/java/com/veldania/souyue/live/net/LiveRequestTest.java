/*
 * Tests request/response handling against a local backend. The nested Answer listener sends one
 * request through RequestManager and polls the main looper until either callback stores a
 * response, then checks which one fired. Helpers wrap follow, user-info and list requests. The
 * tests cover follow counts and mutual state, cursor-based paging of the forecast list, and the
 * error path keeping the request id.
 */
package com.veldania.souyue.live.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.net.req.EndLiveReq;
import com.veldania.souyue.live.net.req.FollowReq;
import com.veldania.souyue.live.net.req.LiveListRequest;
import com.veldania.souyue.live.net.req.UserInfoReq;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import fw.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class LiveRequestTest {

    /** Collects the one answer of a request, waiting for it on the main looper. */
    public static final class Answer implements ResponseListener {
        /**
         * Stays null until a callback fires; this is what the polling loop in await waits on.
         */
        private LiveResponse response;
        /**
         * Only onRequestSuccess sets this, so it tells the two callbacks apart.
         */
        private boolean success;

        @Override
        public void onRequestSuccess(LiveResponse response) {
            this.response = response;
            success = true;
        }

        @Override
        public void onRequestFailed(LiveResponse response) {
            this.response = response;
        }

        /**
         * Sends with the application context and waits up to about 10 s. An Answer holds one
         * answer: if it is reused, a later await sees the old response and returns at once.
         */
        public LiveResponse await(LiveRequest request, boolean expectSuccess) throws InterruptedException {
            RequestManager.getInstance().sendRequest(RuntimeEnvironment.getApplication(), request);
            for (int i = 0; i < 400 && response == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(expectSuccess, success);
            return response;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.startLocal();
    }

    @Test
    public void followShowsInUserInfoAndUnfollowReversesIt() throws Exception {
        // The target starts with no fans.
        assertEquals(0, userInfo("30001", "30002").getFansCount());
        follow("30001", "30002", "add");
        LiveUserInfoResp info = userInfo("30001", "30002");
        assertEquals(1, info.getIsFollow());
        assertEquals(1, info.getFansCount());
        // The same follow counts as a follow for 30001, seen from the other side.
        assertEquals(1, userInfo("30002", "30001").getFollowCount());

        follow("30002", "30001", "add");
        // When both users follow each other, the follow state reads 2 instead of 1.
        assertEquals(2, userInfo("30001", "30002").getIsFollow());

        follow("30001", "30002", "del");
        info = userInfo("30001", "30002");
        assertEquals(0, info.getIsFollow());
        assertEquals(0, info.getFansCount());
    }

    @Test
    public void listPagesOnFromTheLastRowsSortCursor() throws Exception {
        LiveListRequest first = new LiveListRequest(1, 1008, new Answer());
        // A null cursor asks for the first page.
        first.setSortInfo(null);
        BaseLiveListData page = list(first);
        Set<String> seen = new HashSet<String>();
        int pages = 0;
        while (true) {
            List<BaseDelegatedMod> rows = page.getLiveList();
            // No page holds more than five rows, and only the last page may hold fewer.
            assertTrue(rows.size() <= 5);
            for (BaseDelegatedMod row : rows) {
                assertEquals(10002, row.getInvokeType());
                // The raw JSON is the failure message, and a duplicate id across pages fails here.
                assertTrue(row.getmJson(), seen.add(((LiveForshow) row).getForeshowId()));
            }
            pages++;
            if (!page.isHasMore()) {
                break;
            }
            assertEquals(5, rows.size());
            LiveListRequest next = new LiveListRequest(1, 10010, new Answer());
            // The next request starts from the last row's sort cursor.
            next.setSortInfo(((LiveForshow) rows.get(rows.size() - 1)).getSortInfo());
            page = list(next);
        }
        // The data must span at least two pages for paging to be tested at all.
        assertTrue(pages >= 2);
    }

    @Test
    public void failedRequestReachesErrorMethodWithItsId() throws Exception {
        Answer answer = new Answer();
        EndLiveReq end = new EndLiveReq(1003, answer);
        // Ending a live with these parameters is expected to fail; the response must still carry
        // request id 1003 and no data.
        end.setParams("L1", "99999", 5001);
        LiveResponse response = answer.await(end, false);
        assertEquals(1003, response.getRequestId());
        assertNull(response.getData());
    }

    private static BaseLiveListData list(LiveListRequest request) throws Exception {
        // The request's listener is its own Answer, which is used here to send it and wait.
        BaseLiveListData data = (BaseLiveListData) ((Answer) request.getListener()).await(request, true).getData();
        assertFalse(data.getLiveList().isEmpty());
        return data;
    }

    private static void follow(String userId, String targetId, String action) throws Exception {
        Answer answer = new Answer();
        // The request id follows the action: 10013 for add and 10014 for anything else. The answer
        // must echo that id.
        FollowReq req = new FollowReq("add".equals(action) ? 10013 : 10014, answer);
        req.setParams(userId, targetId, action);
        assertEquals("add".equals(action) ? 10013 : 10014, answer.await(req, true).getRequestId());
    }

    private static LiveUserInfoResp userInfo(String userId, String targetId) throws Exception {
        Answer answer = new Answer();
        UserInfoReq req = new UserInfoReq(10019, answer);
        req.setParams(userId, targetId);
        return (LiveUserInfoResp) answer.await(req, true).getData();
    }
}
