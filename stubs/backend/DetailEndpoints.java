/*
 * Part of the backend stand-in (see BackendServer): the post detail page's endpoints (posts of
 * circles, their comments, favourites, mute/block, reports, sharing and joining). Users are the
 * accounts (AppEndpoints) known by the token their sign-in handed out; any other token is nobody,
 * refused wherever a user is needed. Posts and comments are written by these accounts.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DetailEndpoints {

    private static final int PAGE_SIZE = 10;

    static final class Channel {
        final String title;
        final String md5;
        final String url;

        Channel(String title, String md5, String url) {
            this.title = title;
            this.md5 = md5;
            this.url = url;
        }
    }

    static final class Post {
        final long id;
        final long circleId;
        final String circleName;
        final String title;
        final String text;
        final String authorId;
        final int channelMode;
        final List<Channel> channels;
        final List<Comment> comments = new ArrayList<Comment>();

        Post(long id, long circleId, String circleName, String title, String text, String authorId,
             int channelMode, List<Channel> channels) {
            this.id = id;
            this.circleId = circleId;
            this.circleName = circleName;
            this.title = title;
            this.text = text;
            this.authorId = authorId;
            this.channelMode = channelMode;
            this.channels = channels;
        }
    }

    static final class Comment {
        final long id;
        final String userName;
        final String content;
        final transient String authorId;

        Comment(long id, AppEndpoints.Account author, String content) {
            this.id = id;
            this.userName = author.name;
            this.content = content;
            this.authorId = String.valueOf(author.userId);
        }
    }

    private final Map<Long, Post> posts = new HashMap<Long, Post>();
    private final Map<String, Set<Long>> favorites = new HashMap<String, Set<Long>>();
    private final Map<Long, Set<String>> muted = new HashMap<Long, Set<String>>();
    private final Map<String, Set<String>> blocked = new HashMap<String, Set<String>>();
    private final Map<Long, Set<String>> members = new HashMap<Long, Set<String>>();
    private final Map<Long, List<String>> shared = new HashMap<Long, List<String>>();
    private static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final AppEndpoints app;
    private long nextCommentId = 1;

    /** Tao writes the welcome (Demo, Lin and Yun answer it), Lin the notes (Demo answers), Yun the old news. */
    private DetailEndpoints(AppEndpoints app) {
        this.app = app;
        String[] readers = {"10001", "10002", "10004"};
        Post welcome = new Post(1001, 101, "Readers", "Welcome to the circle", "Say hello below.", "10003", 0,
                Arrays.asList(new Channel("Post", "", ""), new Channel("Books", "c-books", ""),
                        new Channel("Travel", "c-travel", "")));
        welcome.comments.add(new Comment(nextCommentId++, app.byId("10003"), "Glad you are here"));
        for (int i = 1; i <= 12; i++) {
            welcome.comments.add(new Comment(nextCommentId++, app.byId(readers[(i - 1) % 3]), "Hello number " + i));
        }
        Post notes = new Post(1002, 101, "Readers", "Reading notes", "One note so far.", "10002", 1,
                Arrays.asList(new Channel("Post", "", ""), new Channel("Notes", "c-notes", "circle/post/page?postId=1001")));
        notes.comments.add(new Comment(nextCommentId++, app.byId("10001"), "First!"));
        Post old = new Post(1003, 101, "Readers", "Old news", "Nothing new here.", "10004", 0,
                Arrays.asList(new Channel("Post", "", "")));
        posts.put(old.id, old);
        posts.put(welcome.id, welcome);
        posts.put(notes.id, notes);
    }

    static void register(BackendServer server, AppEndpoints app) {
        new DetailEndpoints(app).on(server);
    }

    private void on(BackendServer server) {
        server.on("circle/post/detail", p -> {
            Post post = post(p);
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("title", post.title);
            body.put("channelMode", post.channelMode);
            body.put("sourceId", String.valueOf(post.circleId));
            body.put("sourceName", post.circleName);
            List<Channel> channels = new ArrayList<Channel>();
            for (Channel channel : post.channels) {
                channels.add(new Channel(channel.title, channel.md5,
                        channel.url.isEmpty() ? "" : System.getProperty("souyue.server", "") + channel.url));
            }
            body.put("channels", channels);
            return ok(body);
        });
        server.on("circle/post/page", p -> {
            Post post = post(p);
            return "<html><head><script>function changeFontSize(size){document.body.style.fontSize=size+'px';}"
                    + "function handlerStatusEvent(status){document.title=status.appname;}</script></head>"
                    + "<body><h1>" + post.title + "</h1><p>" + post.text + "</p></body></html>";
        });
        server.on("circle/comment/list", p -> {
            Post post = post(p);
            AppEndpoints.Account reader = app.byToken(p.get("token"));
            Set<String> hidden = set(blocked, reader == null ? "" : String.valueOf(reader.userId));
            List<Comment> visible = new ArrayList<Comment>();
            for (Comment comment : post.comments) {
                if (!hidden.contains(comment.authorId)) {
                    visible.add(comment);
                }
            }
            int from = Math.min(visible.size(), Integer.parseInt(p.get("page")) * PAGE_SIZE);
            int to = Math.min(visible.size(), from + PAGE_SIZE);
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("comments", visible.subList(from, to));
            body.put("hasMore", to < visible.size());
            return ok(body);
        });
        server.on("circle/comment/count", p -> ok(Collections.singletonMap("count", post(p).comments.size())));
        server.on("circle/comment/delete", p -> {
            Post post = post(p);
            String userId = user(p);
            long id = Long.parseLong(p.get("commentId"));
            for (Comment comment : post.comments) {
                if (comment.id == id) {
                    if (!userId.equals(comment.authorId) && !userId.equals(post.authorId)) {
                        throw new IllegalStateException("only the comment's or the post's author may delete it");
                    }
                    post.comments.remove(comment);
                    return ok(Collections.singletonMap("count", post.comments.size()));
                }
            }
            throw new IllegalArgumentException("no such comment");
        });
        server.on("circle/favorite/list", p -> ok(Collections.singletonMap("count", set(favorites, user(p)).size())));
        server.on("circle/favorite/add", p -> favorite(p, true));
        server.on("circle/favorite/remove", p -> favorite(p, false));
        server.on("circle/post/operate", p -> {
            Post post = post(p);
            if (!"2".equals(p.get("op"))) {
                throw new IllegalArgumentException("unknown operation " + p.get("op"));
            }
            if (!user(p).equals(post.authorId)) {
                throw new IllegalStateException("only the author may delete the post");
            }
            posts.remove(post.id);
            return ok(Collections.singletonMap("deleted", post.id));
        });
        server.on("circle/user/mute", p -> {
            Post post = author(p);
            return ok(Collections.singletonMap("muted", set(muted, post.circleId).add(post.authorId)));
        });
        server.on("circle/user/unmute", p -> {
            Post post = author(p);
            if (!set(muted, post.circleId).remove(post.authorId)) {
                throw new IllegalStateException("the author is not muted");
            }
            return ok(Collections.singletonMap("muted", false));
        });
        server.on("circle/user/block", p -> {
            Post post = author(p);
            return ok(Collections.singletonMap("blocked", set(blocked, user(p)).add(post.authorId)));
        });
        server.on("circle/post/report", p -> {
            Post post = post(p);
            String type = p.get("type");
            if (!Arrays.asList("1", "2", "3", "1000").contains(type)) {
                throw new IllegalArgumentException("unknown report type " + type);
            }
            reports.add(post.id + ":" + type + ":" + user(p));
            return ok(Collections.singletonMap("type", Integer.parseInt(type)));
        });
        server.on("circle/share", p -> {
            user(p);
            List<String> list = shared.get(Long.parseLong(p.get("circleId")));
            if (list == null) {
                shared.put(Long.parseLong(p.get("circleId")), list = new ArrayList<String>());
            }
            list.add(p.get("title") + " " + p.get("url"));
            return ok(Collections.singletonMap("shared", list.size()));
        });
        server.on("circle/join", p -> {
            Set<String> circle = set(members, Long.parseLong(p.get("circleId")));
            circle.add(user(p));
            return ok(Collections.singletonMap("members", circle.size()));
        });
    }

    /** Reports received so far, as "postId:type:userId". */
    public static List<String> reports() {
        return reports;
    }

    private Object favorite(Map<String, String> p, boolean add) {
        Set<Long> mine = set(favorites, user(p));
        long id = post(p).id;
        if (add ? !mine.add(id) : !mine.remove(id)) {
            throw new IllegalStateException(add ? "already a favourite" : "not a favourite");
        }
        return ok(Collections.singletonMap("count", mine.size()));
    }

    private Post post(Map<String, String> p) {
        Post post = posts.get(Long.parseLong(p.get("postId")));
        if (post == null) {
            throw new IllegalArgumentException("no such post");
        }
        return post;
    }

    /** The post whose author a signed-in user acts on; nobody acts on himself. */
    private Post author(Map<String, String> p) {
        Post post = post(p);
        if (user(p).equals(post.authorId)) {
            throw new IllegalStateException("not on yourself");
        }
        return post;
    }

    /** The signed-in caller's user id. */
    private String user(Map<String, String> p) {
        AppEndpoints.Account account = app.byToken(p.get("token"));
        if (account == null) {
            throw new IllegalStateException("sign in first");
        }
        return String.valueOf(account.userId);
    }

    private static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
        Set<V> set = map.get(key);
        if (set == null) {
            map.put(key, set = new HashSet<V>());
        }
        return set;
    }

    private static Object ok(Object body) {
        return Collections.singletonMap("body", body);
    }
}
