// Stand-in server for tests and the start command: the api.example endpoints, answered from data.json and in-memory user state.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** Catalogue plus per-user state; every answer is built from these on each request. */
class Catalog {
    /**
     * The success code put in every envelope built by ok(). multiConcern compares a toggle
     * answer's code against it to tell success from failure.
     */
    static final int OK = 10000;
    private static final Gson GSON = new Gson();

    /**
     * The parsed data.json root. index() reads its arrays once in the constructor, and handle()
     * returns some sections (hotwords, qq, update, switchState) as stored. publishUpdate edits
     * "update" in place, so later appUpdateConfig answers carry the change.
     */
    final JsonObject data;
    /**
     * Catalogue entries by id; sources are keyed by sourceEnum. LinkedHashMap keeps data.json
     * order, which is the order of every listing that is not sorted afterwards and the tie order
     * of the stable sorts used on them.
     */
    private final Map<String, JsonObject> sources = new LinkedHashMap<>(), games = new LinkedHashMap<>(),
            anchors = new LinkedHashMap<>(), videos = new LinkedHashMap<>(), movies = new LinkedHashMap<>(),
            films = new LinkedHashMap<>(), albums = new LinkedHashMap<>();

    // per-user state, keyed by user id (see who())
    private final Map<String, Set<String>> follows = new HashMap<>(), albumFavs = new HashMap<>(),
            reminders = new HashMap<>(), likes = new HashMap<>();
    /**
     * Replaced as a whole on each playalbum/usertag/save; recommends and tagList read it.
     */
    private final Map<String, List<String>> interestTags = new HashMap<>();
    /**
     * pushTokens and pushInfos are keyed by appid. passwords and smsCodes are keyed by phone
     * number, and tokens maps each issued token to its number. nicks is keyed by number for phone
     * accounts and by user key otherwise. avatars and flags are keyed by user key.
     */
    private final Map<String, String> pushTokens = new LinkedHashMap<>(), passwords = new HashMap<>(),
            smsCodes = new HashMap<>(), tokens = new HashMap<>(), nicks = new HashMap<>(), avatars = new HashMap<>(),
            flags = new HashMap<>(), pushInfos = new LinkedHashMap<>();
    /**
     * Every appFeedback message in arrival order; its size is each feedback answer, and state()
     * lists them.
     */
    final List<JsonObject> feedback = new ArrayList<>();
    /**
     * keep() puts each file under its address, so a second file at the same address replaces the
     * first.
     */
    private final Map<String, Upload> uploads = new LinkedHashMap<>(); // by the address each is served at
    /**
     * Draws the six-digit SMS codes in sendCode.
     */
    private final Random random = new Random();

    /** A file a request sent: its name and content type, its bytes; once kept, its sender, title and address. */
    static final class Upload {
        final String file, type;
        final byte[] bytes;
        /**
         * Null until keep() stores the file; state() groups uploads by user.
         */
        String user, title, address;

        Upload(String file, String type, byte[] bytes) {
            this.file = file;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /**
     * data.json must hold the arrays sources, games, anchors, videos, movies, films and albums,
     * each made of objects. For a missing array getAsJsonArray gives null and index() throws
     * NullPointerException when it loops over it.
     */
    Catalog(String json) {
        data = new JsonParser().parse(json).getAsJsonObject();
        index("sources", "sourceEnum", sources);
        index("games", "id", games);
        index("anchors", "id", anchors);
        index("videos", "id", videos);
        index("movies", "id", movies);
        index("films", "id", films);
        index("albums", "id", albums);
    }

    private void index(String key, String idField, Map<String, JsonObject> into) {
        // An entry without its id field is keyed under "" through s(). A duplicate id keeps the
        // later entry, but at the earlier one's place in the LinkedHashMap.
        for (JsonElement e : data.getAsJsonArray(key)) into.put(s(e.getAsJsonObject(), idField), e.getAsJsonObject());
    }

    // ---- small helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Missing and JSON-null members both read as "", so callers test isEmpty rather than null.
        // Numbers come back as their text, e.g. 12 gives "12".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long n(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Missing or null gives 0, so desc() sorts such entries last. A string member is parsed,
        // so "12" gives 12, and non-numeric text throws NumberFormatException.
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Takes alternating key and value arguments: obj("a", 1, "b", null) gives
        // {"a":1,"b":null}. Each value goes through Gson.toJsonTree, so lists and sets become
        // arrays, maps become objects, and JsonElements keep their JSON. Keys must be Strings, and
        // an odd argument count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject dataInfo(int code, Object datas, String mes) {
        // The envelope most endpoints answer with. The error answers pass a null datas, which
        // becomes JSON null.
        return obj("code", code, "datas", datas, "mes", mes);
    }

    static JsonObject ok(Object datas) {
        return dataInfo(OK, datas, "success");
    }

