// Backend stand-in for tests and local runs of the app (not the real server): pages, blocks, search, items.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import stubs.backend.Router.Auth;
import stubs.backend.Router.Reply;
import stubs.backend.Router.Req;

/** page/{type}/{code}, block/{id}/{pageNumber}, item/search, item/{type}/{id}, files/img/{name}. */
final class CatalogueApi {
    static final long MATCH_MS = 105 * 60_000L;

    private final BackendServer server;
    private final Store store;
    private final Catalogue cat;
    private final Catalogue.Views views;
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

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 0 PageVm (each block with its first page of items); 2 not found. */
    private Reply page(Req rq) {
        JsonObject p = cat.page(toInt(rq.param("type"), -1), rq.param("code"));
        return p == null ? Reply.fail(2, "page not found") : Reply.ok(cat.pageVm(p, views));
    }

    /** 0 BlockVm with page N (1-based, PAGE_SIZE items; empty items past the end); 2 not found. */
    private Reply block(Req rq) {
        JsonObject b = cat.blocks.get(toInt(rq.param("id"), Integer.MIN_VALUE));
        if (b == null) return Reply.fail(2, "block not found");
        JsonObject vm = cat.blockVm(b, Math.max(1, toInt(rq.param("pageNumber"), 1)), views);
        return Reply.ok(vm).total(vm.get("itemCount").getAsInt());
    }

    /** 0 SearchVm {query, blocks}; totalItems = number of matches. */
    private Reply search(Req rq) {
        String q = rq.str("Query") == null ? "" : rq.str("Query");
        int[] total = {0};
        JsonArray blocks = cat.search(q, views, total);
        return Reply.ok(Json.of("query", q, "blocks", blocks)).total(total[0]);
    }

    /** 0 ItemVm {isBookmark, isLiked, shareLink, comments, item}; 2 unknown type/id (Course and Telecast have none). */
    private Reply item(Req rq) {
        int type = Catalogue.parseType(rq.param("type"));
        String id = rq.param("id");
        JsonObject it = type < 0 ? null : cat.item(type, id);
        if (it == null && (type == 3 || type == 8)) it = cat.item(type == 3 ? 8 : 3, id); // the app opens series as 3 too
        if (it == null) return Reply.fail(2, "item not found");
        type = Json.integer(it, "type", type);
        String k = Catalogue.key(type, id);
        store.views.merge(k, 1, Integer::sum);
        Store.User u = rq.user();
        JsonObject payload;
        switch (type) {
            case 0: payload = channel(it); break;
            case 2: payload = game(it, u); break;
            case 3: case 8: payload = movie(it, u); break;
            case 4: payload = music(it, u); break;
            case 5: payload = news(it); break;
            case 6: payload = profile(it, u); break;
            case 9: payload = profilePost(it, u); break;
            case 10: payload = gameList(it, u); break;
            case 11: payload = book(it, u); break;
            default: return Reply.fail(2, "no screen for item type " + Catalogue.TYPE_NAMES[type]);
        }
        return Reply.ok(Json.of("isBookmark", u != null && u.state.bookmarks.contains(k),
                "isLiked", u != null && u.state.likes.contains(k), "shareLink", shareLink(k),
                "comments", comments(k), "item", payload));
    }

