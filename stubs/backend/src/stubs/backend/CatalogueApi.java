// Backend stand-in for tests and local runs of the app (not the real server): pages, blocks, search, items.
package stubs.backend;

import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.time.LocalDate;
import java.util.*;
import java.util.function.ToIntFunction;
import javax.imageio.ImageIO;
import stubs.backend.Router.*;

/**
 * page/{type}/{code}, block/{id}/{pageNumber}, item/search, item/{type}/{id}, files/img/{name}.
 * Item payloads are the seed item (its keys are the app's model field names) minus seed-only keys,
 * plus what depends on state: needPay, isLiked, likesCount, avgVote, commentCount, totalViews, relates,
 * telecast days, match status and prediction statistics.
 */
final class CatalogueApi {
    static final long MATCH_MS = 105 * 60_000L;
    static final String[] SEED_ONLY = {"type", "schedule", "archiveUrl", "kickoffInHours", "news", "games", "file",
            "profile", "fileAddress"};

    private final BackendServer server;
    private final Store store;
    private final Catalogue cat;
    private final ToIntFunction<String> views;
    private final Map<String, byte[]> images = new HashMap<>();

    CatalogueApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.cat = server.catalogue;
        this.views = k -> store.views.getOrDefault(k, 0);
    }

    void register(Router r) {
        r.get("page/{type}/{code}", Auth.OPTIONAL, this::page)
                .get("block/{id}/{pageNumber}", Auth.OPTIONAL, this::block)
                .post("item/search", Auth.OPTIONAL, this::search)
                .get("item/{type}/{id}", Auth.OPTIONAL, this::item)
                .get("files/img/{name}", Auth.NONE, this::image);
    }

    /** 0 PageVm (each block with its first page of items); 2 not found. */
    private Reply page(Req rq) {
        JsonObject p = cat.page(Json.toInt(rq.param("type"), -1), rq.param("code"));
        return p == null ? Reply.fail(2, "page not found") : Reply.ok(cat.pageVm(p, views));
    }

    /** 0 BlockVm with page N (1-based, PAGE_SIZE items; empty items past the end); 2 not found. */
    private Reply block(Req rq) {
        JsonObject b = cat.blocks.get(Json.toInt(rq.param("id"), Integer.MIN_VALUE));
        if (b == null) return Reply.fail(2, "block not found");
        JsonObject vm = cat.blockVm(b, Math.max(1, Json.toInt(rq.param("pageNumber"), 1)), views);
        return Reply.ok(vm).total(vm.get("itemCount").getAsInt());
    }

    /** 0 SearchVm {query, blocks}; totalItems = number of matches. */
    private Reply search(Req rq) {
        String q = rq.str("Query") == null ? "" : rq.str("Query");
        int[] total = {0};
        JsonArray blocks = cat.search(q, views, total);
        return Reply.ok(Json.of("query", q, "blocks", blocks)).total(total[0]);
    }

    /** 0 ItemVm {isBookmark, isLiked, shareLink, comments, item}; 2 unknown type/id (no Course/Telecast screens). */
    private Reply item(Req rq) {
        int type = Catalogue.parseType(rq.param("type"));
        String id = rq.param("id");
        JsonObject it = type < 0 ? null : cat.item(type, id);
        if (it == null && (type == 3 || type == 8)) it = cat.item(type == 3 ? 8 : 3, id); // app opens series as 3 too
        if (it == null || type == 1 || type == 7) return Reply.fail(2, "item not found");
        type = Json.integer(it, "type", type);
        String k = Catalogue.key(type, id);
        store.views.merge(k, 1, Integer::sum);
        Store.User u = rq.user();
        JsonObject payload = switch (type) {
            case 0 -> channel(it);
            case 2 -> game(it, u);
            case 3, 8 -> movie(it, u);
            case 4 -> music(it, u);
            case 5 -> news(it);
            case 6 -> profile(it, u);
            case 9 -> profilePost(it, u);
            case 10 -> gameList(it, u);
            default -> book(it, u);
        };
        return Reply.ok(Json.of("isBookmark", bookmarked(u, k), "isLiked",
                liked(u, k), "shareLink", shareLink(k), "comments", comments(k), "item", payload));
    }

    private static boolean liked(Store.User u, String k) {
        return u != null && u.state.likes.contains(k);
    }

    private static boolean bookmarked(Store.User u, String k) {
        return u != null && u.state.bookmarks.contains(k);
    }

    private String shareLink(String key) {
        return Json.str(cat.seed, "shareBase", "http://website.example/share/") + key;
    }

    /** The seed item without seed-only keys, with its votes and (when priced) needPay. */
    private JsonObject base(JsonObject it, Store.User u) {
        JsonObject o = it.deepCopy();
        for (String k : SEED_ONLY) o.remove(k);
        String k = Catalogue.key(Json.integer(it, "type", 0), Json.str(it, "id"));
        int sum = 0, n = 0;
        for (Store.Comment c : store.commentsOf(k)) if (c.vote > 0) {
            sum += c.vote;
            n++;
        }
        o.addProperty("avgVote", n == 0 ? 0f : (float) sum / n);
        o.addProperty("commentCount", store.commentsOf(k).size());
        o.addProperty("isPro", Json.bool(it, "isPro"));
        int price = Json.integer(it, "price", 0);
        o.addProperty("needPay", price > 0 && (u == null || !u.state.purchases.contains(k)));
        return o;
    }

    /** Latest comments first, as CommentVm. */
    private JsonArray comments(String key) {
        JsonArray out = new JsonArray();
        List<Store.Comment> list = store.commentsOf(key);
        for (int i = list.size() - 1; i >= 0 && out.size() < 10; i--) {
            Store.Comment c = list.get(i);
            Store.User w = store.usersById.get(c.userId);
            String name = w == null ? "" : w.fullName != null ? w.fullName : w.username != null ? w.username : "کاربر";
            out.add(Json.of("id", c.id, "vote", c.vote, "comment", c.text, "name", name,
                    "avatar", w == null || w.avatar == null ? null : "files/avatar/" + w.id + ".jpg?v=" + w.avatarVersion));
        }
        return out;
    }

    /** MovieItem (3) / series (8, with episodes); fileAddress only when nothing is left to pay. */
    private JsonObject movie(JsonObject it, Store.User u) {
        JsonObject m = base(it, u);
        if (!m.get("needPay").getAsBoolean()) Json.copy(it, m, "fileAddress");
        JsonArray rel = new JsonArray();
        for (JsonObject o : cat.itemsOfType(3, 8)) {
            if (o == it || rel.size() >= 6) continue;
            JsonObject r = Json.of("isPro", Json.bool(o, "isPro"), "itemType", Json.integer(o, "type", 3));
            Json.copy(o, r, "cover", "poster", "title", "geners", "id");
            rel.add(r);
        }
        m.add("relates", rel);
        return m;
    }

    /** MusicItem: the requested track first, then the other tracks as the playlist. */
    private JsonObject music(JsonObject it, Store.User u) {
        List<JsonObject> tracks = new ArrayList<>(List.of(it));
        for (JsonObject o : cat.itemsOfType(4)) if (o != it) tracks.add(o);
        JsonArray list = new JsonArray();
        for (JsonObject t : tracks) {
            String k = Catalogue.key(4, Json.str(t, "id"));
            JsonObject x = base(t, u);
            for (String f : new String[]{"isPro", "needPay", "price"}) x.remove(f);
            Json.put(x, "isBookmark", bookmarked(u, k));
            Json.put(x, "shareLink", shareLink(k));
            Json.put(x, "position", list.size());
            x.add("comments", comments(k));
            Json.put(x, "fileAddress", Json.str(t, "fileAddress", ""));
            list.add(x);
        }
        return Json.of("list", list);
    }

    /** News fields shared by NewsItem, its relates and a game's newses. */
    private JsonObject newsHead(JsonObject n) {
        String k = Catalogue.key(5, Json.str(n, "id"));
        JsonObject o = Json.of("totalViews", Json.integer(n, "totalViews", 0) + views.applyAsInt(k));
        for (String f : new String[]{"id", "title", "time", "image", "agencyTitle", "agencyLogo"}) Json.put(o, f, Json.str(n, f, ""));
        return o;
    }

    private JsonObject news(JsonObject it) {
        JsonObject n = newsHead(it);
        n.addProperty("body", Json.str(it, "body", ""));
        JsonArray rel = new JsonArray();
        for (JsonObject o : cat.itemsOfType(5)) if (o != it && rel.size() < 5) rel.add(newsHead(o));
        n.add("relates", rel);
        return n;
    }

    /** BookItem; relates are the other books. */
    private JsonObject book(JsonObject it, Store.User u) {
        JsonObject b = base(it, u);
        JsonArray rel = new JsonArray();
        for (JsonObject o : cat.itemsOfType(11)) {
            if (o == it) continue;
            JsonObject r = Json.of("price", Json.integer(o, "price", 0));
            Json.copy(o, r, "cover", "id", "title");
            rel.add(r);
        }
        b.add("relates", rel);
        return b;
    }

    /**
     * ChannelItem; the seed's daily "schedule" [{title, start "HH:mm", minutes, poster}] becomes
     * yesterday/today/tomorrow tabs ("امروز" is the tab the app selects), the airing telecast marked.
     * Past telecasts play from archiveUrl?start=<epoch s>; "from" is minutes after midnight.
     */
    private JsonObject channel(JsonObject it) {
        long now = server.now();
        LocalDate today = Json.time(now).toLocalDate();
        String[] labels = {"دیروز", "امروز", "فردا"};
        String live = Json.str(it, "url", ""), archive = Json.str(it, "archiveUrl");
        JsonArray days = new JsonArray();
        for (int d = -1; d <= 1; d++) {
            JsonArray tel = new JsonArray();
            for (JsonElement e : Json.arr(it, "schedule")) {
                JsonObject s = e.getAsJsonObject();
                String[] hm = Json.str(s, "start", "00:00").split(":");
                int from = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]), minutes = Json.integer(s, "minutes", 60);
                long start = today.plusDays(d).atStartOfDay(Json.ZONE).toInstant().toEpochMilli() + from * 60_000L;
                boolean playing = now >= start && now < start + minutes * 60_000L;
                tel.add(Json.of("id", Json.str(it, "id") + "-" + today.plusDays(d) + "-" + tel.size(),
                        "title", Json.str(s, "title", ""), "startTime", Json.hhmm(start), "duration", minutes + " دقیقه",
                        "poster", Json.str(s, "poster"), "isCurrentPlaying", playing,
                        "url", playing || archive == null || start > now ? live : archive + "?start=" + start / 1000,
                        "start", Json.time(start).toLocalDateTime().toString(), "durations", String.valueOf(minutes), "from", from));
            }
            days.add(Json.of("date", labels[d + 1], "telecasts", tel));
        }
        JsonObject c = base(it, null);
        for (String f : new String[]{"needPay", "avgVote", "commentCount"}) c.remove(f);
        c.add("telecastOfDates", days);
        return c;
    }

    /** ProfileItem; posts are the ProfileItem (9) entries whose "profile" is this id. */
    private JsonObject profile(JsonObject it, Store.User u) {
        String id = Json.str(it, "id"), k = Catalogue.key(6, id);
        JsonArray posts = new JsonArray();
        for (JsonObject p : cat.itemsOfType(9))
            if (id.equals(Json.str(p, "profile"))) posts.add(Json.of("photo", Json.str(p, "photo", ""), "id", Json.str(p, "id")));
        JsonObject o = Json.of("isLiked", liked(u, k), "likesCount", store.likeCount(k),
                "postCount", posts.size(), "posts", posts, "avatar", Json.str(it, "avatar", ""),
                "title", Json.str(it, "title", ""), "id", id);
        Json.copy(it, o, "description");
        return o;
    }

    /** ProfileDetailItem (one post of a profile). */
    private JsonObject profilePost(JsonObject it, Store.User u) {
        String k = Catalogue.key(9, Json.str(it, "id")), owner = Json.str(it, "profile", "");
        JsonObject p = cat.item(6, owner);
        return Json.of("profile", Json.of("avatar", Json.str(p, "avatar", ""), "title", Json.str(p, "title", ""), "id", owner),
                "time", Json.str(it, "time", ""), "title", Json.str(it, "title", ""),
                "isLiked", liked(u, k), "likesCount", store.likeCount(k),
                "commentsCount", store.commentsOf(k).size(), "description", Json.str(it, "description", ""),
                "photo", Json.str(it, "photo", ""), "id", Json.str(it, "id"));
    }

    // ---- games: kick-off is "kickoffInHours" after the catalogue epoch (server start, on the hour)

    private long kickoff(JsonObject g) {
        return cat.kickoff(g);
    }

    /** Game fields shared by FootballItem and FootballScoreItem.Game; status2 0 NT / 1 During / 3 FT from the clock. */
    private JsonObject gameHead(JsonObject g, Store.User u, long now) {
        long ko = kickoff(g);
        int st = g.has("status2") ? Json.integer(g, "status2", 0) : now < ko ? 0 : now < ko + MATCH_MS ? 1 : 3;
        JsonArray teams = new JsonArray();
        for (JsonElement e : Json.arr(g, "teams")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("goals", st == 0 ? 0 : Json.integer(t, "goals", 0));
            teams.add(t);
        }
        int[] p = u == null ? null : u.state.predictions.get(Catalogue.key(2, Json.str(g, "id")));
        return Json.of("group", Json.str(g, "group", ""), "id", Json.str(g, "id"), "teams", teams, "status", st,
                "status2", st, "time", Json.hhmm(ko), "allowPredicate", now < ko,
                "userPredication", p == null ? null : Json.of("homeGoals", p[0], "awayGoals", p[1]));
    }

    /** FootballItem with prediction statistics over all users' predictions. */
    private JsonObject game(JsonObject g, Store.User u) {
        String k = Catalogue.key(2, Json.str(g, "id"));
        JsonObject out = gameHead(g, u, server.now());
        int count = 0, home = 0, away = 0, equal = 0;
        Map<String, int[]> byScore = new LinkedHashMap<>();
        for (Store.User o : store.usersById.values()) {
            int[] p = o.state.predictions.get(k);
            if (p == null) continue;
            count++;
            if (p[0] > p[1]) home++;
            else if (p[0] < p[1]) away++;
            else equal++;
            byScore.computeIfAbsent(p[0] + "-" + p[1], s -> new int[]{p[0], p[1], 0})[2]++;
        }
        List<int[]> scores = new ArrayList<>(byScore.values());
        scores.sort((a, b) -> b[2] - a[2]);
        JsonArray users = new JsonArray();
        for (int[] s : scores) users.add(Json.of("homeGoals", s[0], "awayGoals", s[1], "count", s[2], "percent", s[2] * 100 / count));
        out.add("prediction", Json.of("userPredication", out.get("userPredication"), "count", count, "homeWins", home,
                "awayWins", away, "equalCount", equal, "users", users));
        out.add("stats", Json.arr(g, "stats").deepCopy());
        out.add("reports", Json.arr(g, "reports").deepCopy());
        JsonArray newses = new JsonArray();
        for (JsonElement n : Json.arr(g, "news")) if (cat.item(5, n.getAsString()) != null) newses.add(newsHead(cat.item(5, n.getAsString())));
        out.add("newses", newses);
        return out;
    }

    /** FootballScoreItem: the list's "games" grouped by kick-off day (see dayLabel), in kick-off order. */
    private JsonObject gameList(JsonObject it, Store.User u) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement e : Json.arr(it, "games")) if (cat.item(2, e.getAsString()) != null) games.add(cat.item(2, e.getAsString()));
        games.sort((a, b) -> Long.compare(kickoff(a), kickoff(b)));
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        for (JsonObject g : games)
            byDate.computeIfAbsent(dayLabel(kickoff(g)), d -> new JsonArray()).add(gameHead(g, u, server.now()));
        JsonArray dates = new JsonArray();
        byDate.forEach((d, g) -> dates.add(Json.of("date", d, "games", g)));
        return Json.of("gameOfDates", dates);
    }

    /** "دیروز" / "امروز" (the tab the app selects) / "فردا" by the server's clock, else the Jalali date. */
    private String dayLabel(long millis) {
        long days = java.time.temporal.ChronoUnit.DAYS.between(Json.time(server.now()).toLocalDate(), Json.time(millis).toLocalDate());
        return days == -1 ? "دیروز" : days == 0 ? "امروز" : days == 1 ? "فردا" : Json.jalaliText(millis);
    }

    /** A generated PNG placeholder per name (colour from the name), so seed images resolve. */
    private Reply image(Req rq) throws Exception {
        String name = rq.param("name");
        if (!images.containsKey(name)) {
            int h = name.hashCode(), w = 240;
            BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < w; y++)
                for (int x = 0; x < w; x++) {
                    int shade = (x + y) * 48 / w;
                    img.setRGB(x, y, (((h >> 16) & 0xff) / 2 + shade) << 16 | (((h >> 8) & 0xff) / 2 + shade) << 8 | ((h & 0xff) / 2 + shade));
                }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, out.toByteArray());
        }
        return Reply.raw(images.get(name), "image/png");
    }
}