    static int num(Map<String, String> q, String k, int def) {
        try {
            // Missing, blank or non-numeric text gives def, and parsed values below 1 become 1, so
            // pageNo=0 or pageNo=-3 reads as page 1. Text too large for an int also gives def.
            return Math.max(1, Integer.parseInt(q.getOrDefault(k, "").trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        // Takes a 1-based page of all. With 25 items, page 3 and size 10: from = min(25, 20) = 20
        // and to = min(25, 30) = 25, so five items. A page past the end starts at all.size() and
        // is empty. The result is a subList view of all.
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static String hasNext(int total, int page, int size) {
        // "1" while items remain after this page. With total 25 and size 10, page 2 gives 20 < 25,
        // so "1"; page 3 gives 30, so "0".
        return page * size < total ? "1" : "0";
    }

    /** The "sp" parameter packs filters as key:value; pairs. */
    static Map<String, String> sp(Map<String, String> q) {
        Map<String, String> m = new HashMap<>();
        // Each pair is split at its first colon, so "gamename:a:b;pageNo:2;" gives gamename =
        // "a:b" and pageNo = "2". Pairs with no colon or an empty key are dropped, and a repeated
        // key keeps its last value.
        for (String pair : q.getOrDefault("sp", "").split(";")) {
            int c = pair.indexOf(':');
            if (c > 0) m.put(pair.substring(0, c), pair.substring(c + 1));
        }
        return m;
    }

    static boolean has(String text, String keyword) {
        // An empty keyword matches any text, which is how callers make a filter optional.
        // Otherwise it is a case-insensitive substring test.
        return keyword.isEmpty() || text.toLowerCase().contains(keyword.toLowerCase());
    }

    /** A user's set, for reading (an empty set when there is none) or, with create, for changing. */
    private static Set<String> bag(Map<String, Set<String>> m, String user, boolean create) {
        // The read path returns a fresh empty set that is not stored, so anything added to it is
        // lost. Every change therefore passes create = true, which stores the set under the user.
        return create ? m.computeIfAbsent(user, k -> new LinkedHashSet<>()) : m.getOrDefault(user, new LinkedHashSet<>());
    }

    private static Set<String> bag(Map<String, Set<String>> m, String user) {
        return bag(m, user, false);
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        // Trims each id and drops empty ones, so " a, ,b" gives [a, b]. Duplicates are kept.
        for (String id : joined.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    /** The caller: a signed-in account (openid, and for phone accounts a token this server issued) or else the device. */
    synchronized String who(Map<String, String> q) {
        String type = q.getOrDefault("loginType", ""), openid = q.getOrDefault("openid", "");
        // Any login type other than TEL is accepted on its openid alone and keyed as type:openid,
        // e.g. "QQ:abc". With no loginType the key becomes ":abc".
        if (!openid.isEmpty() && !"TEL".equals(type)) return type + ":" + openid;
        // A phone account counts only if the request's token maps to this openid in tokens.
        // issueToken fills that map, and logout and password reset clear it. Otherwise the caller
        // falls back to its device key.
        if (!openid.isEmpty() && openid.equals(tokens.get(q.getOrDefault("token", "")))) return "TEL:" + openid;
        // The device key uses appid, else uuid. An appid that is present but empty still wins over
        // uuid, and callers with neither all share the key "device:".
        return "device:" + q.getOrDefault("appid", q.getOrDefault("uuid", ""));
    }

    private static String img(String kind, String id) {
        // Picture addresses are derived from kind and id alone, so one id gives one URL on every
        // call.
        return "http://img.example/" + kind + "/" + id + ".jpg";
    }

    // ---- item shapes (GameInfo, DataItem, MovieInfo, ...) ----

    private JsonObject source(String e) {
        // An unknown sourceEnum gives an empty object, so every field read from it with s() is "".
        return sources.getOrDefault(e, new JsonObject());
    }

    private String gameName(JsonObject a) {
        // An anchor whose game id is not in games gets the name "".
        return s(games.getOrDefault(s(a, "game"), new JsonObject()), "name");
    }

    private long followCount(JsonObject a) {
        // The count from data.json plus one for each user whose follow set holds this anchor,
        // computed afresh on each call.
        long c = n(a, "follows");
        for (Set<String> f : follows.values()) if (f.contains(s(a, "id"))) c++;
        return c;
    }

    private long likeCount(JsonObject m) {
        // The likes seed from data.json plus one per user who liked this id; only movieInfo reads
        // it.
        long c = n(m, "likes");
        for (Set<String> l : likes.values()) if (l.contains(s(m, "id"))) c++;
        return c;
    }

    /**
     * The full room shape. One id fills id, liveid, roomid, anchorid and jsid. Links are the
     * source site plus /room/ or /h5/room/, and counts are strings. invalid is "0" for a live room
     * and "1" otherwise. isFollowed reflects the given user; liveItem passes "", a key who() does
     * not produce.
     */
    JsonObject liveInfo(JsonObject a, String user) {
        JsonObject src = source(s(a, "src"));
        String id = s(a, "id"), site = s(src, "site");
        // Every anchor must carry a boolean "live". Without one, get returns null and this line
        // throws.
        boolean live = a.get("live").getAsBoolean();
        return obj("id", id, "liveid", id, "roomid", id, "anchorid", id, "jsid", id, "infotype", "live", "type", "live",
                "name", gameName(a), "title", s(a, "title"), "commentator", s(a, "nick"), "ownername", s(a, "nick"),
                "avatar", img("avatar", id), "rawcommentatorimage", img("avatar", id), "rawcoverimage", img("cover", id),
                "gamecoverimage", img("cover", id), "sourcename", s(src, "sourceName"), "sourcename_enum", s(a, "src"),
                "sourcesite", site, "url", site + "/room/" + id, "html5_url", site + "/h5/room/" + id,
                "usehtml5", s(src, "useHtml5"), "streamurl", "http://media.example/live/" + id + ".m3u8",
                "viewers", String.valueOf(n(a, "viewers")), "renqi", String.valueOf(n(a, "viewers")),
                "follows", String.valueOf(followCount(a)), "intro", s(a, "intro"), "abstract", s(a, "intro"), "invalid", live ? "0" : "1",
                "isFollowed", bag(follows, user).contains(id));
    }

    JsonObject liveItem(JsonObject a) {
        // The compact item is built by reading liveInfo's fields back with s(). extraFields
        // repeats the room links and live state the client needs to open the room.
        JsonObject g = liveInfo(a, "");
        JsonObject extra = obj("invalid", s(g, "invalid"), "living", a.get("live").getAsBoolean() ? "1" : "0", "roomid", s(g, "id"),
                "anchorid", s(g, "id"), "html5_url", s(g, "html5_url"), "usehtml5", s(g, "usehtml5"), "url", s(g, "url"));
        return obj("id", s(g, "id"), "infotype", "live", "name", s(g, "name"), "title", s(g, "title"), "thumbnail", s(g, "rawcoverimage"),
                "ownerid", s(g, "id"), "ownername", s(g, "commentator"), "owneravatar", s(g, "avatar"), "sourcename", s(g, "sourcename"),
                "source_enum", s(g, "sourcename_enum"), "url", s(g, "url"), "viewers", s(g, "viewers"), "extraFields", extra);
    }

    JsonObject videoInfo(JsonObject v) {
        // A video takes its owner, game and source from the anchor named in its "anchor" field, so
        // that anchor must exist. Duration and date pass through as text.
        JsonObject a = anchors.get(s(v, "anchor")), src = source(s(a, "src"));
        String id = s(v, "id");
        return obj("id", id, "jsid", id, "infotype", "video", "type", "video", "title", s(v, "title"), "name", gameName(a),
                "commentator", s(a, "nick"), "ownername", s(a, "nick"), "anchorid", s(a, "id"), "avatar", img("avatar", s(a, "id")),
                "rawcoverimage", img("cover", id), "sourcename", s(src, "sourceName"), "sourcename_enum", s(a, "src"),
                "duration", s(v, "duration"), "viewtimes", String.valueOf(n(v, "views")), "updatetime", s(v, "date"),
                "url", s(src, "site") + "/video/" + id, "html5_url", s(src, "site") + "/h5/video/" + id, "usehtml5", s(src, "useHtml5"),
                "streamurl", "http://media.example/video/" + id + ".mp4");
    }

    JsonObject movieInfo(JsonObject m) {
        JsonObject src = source(s(m, "src"));
        String id = s(m, "id"), site = s(src, "site");
        // The author picture id is the hex hashCode of the author name, so one author's movies
        // share a picture, while authorimage is per movie. viewtimes and likenum are numbers here,
        // unlike the string counts elsewhere, and streamurl and stream_url carry the same address.
        return obj("id", id, "title", s(m, "title"), "author", s(m, "author"), "pgcauthor", s(m, "author"),
                "pgcauthorimage", img("author", Integer.toHexString(s(m, "author").hashCode())), "authorimage", img("author", id),
                "coverimage", img("cover", id), "duration", s(m, "duration"), "viewtimes", n(m, "views"), "likenum", likeCount(m),
                "createtime", String.valueOf(n(m, "time")), "sourcename", s(src, "sourceName"), "url", site + "/v/" + id,
                "html5_url", site + "/h5/v/" + id, "streamurl", "http://media.example/short/" + id + ".mp4",
                "stream_url", "http://media.example/short/" + id + ".mp4");
    }

    JsonObject movieGame(JsonObject m) {
        // Reshapes movieInfo for search and detail. s() turns the numeric viewtimes back into
        // text, which appSearch's parseLong sort relies on, while likenum stays a number through
        // n().
        JsonObject mi = movieInfo(m);
        return obj("id", s(mi, "id"), "jsid", s(mi, "id"), "infotype", "short_video", "type", "short_video", "title", s(mi, "title"),
                "name", s(mi, "title"), "author", s(mi, "author"), "ownername", s(mi, "author"), "commentator", s(mi, "author"),
                "avatar", s(mi, "pgcauthorimage"), "rawcoverimage", s(mi, "coverimage"), "duration", s(mi, "duration"),
                "viewtimes", s(mi, "viewtimes"), "likenum", n(mi, "likenum"), "sourcename", s(mi, "sourcename"),
                "sourcename_enum", s(m, "src"), "url", s(mi, "url"), "html5_url", s(mi, "html5_url"),
                "streamurl", s(mi, "streamurl"), "stream_url", s(mi, "streamurl"), "usehtml5", s(source(s(m, "src")), "useHtml5"));
    }

    JsonObject movieItem(JsonObject m) {
        JsonObject g = movieGame(m);
        return obj("id", s(g, "id"), "infotype", "short_video", "title", s(g, "title"), "name", s(g, "name"), "thumbnail", s(g, "rawcoverimage"),
                "duration", s(g, "duration"), "ownername", s(g, "author"), "owneravatar", s(g, "avatar"), "sourcename", s(g, "sourcename"),
                "source_enum", s(g, "sourcename_enum"), "url", s(g, "url"), "viewtimes", s(g, "viewtimes"));
    }

    JsonObject film(JsonObject f, boolean reminded) {
        // Works on a copy, so the added picurl, html5_url and reminded never change the catalogue
        // entry. All other fields pass through as data.json has them.
        JsonObject o = f.deepCopy();
        o.addProperty("picurl", img("film", s(f, "id")));
        o.addProperty("html5_url", "http://film.example/film/" + s(f, "id") + ".html");
        o.addProperty("reminded", reminded ? "1" : "0");
        return o;
    }

    JsonObject album(JsonObject a, String user, boolean withCards) {
        JsonArray cards = new JsonArray();
        // Cards are numbered from 1 in data.json order. sukansize counts the movie cards among
        // them.
        int index = 1, shorts = 0;
        for (JsonElement e : a.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject(), card = obj("index", index++, "title", s(c, "title"), "intro", s(c, "intro"),
                    "albumid", s(a, "id"), "albumtype", s(a, "type"), "btnname", s(c, "btnname"));
            // A card naming a movie becomes a style "1" card carrying that movie's media fields.
            // The movie id must be in movies.
            if (c.has("movie")) {
                JsonObject m = movieInfo(movies.get(s(c, "movie")));
                shorts++;
                for (String k : new String[]{"coverimage", "duration", "url", "streamurl", "html5_url"}) card.addProperty(k, s(m, k));
                card.addProperty("style", "1");
            } else {
                // Any other card is taken as a film card, whose reminded flag comes from this
                // user's reminders. The film id must be in films, or film() is handed null.
                JsonObject f = film(films.get(s(c, "film")), bag(reminders, user).contains(s(c, "film")));
                card.addProperty("style", "0");
                card.addProperty("coverimage", s(f, "picurl"));
                card.addProperty("filmid", s(f, "id"));
                card.addProperty("reminded", s(f, "reminded"));
            }
            cards.add(card);
        }
        long stores = n(a, "stores");
        // storenum is the seed plus one per user who stored the album, e.g. seed 3 and two users
        // gives 5.
        for (Set<String> f : albumFavs.values()) if (f.contains(s(a, "id"))) stores++;
        JsonObject o = obj("id", s(a, "id"), "title", s(a, "title"), "intro", s(a, "intro"), "type", s(a, "type"), "tag", s(a, "tag"),
                "coverimage", img("album", s(a, "id")), "publishtime", n(a, "time"), "size", String.valueOf(cards.size()),
                "sukansize", shorts, "storenum", stores, "userstored", bag(albumFavs, user).contains(s(a, "id")) ? 1 : 0);
        // List pages leave the cards out; only albumItem asks for them.
        if (withCards) o.add("items", cards);
        return o;
    }

    private JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject display(List<JsonObject> all, int page, int size) {
        List<JsonObject> p = page(all, page, size);
        // The older list shape. gameinfo holds only this page, allnum counts all items and
        // returnnum this page, all as strings. For example, 45 items at page 3 with size 20 give
        // allnum "45" and returnnum "5".
        return obj("gameinfo", p, "allnum", String.valueOf(all.size()), "pagesize", String.valueOf(size),
                "returnnum", String.valueOf(p.size()));
    }

    private static JsonObject pageItem(List<JsonObject> all, int page, int size) {
        // The newer list shape: a data_list page with has_next from hasNext. status is always "1".
        return obj("data_list", page(all, page, size), "has_next", hasNext(all.size(), page, size),
                "pageNo", String.valueOf(page), "pageSize", String.valueOf(size), "status", "1");
    }

    private List<JsonObject> anchorsWhere(Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : anchors.values()) if (p.test(a)) out.add(a);
        // List.sort is stable, so anchors that tie keep their data.json order.
        out.sort(order);
        return out;
    }

    private static Comparator<JsonObject> desc(String field) {
        // Descending by a numeric field read with n(), so an entry without the field counts as 0.
        return (x, y) -> Long.compare(n(y, field), n(x, field));
    }

    private static boolean live(JsonObject a) {
        return a.get("live").getAsBoolean();
    }

    // ---- endpoints ----

    synchronized Object handle(String path, Map<String, String> q) {
        // handle and the other synchronized entry points share the Catalog monitor, so one
        // request's changes are complete before the next request reads them. The caller is
        // resolved once, before dispatch. An unmatched path yields null, except the "switch"
        // fallback below.
        String user = who(q);
        switch (path) {
            case "gamelivedata": return categories(q);
            case "livesearch": return liveSearch(q, user);
            case "searchgame": return gameSearch(q, user);
            case "getAppSearchData": return appSearch(q, user);
            // These cases return the stored JsonElement itself rather than a copy, so an answer is
            // whatever data holds at that moment.
            case "mvc/app/hotword_search.jsp": return data.get("hotwords");
            case "mvc/app/qqconfig.jsp": return data.get("qq");
            case "mvc/app/platformconfig.jsp": return platform(q);
            case "app/appAdDataAlpha": return ads(q);
            case "h5game/data/ToBoxConfig.json": return ok(data.get("promote"));
            case "appUpdateConfig": return data.get("update");
            case "appFeedback": return feedback(q, user);
            case "app/sourceDetail": return sourceConfig();
            case "app/indexConcernList": return indexAnchors(user);
            // Recommendations are on unless rec is exactly "0"; a missing rec turns them on.
            case "getMyConcernAndRecData": return myConcern(user, !"0".equals(q.get("rec")));
            case "operateappLives": return operateLive(q, user);
            case "getGameRecAndAllData": return rankingGames(user);
            case "shortVideo/getList": return movieList(q);
            case "shortVideo/indexRec": return recommends(q, user);
            case "shortVideo/like": return like(q, user);
            case "player/detail": return detail(q, user);
            case "player/getRecommendList": return related(q, user);
            case "playalbum/indexlist": return albumPage(q, user, 6);
            case "playalbum/list": return albumPage(q, user, 10);
            case "playalbum/item": return albumItem(q, user);
            case "playalbum/store/list": return favList(q, user);
            case "playalbum/store/add": return toggle(albumFavs, user, ids(q.getOrDefault("id", "")), albums, true);
            case "playalbum/store/del": return toggle(albumFavs, user, ids(q.getOrDefault("id", "")), albums, false);
            case "playalbum/usertag/list": return tagList(user);
            // Replaces the whole list. An empty or missing tags saves an empty list and does not
            // remove the entry.
            case "playalbum/usertag/save": interestTags.put(user, ids(q.getOrDefault("tags", ""))); return ok(interestTags.get(user));
            case "playalbum/pushtoken/add": return pushToken(q);
            case "playalbum/remind/list": return remindList(q, user);
            case "playalbum/remind/add": return toggle(reminders, user, ids(q.getOrDefault("filmid", "")), films, true);
            case "playalbum/remind/del": return toggle(reminders, user, ids(q.getOrDefault("filmid", "")), films, false);
            case "appSendCode": return sendCode(q);
            case "appTelReg": return register(q);
            case "appFindPwd": return resetPassword(q);
            case "applogin": return login(q, user);
            case "appgetInfo": return profile(user);
            // Answers true whether or not the token was known. After removal who() no longer
            // accepts that token, so its holder is treated as a device.
            case "applogout": tokens.remove(q.getOrDefault("token", "")); return true;
            // the older generation (com.evrovan.gameworld)
            case "mvc/app/allplatformconfig.jsp": return platforms();
            // The same sections as getAppSearchData, with each data_list rewrapped by oldShape.
            case "getSearchData": return oldShape((JsonObject) appSearch(q, user));
            case "app/homeData": return homeData(q, user);
            // Only the datas part of the related answer. For an unknown id this is the error
            // envelope's JSON null.
            case "app/copyRightGames": return ((JsonObject) related(q, user)).get("datas");
            case "app/liveRemindAnchorDetail": return anchors.containsKey(q.getOrDefault("id", ""))
                    ? ok(liveItem(anchors.get(q.get("id")))) : dataInfo(40400, null, "no such anchor");
            case "app/liveReminds": return liveReminds(user);
            case "app/followGuide": return followGuide(user);
            case "app/multiConcern": return multiConcern(q, user);
            case "app/videoAnchorList": return videoAnchors(q);
            case "app/defaultTab": return obj("qd", q.getOrDefault("qd", ""), "defaulttab", "0");
            // Keeps only the latest flag per user and echoes it back.
            case "app/reportFlag": flags.put(user, q.getOrDefault("flag", "")); return obj("rtn", true, "flag", flags.get(user));
            // Keeps the latest channel per appid; a missing appid is stored under "".
            case "app/pushInfo": pushInfos.put(q.getOrDefault("appid", ""), q.getOrDefault("channel", "")); return ok(null);
            case "appUpdateInfo": return updateProfile(q, user);
            default:
                // Any other path containing "switch", in any letter case, gets the switch
                // settings.
                if (path.toLowerCase().contains("switch")) return data.get("switchState");
                return null;
        }
    }

    private Object categories(Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : games.values()) {
            String code = s(g, "code"), id = s(g, "id");
            // livenum depends on the game's code: "998" counts all movies, "997" all albums, and
            // any other code the anchors of that game that are live now.
            long count = "998".equals(code) ? movies.size() : "997".equals(code) ? albums.size()
                    : anchorsWhere(a -> id.equals(s(a, "game")) && live(a), desc("viewers")).size();
            all.add(obj("gameid", id, "name", s(g, "name"), "category", code, "imgurl", img("game", id), "livenum", String.valueOf(count)));
        }
        // Paging uses the top-level query, with a default page size of 100.
        int page = num(q, "pageNo", 1), size = num(q, "pageSize", 100);
        return pageItem(all, page, size);
    }

    private Object liveSearch(Map<String, String> q, String user) {
        Map<String, String> sp = sp(q);
        // A gamename in sp turns the free query off, since word becomes "" and matches every room.
        // Without gamename the query is matched against game name, nick or title.
        String game = sp.getOrDefault("gamename", ""), word = game.isEmpty() ? q.getOrDefault("query", "") : "";
        String src = sp.getOrDefault("sourcename_enum", "");
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject a : anchorsWhere(a -> live(a) && has(gameName(a), game) && (src.isEmpty() || src.equals(s(a, "src")))
                && (has(gameName(a), word) || has(s(a, "nick"), word) || has(s(a, "title"), word)), desc("viewers"))) {
            rooms.add(liveInfo(a, user));
        }
        // Paging here reads pageNo and pageSize from sp, not from the top-level query. The one
        // page object is sent under both commentators and lives.
        JsonObject d = display(rooms, num(sp, "pageNo", 1), num(sp, "pageSize", 20));
        return obj("commentators", d, "lives", d);
    }

    private Object gameSearch(Map<String, String> q, String user) {
        Map<String, String> sp = sp(q);
        String game = sp.getOrDefault("gamename", "");
        boolean onlineOnly = "1".equals(sp.get("online"));
        int page = num(sp, "pageNo", 1), size = num(sp, "pageSize", 20);
        // liveid wins when it is non-empty, otherwise jsid is used. An id that is not an anchor
        // gives null and falls through to the search.
        JsonObject one = anchors.get(sp.getOrDefault("liveid", "").isEmpty() ? sp.getOrDefault("jsid", "") : sp.get("liveid"));
        if (one != null) return commentatorPage(one, sp, user, page, size);
        List<JsonObject> ranking = new ArrayList<>(), vids = new ArrayList<>();
        // Anchors of the game ranked by follow count, so other users' follows move them up;
        // online=1 keeps only live ones.
        for (JsonObject a : anchorsWhere(a -> has(gameName(a), game) && (!onlineOnly || live(a)), (x, y) -> Long.compare(followCount(y), followCount(x)))) {
            ranking.add(liveInfo(a, user));
        }
        List<JsonObject> vs = new ArrayList<>(videos.values());
        // Dates are compared as strings, so they order correctly only when their text sorts
        // chronologically.
        vs.sort((x, y) -> s(y, "date").compareTo(s(x, "date")));
        for (JsonObject v : vs) if (has(gameName(anchors.get(s(v, "anchor"))), game)) vids.add(videoInfo(v));
        return obj("commentators", display(ranking, page, size), "videos", display(vids, page, size));
    }

    private Object appSearch(Map<String, String> q, String user) {
        String word = q.getOrDefault("query", "").trim(), type = q.getOrDefault("dataType", "0");
        List<JsonObject> lives = new ArrayList<>(), hosts = new ArrayList<>(), clips = new ArrayList<>();
        // Hosts are ranked by viewers when online=1, and by follow count otherwise.
        Comparator<JsonObject> hostOrder = "1".equals(q.get("online")) ? desc("viewers") : (x, y) -> Long.compare(followCount(y), followCount(x));
        // lives takes every matching anchor that is live. hosts takes those matching on nick or
        // game name (a title match alone is not enough), filtered by online.
        for (JsonObject a : anchorsWhere(a -> has(s(a, "nick"), word) || has(gameName(a), word) || has(s(a, "title"), word), hostOrder)) {
            if (live(a)) lives.add(liveInfo(a, user));
            boolean onlineOk = !"1".equals(q.get("online")) || live(a);
            if ((has(s(a, "nick"), word) || has(gameName(a), word)) && onlineOk) hosts.add(liveInfo(a, user));
        }
        // Re-sorted by viewers, since hostOrder may have been follow count. The viewers text comes
        // from liveInfo, so parseLong gets digits.
        lives.sort((x, y) -> Long.compare(Long.parseLong(s(y, "viewers")), Long.parseLong(s(x, "viewers"))));
        for (JsonObject v : videos.values()) if (has(s(v, "title"), word) || has(gameName(anchors.get(s(v, "anchor"))), word)) clips.add(videoInfo(v));
        for (JsonObject m : movies.values()) if (has(s(m, "title"), word) || has(s(m, "author"), word)) clips.add(movieGame(m));
        // sorttype "0" sorts by viewtimes, which videoInfo and movieGame both give as numeric
        // text. Otherwise ids are compared as strings in descending order, so "9" comes before
        // "10".
        clips.sort("0".equals(q.get("sorttype")) ? (x, y) -> Long.compare(Long.parseLong(s(y, "viewtimes")), Long.parseLong(s(x, "viewtimes")))
                : (x, y) -> s(y, "id").compareTo(s(x, "id")));
        JsonObject out = new JsonObject();
        List<List<JsonObject>> groups = Arrays.asList(lives, hosts, clips);
        String[] names = {"live", "anchor", "video"};
        int rec = -1;
        for (int i = 0; i < 3; i++) {
            // dataType "0" keeps all three sections, while "1", "2" and "3" keep only live, anchor
            // or video. Each section pages with its own pageNoN and pageSizeN.
            if (!"0".equals(type) && !String.valueOf(i + 1).equals(type)) continue;
            int page = num(q, "pageNo" + (i + 1), 1), size = num(q, "pageSize" + (i + 1), 20);
            out.add(names[i], pageItem(groups.get(i), page, size));
            if (rec < 0 && !groups.get(i).isEmpty()) rec = i;
        }
        // The index of the first returned section that is not empty, or 0 when none is. For
        // example, dataType "0" with no live rooms but matching hosts gives 1.
        out.addProperty("rec_tab", Math.max(rec, 0));
        return out;
    }

    private Object platform(Map<String, String> q) {
        String name = q.getOrDefault("name", "");
        // Sources are found by display name, not by enum, and the first match wins. An unknown
        // name gets show false with just the name.
        for (JsonObject src : sources.values()) {
            if (s(src, "sourceName").equals(name)) {
                return obj("show", true, "name", name, "displayname", s(src, "sourceName") + "客户端",
                        "iconurl", img("source", s(src, "sourceEnum")), "sourcename_enum", s(src, "sourceEnum"), "android_package_name", s(src, "pkg"),
                        "androiddownloadurl", "http://apk.example/" + s(src, "pkg") + ".apk");
            }
        }
        return obj("show", false, "name", name);
    }

    private Object ads(Map<String, String> q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            // An ad's numeric position is compared as text, so position 2 matches pos=2 but not
            // pos=02. An ad with no position reads as 0.
            if (!String.valueOf(n(ad, "position")).equals(q.getOrDefault("pos", ""))) continue;
            // The ad is a copy, so moving firstPosition into extraFields leaves data.json's ad
            // unchanged.
            ad.add("extraFields", obj("firstPosition", s(ad, "firstPosition")));
            ad.remove("firstPosition");
            out.add(ad);
        }
        return ok(out);
    }

    private Object feedback(Map<String, String> q, String user) {
        // A missing msg, contact or attachinfo is stored as JSON null. The answer is the running
        // count including this message.
        feedback.add(obj("user", user, "msg", q.get("msg"), "contact", q.get("contact"), "attachinfo", q.get("attachinfo")));
        return ok(feedback.size());
    }

    private Object sourceConfig() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject src : sources.values()) {
            // offEnum, useSDK, html5AllowPopup and redirectTag are fixed at "0" for every source;
            // the other fields pass through as text.
            out.add(obj("sourceName", s(src, "sourceName"), "sourceEnum", s(src, "sourceEnum"), "offEnum", "0", "useSDK", "0",
                    "useHtml5", s(src, "useHtml5"), "html5AllowPopup", "0", "html5AutoPlay", s(src, "html5AutoPlay"), "redirectTag", "0",
                    "noCopyRight", s(src, "noCopyRight"), "itemType", s(src, "itemType"), "danmuSwitch", s(src, "danmuSwitch"), "danmuJs", s(src, "danmuJs")));
        }
        return ok(out);
    }

