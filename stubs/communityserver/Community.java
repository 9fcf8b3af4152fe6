/*
 * Stand-in for the community server, which can't be had: its in-memory state (users, feeds,
 * topics, comments, likes, follows, spam reports, uploaded images) and its v1 calls, each answer
 * computed from what clients sent. The topics it starts with, the sensitive words and the named
 * places come from data.txt next to this file.
 */
package communityserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import communityserver.CommunityServer.Call;

final class Community {

    /** The rule of CommonUtils.isUserNameValid: 2 to 20 word characters. */
    private static final Pattern NAME = Pattern.compile("\\w{2,20}", Pattern.UNICODE_CHARACTER_CLASS);
    private static final int DELETED = 3;
    private static final Set<String> GLOBAL_PARAMS = new HashSet<String>(Arrays.asList("uid", "ak",
            "en", "de", "sdkv", "os", "dt", "imei", "md5imei", "mac", "start", "count"));
    /** The calls that act on the feed of the feed_id param. */
    private static final Set<String> FEED_ROUTES = new HashSet<String>(Arrays.asList("POST v1/feed/forward",
            "DELETE v1/feed", "POST v1/spammer/feed", "POST v1/feed/like", "DELETE v1/feed/like",
            "POST v1/feed/comment"));

    static final class User {
        String id, name, gender, icon, source, sourceUid, custom, token;
        final Set<String> following = new LinkedHashSet<String>();
    }

    static final class Topic {
        String id, name, desc, created;
        final Set<String> fans = new LinkedHashSet<String>();
    }

    static final class Feed {
        String id, creator, content, custom, place, created, origin;
        int type, status;
        Double lat, lng;
        final List<String> images = new ArrayList<String>(), topics = new ArrayList<String>(),
                related = new ArrayList<String>();
        final Map<String, String> likes = new LinkedHashMap<String, String>(); // user id -> like id
        final List<Comment> comments = new ArrayList<Comment>();
        final Set<String> reporters = new HashSet<String>();
    }

    static final class Comment {
        String id, feedId, creator, content, replyUid, created;
        final Set<String> reporters = new HashSet<String>();
    }

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
    private final Map<String, Feed> feeds = new LinkedHashMap<String, Feed>();
    private final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final List<String> sensitiveWords = new ArrayList<String>();
    /** name, address, latitude, longitude */
    private final List<String[]> places = new ArrayList<String[]>();
    private int lastId;
    /** The base URL and the caller of the call being handled. */
    private String base;
    private User me;

