/*
 * Part of the backend stand-in (see BackendServer): the live module's endpoints. Its users are the
 * app side's accounts (AppEndpoints). Keeps follows, lives (live now, or ended with or without a replay), forecasts and their reminders in
 * memory, seeded with a few records; lists are paged by the sort cursor of the last row, fans and
 * follows lists (newest follow first) by the last row's user id.
 */
package backend;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LiveEndpoints {

    static final int LIST_PAGE_SIZE = 5;

    private static final class Live {
        String liveId, hostId, title;
        int roomId, foreshowId, watchCount;
        boolean live = true, replay;
        long beginTime, endTime;
        final List<String> viewers = new ArrayList<String>();
    }

    private static final class Forecast {
        int foreshowId;
        String hostId, title;
        long beginTime;
        final Set<String> reminders = new HashSet<String>();
    }

    private final AppEndpoints app;
    private final Map<String, Live> lives = new LinkedHashMap<String, Live>();
    private final Map<Integer, Forecast> forecasts = new LinkedHashMap<Integer, Forecast>();
    private final Set<String> follows = new LinkedHashSet<String>();
    private final Map<String, Integer> charms = new HashMap<String, Integer>();

    private LiveEndpoints(AppEndpoints app) {
        this.app = app;
    }

    static void register(BackendServer server, AppEndpoints app) {
        LiveEndpoints live = new LiveEndpoints(app);
        live.seed(System.currentTimeMillis());
        server.on("live/list", live::list);
        server.on("live/room", live::room);
        server.on("live/viewers", live::viewers);
        server.on("live/user", p -> live.userInfo(p.get("userId"), p.get("targetUserId")));
        server.on("live/follow", live::follow);
        server.on("live/fans", live::fans);
        server.on("live/heartbeat", live::heartbeat);
        server.on("live/status", p -> map("status", live.find(p.get("liveId")).live ? 1 : 101));
        server.on("live/end", live::end);
        server.on("live/endStatus", live::endStatus);
        server.on("live/replay/status", live::replayStatus);
        server.on("live/replay/delete", live::deleteReplay);
        server.on("live/remind", live::remind);
        server.on("live/start", live::start);
        server.on("live/forecastLive", live::forecastLive);
        server.on("live/gift", live::gift);
    }

    private void seed(long now) {
        follows.add("10002>10001");
        follows.add("10003>10001");
        // three lives now, then nine ended ones (the oldest replay deleted)
        for (int i = 0; i < 12; i++) {
            Live live = new Live();
            live.liveId = "L" + (i + 1);
            live.hostId = String.valueOf(10001 + i % 4);
            live.title = "Live " + (i + 1);
            live.roomId = 5001 + i;
            live.foreshowId = i == 0 ? 502 : 601 + i;
            live.watchCount = 10 * (i + 1);
            live.beginTime = now - (i + 1) * 3600000L;
            if (i >= 3) {
                live.live = false;
                live.replay = i < 11;
                live.endTime = live.beginTime + 1800000L;
            }
            lives.put(live.liveId, live);
        }
        addForecast(501, "10004", "Coming soon", now + 86400000L);
        addForecast(502, "10001", "Live 1", now - 3600000L);
    }

    private void addForecast(int id, String hostId, String title, long beginTime) {
        Forecast forecast = new Forecast();
        forecast.foreshowId = id;
        forecast.hostId = hostId;
        forecast.title = title;
        forecast.beginTime = beginTime;
        forecasts.put(id, forecast);
    }

    /** Type 1: replays; else lives now, with the forecasts not yet over on the first page; of one host if given. */
    private Object list(Map<String, String> p) {
        boolean replays = "1".equals(p.get("type"));
        String sortInfo = p.get("sortInfo");
        long cursor = sortInfo == null || sortInfo.isEmpty() ? Long.MAX_VALUE
                : new Gson().fromJson(sortInfo, SortInfo.class).sortNum;
        String userId = p.get("userId"), hostId = p.get("hostId");
        List<Live> rows = new ArrayList<Live>();
        for (Live live : lives.values()) {
            if ((replays ? !live.live && live.replay : live.live) && live.beginTime < cursor
                    && (hostId == null || hostId.equals(live.hostId))) {
                rows.add(live);
            }
        }
        rows.sort((a, b) -> Long.compare(b.beginTime, a.beginTime));
        List<Object> liveList = new ArrayList<Object>();
        for (Live live : rows.subList(0, Math.min(LIST_PAGE_SIZE, rows.size()))) {
            liveList.add(row(live, replays));
        }
        List<Object> foreshowList = new ArrayList<Object>();
        if (!replays && cursor == Long.MAX_VALUE) {
            for (Forecast forecast : forecasts.values()) {
                Live live = byForeshowId(forecast.foreshowId);
                if (live == null || live.live) {
                    foreshowList.add(map("invokeType", 10001, "foreshowId", forecast.foreshowId,
                            "isHost", forecast.hostId.equals(userId) ? 1 : 0, "title", forecast.title,
                            "liveStatus", live == null ? 0 : 1, "liveThumb", image(forecast.hostId),
                            "url", url("live/forecast?foreshowId=" + forecast.foreshowId),
                            "beginTime", forecast.beginTime,
                            "isOpenRemind", forecast.reminders.contains(userId) ? 1 : 0));
                }
            }
        }
        return map("liveList", liveList, "foreshowList", foreshowList, "hasMore", rows.size() > LIST_PAGE_SIZE);
    }

    /**
     * A viewer (anyone signed in but the host) entering the room is counted and listed; the count
     * answered leaves the viewer out (the room counts its own user in itself).
     */
    private Object room(Map<String, String> p) {
        Live live = find(p.get("liveId"));
        String userId = p.get("userId");
        if (live.live && signedIn(userId) && !userId.equals(live.hostId) && !live.viewers.contains(userId)) {
            live.viewers.add(userId);
            live.watchCount++;
        }
        int others = live.watchCount - (live.viewers.contains(userId) ? 1 : 0);
        return map("record", map("liveStatus", live.live ? 1 : live.replay ? 0 : 2, "watchCount", others,
                "timeSpan", seconds(live), "title", live.title, "shortUrl", url("live/share?liveId=" + live.liveId)),
                "host", anchor(live.hostId));
    }

    private Object viewers(Map<String, String> p) {
        Live live = find(p.get("liveId"));
        int from = live.viewers.indexOf(p.get("lastUserId")) + 1;
        int to = Math.min(live.viewers.size(), from + Integer.parseInt(p.get("pageSize")));
        List<Object> users = new ArrayList<Object>();
        for (String id : live.viewers.subList(from, to)) {
            users.add(map("userId", id, "nickname", nickname(id), "userImage", image(id)));
        }
        return map("user", users, "hasMore", to < live.viewers.size());
    }

    /** Relation type 0: the user's fans; 1: the users they follow. */
    private Object fans(Map<String, String> p) {
        String userId = p.get("userId");
        boolean fans = "0".equals(p.get("relationType"));
        List<String> users = new ArrayList<String>();
        for (String follow : follows) {
            String[] pair = follow.split(">");
            if (pair[fans ? 1 : 0].equals(userId)) {
                users.add(pair[fans ? 0 : 1]);
            }
        }
        Collections.reverse(users);
        int from = users.indexOf(p.get("lastId")) + 1;
        int to = Math.min(users.size(), from + LIST_PAGE_SIZE);
        List<Object> rows = new ArrayList<Object>();
        for (String id : users.subList(from, to)) {
            rows.add(anchor(id));
        }
        return map("userList", rows, "hasMore", to < users.size());
    }

    private Map<String, Object> userInfo(String userId, String targetId) {
        int fans = 0, following = 0;
        for (String follow : follows) {
            fans += follow.endsWith(">" + targetId) ? 1 : 0;
            following += follow.startsWith(targetId + ">") ? 1 : 0;
        }
        return map("isFollow", isFollow(userId, targetId), "followCount", following, "fansCount", fans);
    }

    private int isFollow(String userId, String targetId) {
        return !follows.contains(userId + ">" + targetId) ? 0 : follows.contains(targetId + ">" + userId) ? 2 : 1;
    }

    private Object follow(Map<String, String> p) {
        String userId = p.get("userId"), targetId = p.get("targetUserId");
        check(signedIn(userId) && signedIn(targetId) && !userId.equals(targetId), "cannot follow");
        if ("add".equals(p.get("action"))) {
            follows.add(userId + ">" + targetId);
        } else {
            check("del".equals(p.get("action")), "unknown action");
            follows.remove(userId + ">" + targetId);
        }
        return map();
    }

    /** 1: fine; 605: the room is another one now (channelId); 101: the live is closed. */
    private Object heartbeat(Map<String, String> p) {
        Live live = host(p);
        if (!live.live) {
            return map("status", 101);
        }
        return map("status", String.valueOf(live.roomId).equals(p.get("roomNum")) ? 1 : 605,
                "channelId", String.valueOf(live.roomId));
    }

    private Object end(Map<String, String> p) {
        Live live = host(p);
        check(live.live, "live already ended");
        live.live = false;
        live.replay = true;
        live.endTime = System.currentTimeMillis();
        return map();
    }

    private Object endStatus(Map<String, String> p) {
        Live live = find(p.get("liveId"));
        return map("isFollow", isFollow(p.get("userId"), live.hostId), "isHaveBack", !live.live && live.replay ? 1 : 0,
                "watchCount", live.watchCount);
    }

    /** By live id, or by foreshow id when the live id is empty or "0"; 1 playable, 2 deleted. */
    private Object replayStatus(Map<String, String> p) {
        String liveId = p.get("liveId");
        Live live = liveId == null || liveId.isEmpty() || "0".equals(liveId)
                ? byForeshowId(Integer.parseInt(p.get("foreshowId"))) : lives.get(liveId);
        check(live != null && !live.live, "no such replay");
        List<Object> segments = new ArrayList<Object>();
        for (int i = 1; live.replay && i <= 2; i++) {
            segments.add(map("url", url("media/" + live.liveId + "-" + i + ".mp4")));
        }
        return map("liveStatus", live.replay ? 1 : 2, "liveRecordUrl", segments, "timeSpan", seconds(live),
                "shortUrl", url("live/share?liveId=" + live.liveId), "watchCount", live.watchCount);
    }

    private Object deleteReplay(Map<String, String> p) {
        Live live = find(p.get("liveId"));
        check(live.hostId.equals(p.get("userId")) && !live.live && live.replay, "cannot delete");
        live.replay = false;
        return map();
    }

    private Object remind(Map<String, String> p) {
        Forecast forecast = forecasts.get(Integer.valueOf(p.get("foreshowId")));
        String userId = p.get("userId");
        check(forecast != null && signedIn(userId), "cannot remind");
        if ("open".equals(p.get("action"))) {
            forecast.reminders.add(userId);
        } else {
            forecast.reminders.remove(userId);
        }
        return map();
    }

    /** The signed-in host goes live: for a forecast of theirs, its live (made at its first start); else a new live with the title. */
    private Object start(Map<String, String> p) {
        String hostId = p.get("hostId"), foreshowId = p.get("foreshowId"), title = p.get("title");
        boolean fromForecast = foreshowId != null && !foreshowId.isEmpty();
        Forecast forecast = fromForecast ? forecasts.get(Integer.valueOf(foreshowId)) : null;
        check(signedIn(hostId) && (fromForecast ? forecast != null && forecast.hostId.equals(hostId)
                : title != null && !title.trim().isEmpty()), "cannot go live");
        Live live = fromForecast ? byForeshowId(forecast.foreshowId) : null;
        if (live == null) {
            live = new Live();
            live.liveId = "L" + (lives.size() + 1);
            live.hostId = hostId;
            live.title = fromForecast ? forecast.title : title.trim();
            live.roomId = 5001 + lives.size();
            live.foreshowId = fromForecast ? forecast.foreshowId : 601 + lives.size();
            live.beginTime = System.currentTimeMillis();
            lives.put(live.liveId, live);
        }
        check(live.live, "live already ended");
        return map("live", row(live, false));
    }

    /** A forecast's live while it is on; none before it starts or after it ends. */
    private Object forecastLive(Map<String, String> p) {
        Live live = byForeshowId(Integer.parseInt(p.get("foreshowId")));
        return live == null || !live.live ? map() : map("live", row(live, false));
    }

    /** A live as the list's rows give it: a live now, or its replay. */
    private Map<String, Object> row(Live live, boolean replay) {
        Map<String, Object> row = map("title", live.title, "shortUrl", url("live/share?liveId=" + live.liveId),
                "anchorInfo", anchor(live.hostId), "sortInfo", map("sortNum", live.beginTime));
        if (replay) {
            row.putAll(map("invokeType", 10002, "foreshowId", String.valueOf(live.foreshowId),
                    "watchCount", live.watchCount, "liveThumb", image(live.hostId)));
        } else {
            row.putAll(map("invokeType", 10000, "liveId", live.liveId,
                    "liveRoom", map("roomId", live.roomId, "watchCount", live.watchCount)));
        }
        return row;
    }

    /**
     * One gift from the signed-in viewer (by token) to the host of a live now: its price is taken from
     * the viewer's coins (the account balance) and added to the host's charm.
     */
    private Object gift(Map<String, String> p) {
        Live live = find(p.get("liveId"));
        AppEndpoints.Account sender = app.byToken(p.get("token"));
        int price = Integer.parseInt(p.get("price"));
        check(live.live && sender != null && !live.hostId.equals(String.valueOf(sender.userId)) && price > 0,
                "cannot send the gift");
        check(sender.balance.compareTo(BigDecimal.valueOf(price)) >= 0, "not enough coins");
        sender.balance = sender.balance.subtract(BigDecimal.valueOf(price));
        charms.merge(live.hostId, price, Integer::sum);
        return map("sybCount", sender.balance.floatValue(), "charmCount", charms.get(live.hostId));
    }

    private Live find(String liveId) {
        Live live = lives.get(liveId);
        check(live != null, "no such live");
        return live;
    }

    private Live host(Map<String, String> p) {
        Live live = find(p.get("liveId"));
        check(live.hostId.equals(p.get("hostId")), "not the host");
        return live;
    }

    private Live byForeshowId(int foreshowId) {
        for (Live live : lives.values()) {
            if (live.foreshowId == foreshowId) {
                return live;
            }
        }
        return null;
    }

    private Map<String, Object> anchor(String userId) {
        Map<String, Object> info = userInfo(null, userId);
        info.remove("isFollow");
        info.put("charmCount", charms.getOrDefault(userId, 0));
        info.putAll(map("userId", userId, "nickname", nickname(userId), "userImage", image(userId)));
        return info;
    }

    private String nickname(String userId) {
        AppEndpoints.Account account = app.byId(userId);
        return account == null ? "User " + userId : account.name;
    }

    static String image(String userId) {
        return url("img/" + userId + ".png");
    }

    private static long seconds(Live live) {
        return ((live.live ? System.currentTimeMillis() : live.endTime) - live.beginTime) / 1000;
    }

    private static boolean signedIn(String userId) {
        return userId != null && !userId.isEmpty() && !"0".equals(userId);
    }

    /** An address on this server (media, images and pages are not served). */
    private static String url(String path) {
        return System.getProperty("souyue.server", "/") + path;
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static final class SortInfo {
        long sortNum;
    }
}