    /** tag 3: the user's followed anchors; tag 1: the hottest anchors when the user follows none. */
    private Object indexAnchors(String user) {
        Set<String> mine = bag(follows, user);
        // With no follows: the top 8 anchors by viewers, live or not. Otherwise every followed
        // anchor by viewers, live or not.
        List<JsonObject> list = mine.isEmpty() ? page(anchorsWhere(a -> true, desc("viewers")), 1, 8)
                : anchorsWhere(a -> mine.contains(s(a, "id")), desc("viewers"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : list) items.add(liveItem(a));
        return ok(obj("tag", mine.isEmpty() ? 1 : 3, "zhubos", items));
    }

    private Object myConcern(String user, boolean withRec) {
        Set<String> mine = bag(follows, user);
        List<JsonObject> on = new ArrayList<>(), off = new ArrayList<>(), rec = new ArrayList<>();
        // Anchors are walked by viewers. Followed ones split into live and offline lists, and the
        // first six others fill rec when it is wanted.
        for (JsonObject a : anchorsWhere(a -> true, desc("viewers"))) {
            if (mine.contains(s(a, "id"))) (live(a) ? on : off).add(liveInfo(a, user));
            else if (withRec && rec.size() < 6) rec.add(liveInfo(a, user));
        }
        return obj("live", pageItem(on, 1, 100), "no_live", pageItem(off, 1, 100), "rec_zhubo", pageItem(rec, 1, 6));
    }

    private Object operateLive(Map<String, String> q, String user) {
        String id = q.getOrDefault("id", ""), op = q.getOrDefault("operate", "");
        // An unknown anchor or an operate other than add or del changes nothing. Adding twice or
        // deleting an anchor that is not followed still answers ok, since the set absorbs it.
        if (!anchors.containsKey(id) || !(op.equals("add") || op.equals("del"))) return obj("ret", "fail", "rtn", false, "msg", "unknown id or operate");
        if (op.equals("add")) bag(follows, user, true).add(id);
        else bag(follows, user, true).remove(id);
        return obj("ret", "ok", "rtn", true, "id", id, "operate", op);
    }

    private Object rankingGames(String user) {
        List<JsonObject> all = new ArrayList<>(), recent = new ArrayList<>();
        Set<String> followedGames = new LinkedHashSet<>();
        // operateLive and toggle only add ids that anchors holds, so every followed id resolves
        // here.
        for (String id : bag(follows, user)) followedGames.add(s(anchors.get(id), "game"));
        for (JsonObject g : games.values()) {
            // all lists only games whose code is "1", in catalogue order. recent is the subset
            // that is the game of some followed anchor.
            if (!"1".equals(s(g, "code"))) continue;
            JsonObject item = obj("name", s(g, "name"), "thumbnail", img("game", s(g, "id")), "gameid", s(g, "id"));
            all.add(item);
            if (followedGames.contains(s(g, "id"))) recent.add(item);
        }
        return obj("all_game", all, "recent_game", recent);
    }

    private Object movieList(Map<String, String> q) {
        List<JsonObject> ms = new ArrayList<>(movies.values());
        // order=1 sorts by views and any other value by time. Paging uses pno and psize, with a
        // default size of 10.
        ms.sort("1".equals(q.get("order")) ? desc("views") : desc("time"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : page(ms, num(q, "pno", 1), num(q, "psize", 10))) out.add(movieInfo(m));
        return ok(out);
    }

    /** Live rooms, videos and short movies; short movies in albums tagged with the user's interest tags come first. */
    private Object recommends(Map<String, String> q, String user) {
        List<String> tags = interestTags.getOrDefault(user, new ArrayList<>());
        Set<String> liked = new LinkedHashSet<>();
        for (JsonObject a : albums.values()) {
            boolean match = false;
            // An album tag may hold several tags separated by "|", so "fps|moba" matches a user
            // who saved either one.
            for (String t : s(a, "tag").split("\\|")) match |= tags.contains(t);
            if (match) for (JsonElement c : a.getAsJsonArray("cards")) if (c.getAsJsonObject().has("movie")) liked.add(s(c.getAsJsonObject(), "movie"));
        }
        List<JsonObject> out = new ArrayList<>();
        // Interest movies come first, each once, in album order; the set keeps them out of the
        // interleaved part below.
        for (String id : liked) out.add(movieItem(movies.get(id)));
        List<JsonObject> lives = new ArrayList<>(), shorts = new ArrayList<>(), clips = new ArrayList<>();
        for (JsonObject a : anchorsWhere(a -> live(a), desc("viewers"))) lives.add(liveItem(a));
        for (JsonObject m : movies.values()) if (!liked.contains(s(m, "id"))) shorts.add(movieItem(m));
        for (JsonObject v : videos.values()) {
            JsonObject g = videoInfo(v);
            clips.add(obj("id", s(g, "id"), "infotype", "video", "title", s(g, "title"), "name", s(g, "name"), "thumbnail", s(g, "rawcoverimage"),
                    "duration", s(g, "duration"), "ownername", s(g, "commentator"), "owneravatar", s(g, "avatar"),
                    "sourcename", s(g, "sourcename"), "source_enum", s(g, "sourcename_enum"), "url", s(g, "url")));
        }
        for (int i = 0; i < Math.max(lives.size(), Math.max(shorts.size(), clips.size())); i++) {
            // The other lists are interleaved round-robin as live, short, clip, skipping lists
            // that have run out. For example, 2 lives, 3 shorts and 1 clip give L S C L S S.
            for (List<JsonObject> l : Arrays.asList(lives, shorts, clips)) if (i < l.size()) out.add(l.get(i));
        }
        // Paging (pno and psize, size 10 by default) applies after the interleaving.
        return ok(page(out, num(q, "pno", 1), num(q, "psize", 10)));
    }

    private Object like(Map<String, String> q, String user) {
        String id = q.getOrDefault("videoId", "");
        // Both movie and video ids are accepted, but likeCount is read only by movieInfo. action 1
        // likes and any other value unlikes, and the answer says whether the id is liked now.
        if (!movies.containsKey(id) && !videos.containsKey(id)) return dataInfo(40400, null, "no such video");
        if ("1".equals(q.get("action"))) bag(likes, user, true).add(id);
        else bag(likes, user, true).remove(id);
        return ok(obj("videoId", id, "liked", bag(likes, user).contains(id)));
    }

    private JsonObject anyItem(String id, String user) {
        // Lookup order is anchors, then videos, then movies, so an id found in more than one
        // catalogue resolves to the first.
        if (anchors.containsKey(id)) return liveInfo(anchors.get(id), user);
        if (videos.containsKey(id)) return videoInfo(videos.get(id));
        if (movies.containsKey(id)) return movieGame(movies.get(id));
        return null;
    }

    /**
     * The streams a source site's room, video or short-video page plays; a live room's on two lines
     * (the second from a backup host); none for an offline room or any other page.
     */
    synchronized List<String> pageStreams(String path) {
        String[] p = path.split("/");
        // The path must be "kind/id", e.g. "room/42"; any other number of parts gives no streams.
        if (p.length != 2) return Collections.emptyList();
        if (p[0].equals("room") && anchors.containsKey(p[1]) && live(anchors.get(p[1]))) {
            String stream = s(liveInfo(anchors.get(p[1]), ""), "streamurl");
            // The second line is the same address with media.example replaced by
            // backup.media.example.
            return Arrays.asList(stream, stream.replace("://media.", "://backup.media."));
        }
        if (p[0].equals("video") && videos.containsKey(p[1])) return Collections.singletonList(s(videoInfo(videos.get(p[1])), "streamurl"));
        if (p[0].equals("v") && movies.containsKey(p[1])) return Collections.singletonList(s(movieInfo(movies.get(p[1])), "streamurl"));
        return Collections.emptyList();
    }

    private Object detail(Map<String, String> q, String user) {
        JsonObject item = anyItem(q.getOrDefault("id", ""), user);
        return item == null ? dataInfo(40400, null, "no such item") : ok(item);
    }

    private Object related(Map<String, String> q, String user) {
        String id = q.getOrDefault("id", "");
        JsonObject self = anyItem(id, user);
        if (self == null) return dataInfo(40400, null, "no such item");
        List<JsonObject> out = new ArrayList<>();
        // The type picks the related list. For rooms and videos, name is the game name; for
        // movieGame it is the title, which is not used here.
        String type = s(self, "infotype"), game = s(self, "name");
        if (type.equals("live")) {
            for (JsonObject a : anchorsWhere(a -> live(a) && !s(a, "id").equals(id), desc("viewers"))) {
                // Same-game rooms are each inserted at index 0, so they lead the list but in
                // reversed viewer order; the other rooms follow by viewers.
                if (gameName(a).equals(game)) out.add(0, liveInfo(a, user));
                else out.add(liveInfo(a, user));
            }
        } else if (type.equals("video")) {
            for (JsonObject v : videos.values()) if (!s(v, "id").equals(id)) out.add(videoInfo(v));
            // A stable sort moves same-game videos to the front and keeps catalogue order inside
            // each group.
            out.sort((x, y) -> Boolean.compare(s(y, "name").equals(game), s(x, "name").equals(game)));
        } else {
            for (JsonObject m : movies.values()) if (!s(m, "id").equals(id)) out.add(movieGame(m));
        }
        return ok(page(out, num(q, "pageNo", 1), num(q, "pageSize", 10)));
    }

    private Object albumPage(Map<String, String> q, String user, int defSize) {
        List<JsonObject> all = new ArrayList<>(albums.values());
        all.sort(desc("time"));
        List<JsonObject> out = new ArrayList<>();
        // Albums are listed newest first by time, without cards. The index list defaults to 6 per
        // page and the full list to 10.
        for (JsonObject a : page(all, num(q, "pageNo", 1), num(q, "pageSize", defSize))) out.add(album(a, user, false));
        return ok(out);
    }

    private Object albumItem(Map<String, String> q, String user) {
        JsonObject a = albums.get(q.getOrDefault("id", ""));
        return a == null ? dataInfo(40400, null, "no such album") : ok(album(a, user, true));
    }

    private Object favList(Map<String, String> q, String user) {
        List<JsonObject> all = new ArrayList<>();
        int works = 0;
        for (String id : bag(albumFavs, user)) {
            // Inserting at 0 lists favourites newest first by when they were added; re-adding a
            // stored id does not move it. subtotal sums the cards of all favourites, not only this
            // page.
            all.add(0, album(albums.get(id), user, false));
            works += albums.get(id).getAsJsonArray("cards").size();
        }
        int page = num(q, "pageNo", 1), size = num(q, "pageSize", 10);
        return ok(obj("list", page(all, page, size), "total", all.size(), "subtotal", works, "has_next", hasNext(all.size(), page, size)));
    }

    private Object toggle(Map<String, Set<String>> state, String user, List<String> ids, Map<String, JsonObject> known, boolean add) {
        // All or nothing: an empty list or any id not in known changes nothing and answers an
        // error naming the ids, e.g. "unknown id [a, b]". Otherwise every id is added or removed,
        // and the answer is the user's whole set in insertion order.
        if (ids.isEmpty() || !known.keySet().containsAll(ids)) return dataInfo(40400, null, "unknown id " + ids);
        if (add) bag(state, user, true).addAll(ids);
        else bag(state, user, true).removeAll(ids);
        return ok(new ArrayList<>(bag(state, user)));
    }

    private Object tagList(String user) {
        List<String> mine = interestTags.getOrDefault(user, new ArrayList<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            // Each tag from data.json is a copy marked checked 1 when the user saved it.
            t.addProperty("checked", mine.contains(s(t, "tag")) ? 1 : 0);
            out.add(t);
        }
        return ok(out);
    }

    private Object pushToken(Map<String, String> q) {
        String token = q.getOrDefault("umengToken", "");
        if (token.isEmpty()) return dataInfo(40000, null, "umengToken missing");
        // A new token for the same appid replaces the old one; a missing appid is stored under "".
        pushTokens.put(q.getOrDefault("appid", ""), token);
        return ok(null);
    }

    private Object remindList(Map<String, String> q, String user) {
        // filmids narrows the list, and the text "null" is removed first, so filmids=null reads as
        // no filter. Reminders are listed newest first.
        List<String> only = ids(q.getOrDefault("filmids", "").replace("null", ""));
        List<JsonObject> out = new ArrayList<>();
        for (String id : bag(reminders, user)) if (only.isEmpty() || only.contains(id)) out.add(0, film(films.get(id), true));
        return ok(page(out, num(q, "pageNo", 1), num(q, "pageSize", 10)));
    }

    // ---- the older generation's endpoints ----

    /** The same page with each data_list as the older server sent it: [{"myArrayList": [{"map": item}, ...]}]. */
    private static JsonObject oldShape(JsonObject sections) {
        JsonObject out = sections.deepCopy();
        for (Map.Entry<String, JsonElement> e : out.entrySet()) {
            // Only members that hold a data_list are rewrapped; others such as rec_tab pass
            // through. An empty data_list becomes [] rather than [{"myArrayList": []}], and the
            // input is left unchanged because the work is done on a copy.
            if (!e.getValue().isJsonObject() || !e.getValue().getAsJsonObject().has("data_list")) continue;
            JsonArray items = new JsonArray(), wrapped = new JsonArray();
            for (JsonElement item : e.getValue().getAsJsonObject().getAsJsonArray("data_list")) items.add(obj("map", item));
            if (items.size() > 0) wrapped.add(obj("myArrayList", items));
            e.getValue().getAsJsonObject().add("data_list", wrapped);
        }
        return out;
    }

    private Object platforms() {
        List<Object> out = new ArrayList<>();
        // One platform() answer per source. If two sources share a sourceName, both answers carry
        // the first one's details.
        for (JsonObject src : sources.values()) out.add(platform(Collections.singletonMap("name", s(src, "sourceName"))));
        return out;
    }

    /** A commentator's page: the room (lives, commentators) and its videos, sorttype "0" most watched first, else newest. */
    private Object commentatorPage(JsonObject a, Map<String, String> sp, String user, int page, int size) {
        List<JsonObject> room = new ArrayList<>(), vids = new ArrayList<>();
        room.add(liveInfo(a, user));
        List<JsonObject> vs = new ArrayList<>();
        for (JsonObject v : videos.values()) if (s(v, "anchor").equals(s(a, "id"))) vs.add(v);
        vs.sort("0".equals(sp.get("sorttype")) ? desc("views") : (x, y) -> s(y, "date").compareTo(s(x, "date")));
        for (JsonObject v : vs) vids.add(videoInfo(v));
        // The room list always holds one entry, shown as page 1 of size 1; only the videos use the
        // requested paging.
        return obj("lives", display(room, 1, 1), "commentators", display(room, 1, 1), "videos", display(vids, page, size));
    }

    /** Home sections: live rooms the user does not follow (rec_live), followed live rooms (con_live), the hottest (hot_live). */
    private Object homeData(Map<String, String> q, String user) {
        Set<String> mine = bag(follows, user);
        List<JsonObject> rec = new ArrayList<>(), con = new ArrayList<>(), hot = new ArrayList<>();
        // Catalog::live keeps all three lists live-only. rec and con split by follow, while hot
        // repeats every live room and is capped at 10 with no paging.
        for (JsonObject a : anchorsWhere(Catalog::live, desc("viewers"))) {
            (mine.contains(s(a, "id")) ? con : rec).add(liveInfo(a, user));
            hot.add(liveInfo(a, user));
        }
        return oldShape(obj("rec_live", pageItem(rec, num(q, "pageNo", 1), num(q, "pageSize", 10)),
                "con_live", pageItem(con, 1, 100), "hot_live", pageItem(hot, 1, 10)));
    }

    /** The live ids of the user's followed anchors that are live now. */
    private Object liveReminds(String user) {
        List<String> ids = new ArrayList<>();
        // bag() here only reads, so no follow set is created for the user.
        for (JsonObject a : anchorsWhere(a -> live(a) && bag(follows, user).contains(s(a, "id")), desc("viewers"))) ids.add(s(a, "id"));
        return ok(obj("onlineLiveids", ids));
    }

    /** The most followed anchors the user does not follow yet. */
    private Object followGuide(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : anchorsWhere(a -> !bag(follows, user).contains(s(a, "id")), (x, y) -> Long.compare(followCount(y), followCount(x)))) {
            // Anchors are ranked by followCount; the loop keeps the first six and ignores the
            // rest.
            if (out.size() < 6) out.add(liveItem(a));
        }
        return ok(out);
    }

    private Object multiConcern(Map<String, String> q, String user) {
        List<String> ids = ids(q.getOrDefault("ids", ""));
        JsonObject r = (JsonObject) toggle(follows, user, ids, anchors, true);
        // On success the answer is the ids joined by commas rather than the whole follow set; on
        // failure toggle's error passes through.
        return n(r, "code") == OK ? dataInfo(OK, String.join(",", ids), "success") : r;
    }

    /**
     * The anchors' posts, their videos and their picture posts (data "posts"), newest first, after
     * the post numbered order_id (-1: from the start).
     */
    private Object videoAnchors(Map<String, String> q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            JsonObject g = videoInfo(v);
            rows.add(obj("sticky", 0, "key_id", s(v, "id"), "name", s(v, "title"), "content", s(v, "title"),
                    "excerpt", s(v, "title"), "detail_url", s(g, "url"), "video_url", s(g, "streamurl"), "see_count", String.valueOf(n(v, "views")),
                    "push_time", s(v, "date"), "share_url", "http://share.example/landingpage?sp=videoid:" + s(v, "id") + ";", "page_type", "video",
                    "pics", Arrays.asList(obj("small_url", s(g, "rawcoverimage"), "width", "640", "height", "360")),
                    "user_info", obj("user_name", s(g, "commentator"), "user_id", s(g, "anchorid"), "icon", s(g, "avatar"))));
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            // Each post must name a known anchor, since a null anchor reaches s().
            JsonObject p = e.getAsJsonObject(), a = anchors.get(s(p, "anchor"));
            List<JsonObject> pics = new ArrayList<>();
            // A post with pics 3 gets three 320x240 pictures numbered -1 to -3; 0 or a missing
            // count gives none.
            for (int i = 1; i <= n(p, "pics"); i++) pics.add(obj("small_url", img("post", s(p, "id") + "-" + i), "width", "320", "height", "240"));
            rows.add(obj("sticky", 0, "key_id", s(p, "id"), "name", s(p, "text"), "content", s(p, "text"), "excerpt", s(p, "text"),
                    "detail_url", "", "video_url", "", "see_count", String.valueOf(n(p, "views")), "push_time", s(p, "date"),
                    "page_type", "pic", "pics", pics,
                    "user_info", obj("user_name", s(a, "nick"), "user_id", s(a, "id"), "icon", img("avatar", s(a, "id")))));
        }
        // push_time is compared as text, so videos' date and posts' date share one newest-first
        // order.
        rows.sort((x, y) -> s(y, "push_time").compareTo(s(x, "push_time")));
        long after;
        try {
            // A missing or non-numeric order_id means reading from the start.
            after = Long.parseLong(q.getOrDefault("order_id", "-1"));
        } catch (NumberFormatException e) {
            after = -1;
        }
        int size = num(q, "page_size", 20);
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // Rows are numbered from the oldest: with 30 rows the newest is 30 and the oldest is
            // 1. With after = 12, rows 12 and above are skipped, so the page starts at 11.
            long order = rows.size() - i;
            // Once size rows are taken the rest are skipped too. Rows are built afresh on each
            // call, so adding order_id never touches data.
            if ((after >= 0 && order >= after) || out.size() == size) continue;
            JsonObject row = rows.get(i);
            row.addProperty("order_id", order);
            out.add(row);
        }
        // has_next is "1" while the last row returned is numbered above 1, that is, older rows
        // remain; an empty page gives "0".
        long last = out.isEmpty() ? 0 : n(out.get(out.size() - 1), "order_id");
        return obj("status", "1", "has_next", last > 1 ? "1" : "0", "page_size", String.valueOf(size), "has_new", "0",
                "newinfo_count", "0", "data_list", out);
    }