    private String shareLink(String key) {
        return Json.str(cat.seed, "shareBase", "http://website.example/share/") + key;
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

    private float avgVote(String key) {
        float sum = 0;
        int n = 0;
        for (Store.Comment c : store.commentsOf(key)) if (c.vote > 0) {
            sum += c.vote;
            n++;
        }
        return n == 0 ? 0f : sum / n;
    }

    private boolean needPay(JsonObject it, Store.User u) {
        String k = Catalogue.key(Json.integer(it, "type", 0), Json.str(it, "id"));
        return Json.integer(it, "price", 0) > 0 && (u == null || !u.state.purchases.contains(k));
    }

    private void votes(JsonObject out, String key) {
        out.addProperty("avgVote", avgVote(key));
        out.addProperty("commentCount", store.commentsOf(key).size());
    }

    /** MovieItem for movies (3) and series (8, with episodes); fileAddress left out while it must be bought. */
    private JsonObject movie(JsonObject it, Store.User u) {
        String k = Catalogue.key(Json.integer(it, "type", 3), Json.str(it, "id"));
        boolean pay = needPay(it, u);
        JsonObject m = Json.of("needPay", pay, "price", Json.integer(it, "price", 0), "isPro", Json.bool(it, "isPro"));
        Json.copy(it, m, "imdb", "summary", "casts", "year", "countries", "directors", "trailerAddress",
                "screenshots", "episodes", "cover", "poster", "title", "geners", "id");
        if (!pay) Json.copy(it, m, "fileAddress");
        votes(m, k);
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
        List<JsonObject> tracks = new ArrayList<>();
        tracks.add(it);
        for (JsonObject o : cat.itemsOfType(4)) if (o != it) tracks.add(o);
        JsonArray list = new JsonArray();
        for (JsonObject t : tracks) {
            String k = Catalogue.key(4, Json.str(t, "id"));
            JsonObject x = Json.of("isBookmark", u != null && u.state.bookmarks.contains(k), "shareLink", shareLink(k),
                    "position", list.size(), "comments", comments(k), "singer", Json.str(t, "singer", ""),
                    "cover", Json.str(t, "cover", ""), "title", Json.str(t, "title", ""), "id", Json.str(t, "id"),
                    "fileAddress", Json.str(t, "fileAddress", ""));
            Json.copy(t, x, "blurPoster");
            votes(x, k);
            list.add(x);
        }
        return Json.of("list", list);
    }

    private JsonObject newsHead(JsonObject n) {
        String k = Catalogue.key(5, Json.str(n, "id"));
        return Json.of("id", Json.str(n, "id"), "title", Json.str(n, "title", ""), "time", Json.str(n, "time", ""),
                "image", Json.str(n, "image", ""), "totalViews", Json.integer(n, "totalViews", 0) + views.views(k),
                "agencyTitle", Json.str(n, "agencyTitle", ""), "agencyLogo", Json.str(n, "agencyLogo", ""));
    }

    /** NewsItem with the other news as relates. */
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
        JsonObject b = Json.of("isPro", Json.bool(it, "isPro"), "needPay", needPay(it, u), "price", Json.integer(it, "price", 0));
        Json.copy(it, b, "author", "cover", "description", "fileType", "id", "language", "title", "year");
        votes(b, Catalogue.key(11, Json.str(it, "id")));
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
     * yesterday/today/tomorrow tabs ("امروز" is the one the app selects), with the airing one marked.
     */
    private JsonObject channel(JsonObject it) {
        long now = server.now();
        java.time.LocalDate today = Json.time(now).toLocalDate();
        String[] labels = {"دیروز", "امروز", "فردا"};
        JsonArray days = new JsonArray();
        for (int d = -1; d <= 1; d++) {
            JsonArray tel = new JsonArray();
            int i = 0;
            for (JsonElement e : Json.arr(it, "schedule")) {
                JsonObject s = e.getAsJsonObject();
                String[] hm = Json.str(s, "start", "00:00").split(":");
                long start = today.plusDays(d).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]))
                        .atZone(Json.ZONE).toInstant().toEpochMilli();
                int minutes = Json.integer(s, "minutes", 60);
                boolean playing = now >= start && now < start + minutes * 60_000L;
                String archive = Json.str(it, "archiveUrl");
                tel.add(Json.of("id", Json.str(it, "id") + "-" + today.plusDays(d) + "-" + i++,
                        "title", Json.str(s, "title", ""), "startTime", Json.hhmm(start), "duration", minutes + " دقیقه",
                        "poster", Json.str(s, "poster"), "isCurrentPlaying", playing,
                        "url", playing || archive == null || start > now ? Json.str(it, "url") : archive + "?start=" + start / 1000,
                        "start", Json.time(start).toLocalDateTime().toString(), "durations", String.valueOf(minutes),
                        "from", (int) ((start - today.plusDays(d).atStartOfDay(Json.ZONE).toInstant().toEpochMilli()) / 60_000L)));
            }
            days.add(Json.of("date", labels[d + 1], "telecasts", tel));
        }
        JsonObject c = Json.of("isPro", Json.bool(it, "isPro"), "telecastOfDates", days, "id", Json.str(it, "id"),
                "logo", Json.str(it, "logo", ""), "title", Json.str(it, "title", ""), "url", Json.str(it, "url", ""));
        Json.copy(it, c, "channelCode", "channelId");
        return c;
    }

    /** ProfileItem; posts are the ProfileItem (9) entries whose "profile" is this id. */
    private JsonObject profile(JsonObject it, Store.User u) {
        String id = Json.str(it, "id"), k = Catalogue.key(6, id);
        JsonArray posts = new JsonArray();
        for (JsonObject p : cat.itemsOfType(9))
            if (id.equals(Json.str(p, "profile"))) posts.add(Json.of("photo", Json.str(p, "photo", ""), "id", Json.str(p, "id")));
        JsonObject o = Json.of("isLiked", u != null && u.state.likes.contains(k), "likesCount", store.likeCount(k),
                "postCount", posts.size(), "posts", posts, "avatar", Json.str(it, "avatar", ""),
                "title", Json.str(it, "title", ""), "id", id);
        Json.copy(it, o, "description");
        return o;
    }

    /** ProfileDetailItem (one post of a profile). */
    private JsonObject profilePost(JsonObject it, Store.User u) {
        String k = Catalogue.key(9, Json.str(it, "id"));
        JsonObject owner = cat.item(6, Json.str(it, "profile", ""));
        JsonObject prof = Json.of("avatar", Json.str(owner, "avatar", ""), "title", Json.str(owner, "title", ""),
                "id", Json.str(it, "profile", ""));
        return Json.of("profile", prof, "time", Json.str(it, "time", ""), "title", Json.str(it, "title", ""),
                "isLiked", u != null && u.state.likes.contains(k), "likesCount", store.likeCount(k),
                "commentsCount", store.commentsOf(k).size(), "description", Json.str(it, "description", ""),
                "photo", Json.str(it, "photo", ""), "id", Json.str(it, "id"));
    }

    // ---- games: kick-off is "kickoffInHours" after the catalogue epoch (server start, whole hour)

    private long kickoff(JsonObject g) {
        return cat.epoch + (long) (g.has("kickoffInHours") ? g.get("kickoffInHours").getAsDouble() * 3_600_000L : 0);
    }

    /** FootballItem.Status2: seed value if given, else 0 NT before kick-off, 1 During, 3 FT after. */
    private int status2(JsonObject g, long now) {
        if (g.has("status2")) return Json.integer(g, "status2", 0);
        long ko = kickoff(g);
        return now < ko ? 0 : now < ko + MATCH_MS ? 1 : 3;
    }

    private JsonObject userPrediction(Store.User u, String k) {
        int[] p = u == null ? null : u.state.predictions.get(k);
        return p == null ? null : Json.of("homeGoals", p[0], "awayGoals", p[1]);
    }

    /** Game fields shared by FootballItem and FootballScoreItem.Game. */
    private JsonObject gameHead(JsonObject g, Store.User u, long now) {
        int st = status2(g, now);
        JsonArray teams = new JsonArray();
        for (JsonElement e : Json.arr(g, "teams")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("goals", st == 0 ? 0 : Json.integer(t, "goals", 0));
            teams.add(t);
        }
        return Json.of("group", Json.str(g, "group", ""), "id", Json.str(g, "id"), "teams", teams, "status", st,
                "status2", st, "time", Json.hhmm(kickoff(g)), "allowPredicate", now < kickoff(g),
                "userPredication", userPrediction(u, Catalogue.key(2, Json.str(g, "id"))));
    }

    /** FootballItem with prediction statistics over all users' predictions. */
    private JsonObject game(JsonObject g, Store.User u) {
        long now = server.now();
        String k = Catalogue.key(2, Json.str(g, "id"));
        JsonObject out = gameHead(g, u, now);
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
        for (int[] s : scores)
            users.add(Json.of("homeGoals", s[0], "awayGoals", s[1], "count", s[2], "percent", s[2] * 100 / count));
        out.add("prediction", Json.of("userPredication", userPrediction(u, k), "count", count, "homeWins", home,
                "awayWins", away, "equalCount", equal, "users", users));
        out.add("stats", Json.arr(g, "stats").deepCopy());
        out.add("reports", Json.arr(g, "reports").deepCopy());
        JsonArray newses = new JsonArray();
        for (JsonElement n : Json.arr(g, "news")) {
            JsonObject ni = cat.item(5, n.getAsString());
            if (ni != null) newses.add(newsHead(ni));
        }
        out.add("newses", newses);
        return out;
    }

    /** FootballScoreItem: the list's "games" grouped by Jalali kick-off date, in kick-off order. */
    private JsonObject gameList(JsonObject it, Store.User u) {
        long now = server.now();
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement e : Json.arr(it, "games")) {
            JsonObject g = cat.item(2, e.getAsString());
            if (g != null) games.add(g);
        }
        games.sort((a, b) -> Long.compare(kickoff(a), kickoff(b)));
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        for (JsonObject g : games)
            byDate.computeIfAbsent(Json.jalaliText(kickoff(g)), d -> new JsonArray()).add(gameHead(g, u, now));
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) dates.add(Json.of("date", e.getKey(), "games", e.getValue()));
        return Json.of("gameOfDates", dates);
    }

    /** A generated PNG placeholder per name (colour from the name), so images in the seed resolve. */
    private Reply image(Req rq) throws Exception {
        String name = rq.param("name");
        byte[] png = images.get(name);
        if (png == null) {
            int h = name.hashCode(), w = 240;
            BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < w; y++)
                for (int x = 0; x < w; x++) {
                    int shade = (x + y) * 96 / (2 * w);
                    img.setRGB(x, y, (Math.min(255, ((h >> 16) & 0xff) / 2 + shade) << 16)
                            | (Math.min(255, ((h >> 8) & 0xff) / 2 + shade) << 8) | Math.min(255, (h & 0xff) / 2 + shade));
                }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return Reply.raw(png, "image/png");
    }
}