    Community() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                Community.class.getResourceAsStream("data.txt"), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            String[] f = line.split("\\|");
            if (f[0].equals("topic")) {
                Topic t = new Topic();
                t.id = newId("t");
                t.name = f[1];
                t.desc = f[2];
                t.created = now();
                topics.put(t.id, t);
            } else if (f[0].equals("sensitive")) {
                sensitiveWords.add(f[1].toLowerCase(Locale.ROOT));
            } else if (f[0].equals("place")) {
                places.add(Arrays.copyOfRange(f, 1, 5));
            }
        }
        in.close();
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Answers one call; null for a call it does not know. */
    synchronized JSONObject handle(Call c) {
        base = c.base;
        me = users.values().stream().filter(u -> u.token.equals(c.token)).findFirst().orElse(null);
        if (c.method.equals("POST") && c.path.equals("v1/user")) {
            return login(c);
        }
        if (c.method.equals("GET")) {
            return read(c);
        }
        if (me == null) {
            return error(50003, "invalid token: log in first");
        }
        return write(c, c.method + " " + c.path);
    }

    private JSONObject login(Call c) {
        String source = String.valueOf(c.param("source"));
        String sourceUid = String.valueOf(c.param("source_uid"));
        User user = users.values().stream().filter(u -> u.source.equals(source) && u.sourceUid.equals(sourceUid))
                .findFirst().orElse(null);
        boolean registered = user != null;
        if (!registered) {
            JSONObject error = nameError(c.param("name"), null);
            if (error != null) {
                return error;
            }
            user = new User();
            user.id = newId("u");
            user.name = c.param("name");
            user.gender = gender(c.param("gender"));
            user.icon = orEmpty(c.param("icon_url"));
            user.source = source;
            user.sourceUid = sourceUid;
            user.custom = orEmpty(c.param("custom"));
            user.token = UUID.randomUUID().toString().replace("-", "");
            users.put(user.id, user);
        }
        me = user;
        return put(userJson(user), "token", user.token, "registered", registered ? 1 : 0);
    }

    private JSONObject nameError(String name, User self) {
        if (name == null || !NAME.matcher(name).matches()) {
            return error(10010, "a user name has 2 to 20 letters, digits or underscores");
        }
        for (String word : sensitiveWords) {
            if (name.toLowerCase(Locale.ROOT).contains(word)) {
                return error(10012, "the user name holds a sensitive word: " + word);
            }
        }
        for (User u : users.values()) {
            if (u != self && u.name.equals(name)) {
                return error(10013, "the user name is taken");
            }
        }
        return null;
    }

    private JSONObject read(final Call c) {
        final String fuid = c.param("fuid") != null ? c.param("fuid") : me != null ? me.id : null;
        final String topicId = c.param("topic_id");
        switch (c.path) {
        case "v1/user/feeds":
            if (!"friends".equals(c.param("source"))) {
                return feedPage(c, f -> true, null);
            }
            return me == null ? error(50003, "invalid token: log in first")
                    : feedPage(c, f -> me.following.contains(f.creator), null);
        case "v1/feed":
            Feed feed = feeds.get(c.param("feed_id"));
            return feed == null ? error(20005, "no such feed") : feedJson(feed);
        case "v1/user/timeline":
            return feedPage(c, f -> f.creator.equals(fuid), null);
        case "v1/topic/feeds":
            return feedPage(c, f -> f.topics.contains(topicId), null);
        case "v1/feed/search":
            return feedPage(c, f -> matches(c, f.content), null);
        case "v1/user/recommended_feed":
            return feedPage(c, f -> true, Comparator.comparingInt((Feed f) -> -f.likes.size())
                    .thenComparingInt(f -> -f.comments.size()));
        case "v1/topics":
            return topicPage(c, t -> true, null);
        case "v1/user/topics":
            return topicPage(c, t -> t.fans.contains(fuid), null);
        case "v1/topic/search":
            return topicPage(c, t -> matches(c, t.name, t.desc), null);
        case "v1/user/recommended_topic":
            return topicPage(c, t -> true, Comparator.comparingInt((Topic t) -> -feedCount(t))
                    .thenComparingInt(t -> -t.fans.size()));
        case "v1/user/followings":
            return users.containsKey(fuid) ? userPage(c, u -> users.get(fuid).following.contains(u.id), null)
                    : error(10002, "no such user");
        case "v1/user/fans":
            return userPage(c, u -> u.following.contains(fuid), null);
        case "v1/user/search":
            return userPage(c, u -> matches(c, u.name), null);
        case "v1/user/recommended_user":
            return userPage(c, u -> u != me, Comparator.comparingInt((User u) -> -fans(u)));
        case "v1/topic/recommended_user":
            return userPage(c, u -> postsIn(u, topicId) > 0, Comparator.comparingInt((User u) -> -postsIn(u, topicId)));
        case "v1/user/profile":
            User user = users.get(c.param("fuid") != null ? c.param("fuid") : c.param("uid") != null ? c.param("uid") : fuid);
            return user == null ? error(10002, "no such user") : put(userJson(user), "feed_count",
                    postsIn(user, null), "following_count", user.following.size(), "fans_count", fans(user));
        case "v1/feed/location":
            return location(Double.parseDouble(c.param("lat")), Double.parseDouble(c.param("lng")));
        default:
            return null;
        }
    }

    private JSONObject write(Call c, String route) {
        Feed feed = feeds.get(c.param("feed_id"));
        if (feed != null && feed.status == DELETED) {
            feed = null;
        }
        if (FEED_ROUTES.contains(route) && feed == null) {
            return error(20005, "no such feed, or it was deleted");
        }
        Topic topic = topics.get(c.param("topic_id"));
        if (route.endsWith("v1/topic/focus") && topic == null) {
            return error(30002, "no such topic");
        }
        User user = users.get(c.param("fuid"));
        if (route.endsWith("v1/user/follow") && user == null) {
            return error(10002, "no such user");
        }
        Comment comment = comments.get(c.param("comment_id") != null ? c.param("comment_id") : c.param("cid"));
        if ((route.endsWith("comment") && !route.equals("POST v1/feed/comment")) && comment == null) {
            return error(20005, "no such comment");
        }
        switch (route) {
        case "POST v1/feed":
        case "POST v1/feed/forward":
            return feedJson(newFeed(c, route.endsWith("forward") ? feed : null));
        case "DELETE v1/feed":
            feed.status = DELETED;
            return json();
        case "POST v1/spammer/feed":
            return feed.reporters.add(me.id) ? json() : error(40002, "you reported this feed already");
        case "POST v1/feed/like":
            if (feed.likes.containsKey(me.id)) {
                return error(20003, "you like this feed already");
            }
            feed.likes.put(me.id, newId("l"));
            return json("id", feed.likes.get(me.id));
        case "DELETE v1/feed/like":
            String likeId = feed.likes.remove(me.id);
            return likeId == null ? json() : json("id", likeId);
        case "POST v1/feed/comment":
            comment = new Comment();
            comment.id = newId("c");
            comment.feedId = feed.id;
            comment.creator = me.id;
            comment.content = orEmpty(c.param("content"));
            comment.replyUid = c.param("reply_uid");
            comment.created = now();
            comments.put(comment.id, comment);
            feed.comments.add(0, comment);
            return commentJson(comment);
        case "DELETE v1/feed/comment":
            comments.remove(comment.id);
            feeds.get(comment.feedId).comments.remove(comment);
            return json("id", comment.id);
        case "POST v1/spammer/comment":
            return comment.reporters.add(me.id) ? json() : error(40002, "you reported this comment already");
        case "POST v1/topic/focus":
            return topic.fans.add(me.id) ? json() : error(30001, "you follow this topic already");
        case "DELETE v1/topic/focus":
            return topic.fans.remove(me.id) ? json() : error(30005, "you do not follow this topic");
        case "POST v1/user/follow":
            return me.following.add(user.id) ? json() : error(10007, "you follow this user already");
        case "DELETE v1/user/follow":
            return me.following.remove(user.id) ? json() : error(110000, "you do not follow this user");
        case "PUT v1/user/profile":
            String name = c.param("name");
            JSONObject error = name == null ? null : nameError(name, me);
            if (error != null) {
                return error;
            }
            me.name = name != null ? name : me.name;
            me.gender = c.param("gender") != null ? gender(c.param("gender")) : me.gender;
            return userJson(me);
        case "PUT v1/user/icon":
            me.icon = storeFile(c.files.get(0));
            return json("240", url(me.icon), "640", url(me.icon));
        default:
            return null;
        }
    }

    /** A new feed from the call's params; a forward when origin is given. */
    private Feed newFeed(Call c, Feed origin) {
        Feed f = new Feed();
        f.id = newId("f");
        f.creator = me.id;
        f.content = orEmpty(c.param("content"));
        f.type = c.intParam("type", 0);
        f.custom = orEmpty(c.param("custom"));
        f.place = c.param("location") == null || c.param("location").isEmpty() ? null : c.param("location");
        if (c.param("lat") != null && c.param("lng") != null) {
            f.lat = Double.valueOf(c.param("lat"));
            f.lng = Double.valueOf(c.param("lng"));
        }
        for (byte[] data : c.files) {
            f.images.add(storeFile(data));
        }
        for (String id : c.all("topic_ids")) {
            if (topics.containsKey(id)) {
                f.topics.add(id);
            }
        }
        for (String id : c.all("related_uids")) {
            if (users.containsKey(id)) {
                f.related.add(id);
            }
        }
        f.origin = origin == null ? null : origin.id;
        f.created = now();
        feeds.put(f.id, f);
        return f;
    }

    private JSONObject location(double lat, double lng) {
        List<String[]> near = new ArrayList<String[]>(places);
        near.sort(Comparator.comparingDouble(p -> distance(lat, lng, p)));
        JSONArray pois = new JSONArray();
        for (String[] p : near.subList(0, Math.min(10, near.size()))) {
            pois.put(json("name", p[0], "addr", p[1], "distance", String.valueOf(Math.round(distance(lat, lng, p))),
                    "point", json("x", Double.valueOf(p[3]), "y", Double.valueOf(p[2]))));
        }
        return json("location", json("name", near.get(0)[1], "addr", "near " + near.get(0)[0], "distance", "0",
                "point", json("lng", lng, "lat", lat)), "pois", pois);
    }

    /** Meters between two points on the earth's surface. */
    private static double distance(double lat1, double lng1, String[] place) {
        double lat2 = Double.parseDouble(place[2]), lng2 = Double.parseDouble(place[3]);
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- lists

    private JSONObject feedPage(Call c, Predicate<Feed> which, Comparator<Feed> order) {
        List<Feed> newestFirst = new ArrayList<Feed>(feeds.values());
        Collections.reverse(newestFirst);
        return page(c, newestFirst, f -> f.status != DELETED && which.test(f), order, this::feedJson);
    }

    private JSONObject topicPage(Call c, Predicate<Topic> which, Comparator<Topic> order) {
        return page(c, topics.values(), which, order, this::topicJson);
    }

    private JSONObject userPage(Call c, Predicate<User> which, Comparator<User> order) {
        return page(c, users.values(), which, order, this::userJson);
    }

    /** One page of `count` items from `start`, with the absolute URL of the next page or null. */
    private <T> JSONObject page(Call c, Collection<T> items, Predicate<T> which, Comparator<T> order,
            Function<T, JSONObject> toJson) {
        List<T> all = items.stream().filter(which).sorted(order != null ? order : (a, b) -> 0)
                .collect(Collectors.toList());
        int count = Math.max(1, c.intParam("count", 20));
        int start = Math.max(0, c.intParam("start", 0));
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(all.size(), start + count); i++) {
            page.put(toJson.apply(all.get(i)));
        }
        String next = null;
        if (start + count < all.size()) {
            StringBuilder url = new StringBuilder(base + c.path + "?");
            for (Map.Entry<String, List<String>> e : c.params.entrySet()) {
                for (String value : GLOBAL_PARAMS.contains(e.getKey()) ? new ArrayList<String>() : e.getValue()) {
                    url.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                            .append(URLEncoder.encode(value, StandardCharsets.UTF_8)).append('&');
                }
            }
            next = url + "start=" + (start + count) + "&count=" + count;
        }
        return json("items", page, "navigator", next);
    }

    /** True when the text holds any of the words of the keywords param. */
    private static boolean matches(Call c, String... texts) {
        String keywords = c.param("keywords") == null ? "" : c.param("keywords").trim().toLowerCase(Locale.ROOT);
        for (String word : keywords.split("\\s+")) {
            for (String text : texts) {
                if (!word.isEmpty() && text.toLowerCase(Locale.ROOT).contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- counts

    private int fans(User user) {
        return (int) users.values().stream().filter(u -> u.following.contains(user.id)).count();
    }

    /** The user's feeds in a topic, or in all when topicId is null. */
    private int postsIn(User user, String topicId) {
        return (int) feeds.values().stream().filter(f -> f.status != DELETED && f.creator.equals(user.id)
                && (topicId == null || f.topics.contains(topicId))).count();
    }

    private int feedCount(Topic topic) {
        return (int) feeds.values().stream().filter(f -> f.status != DELETED && f.topics.contains(topic.id)).count();
    }

    // ---------------------------------------------------------------- JSON

    private JSONObject userJson(User u) {
        boolean followed = me != null && me.following.contains(u.id);
        return json("id", u.id, "name", u.name, "gender", u.gender, "icon_url", url(u.icon), "custom", u.custom,
                "source", u.source, "source_uid", u.sourceUid, "has_followed", followed, "is_focused", followed,
                "fan_count", fans(u), "post_count", postsIn(u, null));
    }

    private JSONObject topicJson(Topic t) {
        return json("id", t.id, "name", t.name, "description", t.desc, "create_time", t.created,
                "is_focused", me != null && t.fans.contains(me.id), "feed_count", feedCount(t), "fan_count",
                t.fans.size());
    }

    private JSONObject commentJson(Comment m) {
        User replied = m.replyUid == null ? null : users.get(m.replyUid);
        return json("id", m.id, "content", m.content, "create_time", m.created, "feed_id", m.feedId,
                "creator", userJson(users.get(m.creator)), "reply_user", replied == null ? null : userJson(replied));
    }

    private JSONObject feedJson(Feed f) {
        JSONArray images = new JSONArray();
        for (String file : f.images) {
            images.put(json("360", url(file), "750", url(file), "origin", url(file)));
        }
        JSONArray topicList = new JSONArray();
        for (String id : f.topics) {
            topicList.put(topicJson(topics.get(id)));
        }
        JSONArray related = new JSONArray();
        for (String id : f.related) {
            related.put(userJson(users.get(id)));
        }
        JSONArray commentList = new JSONArray();
        for (Comment m : f.comments) {
            commentList.put(commentJson(m));
        }
        JSONArray likes = new JSONArray();
        for (Map.Entry<String, String> like : f.likes.entrySet()) {
            likes.put(json("id", like.getValue(), "creator", userJson(users.get(like.getKey()))));
        }
        JSONObject feed = json("id", f.id, "content", f.content, "status", f.status, "create_time", f.created,
                "type", f.type, "custom", f.custom, "creator", userJson(users.get(f.creator)), "image_urls", images,
                "topics", topicList, "related_user", related, "comments", json("count", commentList.length(),
                        "navigator", null, "items", commentList), "likes", json("count", likes.length(), "items", likes));
        if (f.place != null) {
            put(feed, "location", f.lat == null ? json("name", f.place)
                    : json("geo_point", new JSONArray(Arrays.asList(f.lng, f.lat)), "name", f.place));
        }
        return f.origin == null ? feed : put(feed, "origin_feed", feedJson(feeds.get(f.origin)));
    }

    private static JSONObject json(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }

    private static JSONObject put(JSONObject o, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                o.put((String) keysAndValues[i], value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONObject error(int code, String message) {
        return json("err_code", code, "err_msg", message);
    }

    // ---------------------------------------------------------------- small helpers

    private String newId(String kind) {
        return kind + (++lastId);
    }

    private String storeFile(byte[] data) {
        String name = "files/" + newId("i");
        files.put(name.substring("files/".length()), data);
        return name;
    }

    /** Stored files are served by this server, at its own host and port. */
    private String url(String icon) {
        return icon.startsWith("files/") ? base + icon : icon;
    }

    private static String gender(String gender) {
        return "0".equals(gender) || "female".equals(gender) ? "female" : "male";
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