    private Object updateProfile(Map<String, String> q, String user) {
        // Device callers are refused. A phone account's nick is stored under the bare number,
        // where userOf reads it, and other accounts' nicks under the user key, where profile reads
        // it.
        if (user.startsWith("device:")) return loginReturn(false, "未登录", null, null);
        String key = user.startsWith("TEL:") ? user.substring(4) : user;
        if (!q.getOrDefault("nick", "").isEmpty()) nicks.put(key, q.get("nick"));
        // The avatar is always stored under the full user key, which userOf looks up as "TEL:"
        // plus the number. Empty fields leave old values, and the answer echoes the request's
        // token.
        if (!q.getOrDefault("avatar", "").isEmpty()) avatars.put(user, q.get("avatar"));
        return loginReturn(true, "保存成功", q.get("token"), (JsonObject) profile(user));
    }

    /**
     * Keeps the picture (field "img") or the clip (field "video", with its "title", and its cover "thumbnail" as the first
     * of three thumbnails) for the caller; answers where it is served, a clip with the page that shares it. Null when the
     * request carries no such file.
     */
    synchronized Object upload(String path, Map<String, String> q, Map<String, Upload> files) {
        // Any path other than app/uploadVideo is handled as a picture upload.
        boolean video = path.equals("app/uploadVideo");
        String id = UUID.randomUUID().toString().replace("-", "");
        // A fresh random id names the served address and, for a clip, the share link. keep fails
        // only when the expected field is absent, and then nothing is stored.
        if (!keep(files.get(video ? "video" : "img"), who(q), q.get("title"), video ? clipAddress(id) : img("upload", id))) return null;
        if (!video) return obj("rtn", true, "code", OK, "msg", "上传成功", "result", img("upload", id));
        List<JsonObject> thumbs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) thumbs.add(obj("url", img("thumb", id + "_" + i)));
        // The cover is optional: without a thumbnail field keep just returns false. Three
        // thumbnail addresses are offered either way, but only _1 can have stored bytes.
        keep(files.get("thumbnail"), who(q), q.get("title"), img("thumb", id + "_1"));
        // The share link carries the same id, which clip(id) resolves back to the stored video
        // through clipAddress.
        return obj("status", 200, "share_url", "http://share.example/landingpage?sp=videoid:" + id + ";", "thumbnails", thumbs);
    }

    private boolean keep(Upload file, String user, String title, String address) {
        // The Upload object itself is stored and filled in, not a copy.
        if (file == null) return false;
        file.user = user;
        file.title = title;
        file.address = address;
        uploads.put(address, file);
        return true;
    }

    private static String clipAddress(String id) {
        return "http://media.example/upload/" + id + ".mp4";
    }

    synchronized Upload uploaded(String address) {
        // Looks up a kept file by the address upload answered with; null when there is none.
        return uploads.get(address);
    }

    synchronized Upload clip(String id) {
        return uploads.get(clipAddress(id));
    }

    // ---- phone accounts ----

    private static JsonObject loginReturn(boolean ok, String msg, String token, JsonObject user) {
        // The shared answer for account endpoints. rtn and code give success (OK) or failure, and
        // token and user become JSON null when not given.
        return obj("rtn", ok, "code", ok ? OK : 40100, "msg", msg, "token", token, "user", user);
    }

    private JsonObject userOf(String tel) {
        // nick is null until register or updateProfile sets one. The avatar defaults to a picture
        // derived from the number.
        return obj("nick", nicks.get(tel), "avatar", avatars.getOrDefault("TEL:" + tel, img("avatar", "u" + tel)), "tel", tel);
    }

    private String issueToken(String tel) {
        // Every login issues another token, and earlier tokens for the number stay valid until
        // logout or a password reset.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, tel);
        return token;
    }

    private Object sendCode(Map<String, String> q) {
        String tel = q.getOrDefault("tel", ""), type = q.getOrDefault("type", "1");
        // The number must be 11 digits starting with 1. type "1" then requires no password for it
        // yet, type "2" requires one, and any other type skips both checks.
        if (!tel.matches("1\\d{10}")) return loginReturn(false, "手机号格式不正确", null, null);
        if ("1".equals(type) && passwords.containsKey(tel)) return loginReturn(false, "该手机号已注册", null, null);
        if ("2".equals(type) && !passwords.containsKey(tel)) return loginReturn(false, "该手机号未注册", null, null);
        // A new code replaces any pending one. Codes are zero-padded to six digits, so 4821
        // becomes "004821".
        smsCodes.put(tel, String.format("%06d", random.nextInt(1000000)));
        return loginReturn(true, "验证码已发送", null, null);
    }

    synchronized String smsCode(String tel) {
        // Nothing is texted, so this is the only way to learn a pending code; null when none is
        // pending.
        return smsCodes.get(tel);
    }

    private boolean checkCode(Map<String, String> q) {
        String tel = q.getOrDefault("tel", ""), code = q.getOrDefault("code", "");
        // Also demands a non-empty pwd, so a right code with no password fails as a wrong code.
        // The code is not used up here; register and resetPassword remove it after success.
        return !code.isEmpty() && code.equals(smsCodes.get(tel)) && !q.getOrDefault("pwd", "").isEmpty();
    }

    private Object register(Map<String, String> q) {
        String tel = q.getOrDefault("tel", "");
        // An existing number fails before the code is checked, so its code stays pending.
        if (passwords.containsKey(tel)) return loginReturn(false, "该手机号已注册", null, null);
        if (!checkCode(q)) return loginReturn(false, "验证码错误", null, null);
        smsCodes.remove(tel);
        passwords.put(tel, q.get("pwd"));
        // A pending code exists only for numbers that passed sendCode's 11-digit check, so there
        // are always four digits to take here.
        nicks.put(tel, "用户" + tel.substring(tel.length() - 4));
        return loginReturn(true, "注册成功", issueToken(tel), userOf(tel));
    }

    private Object resetPassword(Map<String, String> q) {
        String tel = q.getOrDefault("tel", "");
        if (!passwords.containsKey(tel)) return loginReturn(false, "该手机号未注册", null, null);
        if (!checkCode(q)) return loginReturn(false, "验证码错误", null, null);
        smsCodes.remove(tel);
        passwords.put(tel, q.get("pwd"));
        // Removes every token issued to the number, ending all its sessions, before issuing a
        // single new one.
        tokens.values().removeIf(tel::equals);
        return loginReturn(true, "密码已重置", issueToken(tel), userOf(tel));
    }

    private Object login(Map<String, String> q, String user) {
        String tel = q.getOrDefault("tel", "");
        // With tel this is a password login that issues a new token. Without tel the caller found
        // by who() decides: a phone session echoes its token, a device is refused, and an openid
        // account is accepted with its profile and no token.
        if (!tel.isEmpty()) {
            if (!passwords.containsKey(tel)) return loginReturn(false, "该手机号未注册", null, null);
            if (!passwords.get(tel).equals(q.get("pwd"))) return loginReturn(false, "密码错误", null, null);
            return loginReturn(true, "登录成功", issueToken(tel), userOf(tel));
        }
        if (user.startsWith("TEL:")) return loginReturn(true, "ok", q.get("token"), userOf(user.substring(4)));
        if (user.startsWith("device:")) return loginReturn(false, "未登录", null, null);
        return loginReturn(true, "ok", null, (JsonObject) profile(user));
    }

    private Object profile(String user) {
        if (user.startsWith("TEL:")) return userOf(user.substring(4));
        // Device callers get a null nick and avatar.
        if (user.startsWith("device:")) return obj("nick", null, "avatar", null);
        // The openid is the text after the first colon, so "QQ:abc" and ":abc" both give "abc".
        String openid = user.substring(user.indexOf(':') + 1);
        // The default nick uses the first six characters of the openid, or all of them if it is
        // shorter. The default avatar id is "o" plus the openid's hashCode.
        return obj("nick", nicks.getOrDefault(user, "用户" + openid.substring(0, Math.min(6, openid.length()))),
                "avatar", avatars.getOrDefault(user, img("avatar", "o" + openid.hashCode())));
    }

    /** Publishes a release: the update config then offers this version code. */
    synchronized JsonObject publishUpdate(String versionCode) {
        // data.json must hold update.upgradeInfo, or getAsJsonObject gives null and this line
        // throws.
        data.getAsJsonObject("update").getAsJsonObject("upgradeInfo").addProperty("versionCode", versionCode);
        return data.getAsJsonObject("update");
    }

    synchronized JsonObject state() {
        Map<String, List<JsonObject>> uploaded = new LinkedHashMap<>();
        for (Upload u : uploads.values()) {
            // Uploads are grouped by sender and report sizes instead of bytes.
            uploaded.computeIfAbsent(u.user, k -> new ArrayList<>())
                    .add(obj("address", u.address, "file", u.file, "type", u.type, "size", u.bytes.length, "title", u.title));
        }
        // Only the number of issued tokens and the registered numbers are shown, not the tokens or
        // passwords themselves.
        return obj("follows", follows, "albumFavs", albumFavs, "reminders", reminders, "likes", likes, "interestTags", interestTags,
                "pushTokens", pushTokens, "feedback", feedback, "accounts", passwords.keySet(), "tokens", tokens.size(),
                "flags", flags, "pushInfos", pushInfos, "uploads", uploaded);
    }
}
