// Backend stand-in for tests and local runs of the app (not the real server): a user's likes, bookmarks and comments.
package stubs.backend;

import com.google.gson.*;
import java.util.*;
import stubs.backend.Router.*;

/**
 * item/{type}/{id}/like|bookmark|comment, item/comment/{commentId}/report, item/bookmark ({type} is an ItemType
 * name or int; a series opened as a movie (3) is found as 8 too). The bookmark page is computed from the caller's
 * own bookmarks (Store.UserState), one block per item type. Order/read and Order/{type}/read are BookApi's.
 */
final class ContentApi {
    static final int COMMENT_PAGE_SIZE = 10;

    private final Store store;
    private final Catalogue cat;
    /** comment id -> ids of the users who reported it */
    private final Map<String, Set<String>> reports = new HashMap<>();
    private int nextCommentId = 1;

    ContentApi(BackendServer server) {
        this.store = server.store;
        this.cat = server.catalogue;
    }

    void register(Router r) {
        r.get("item/bookmark", Auth.USER, rq -> Reply.ok(pageOf("bookmark", rq.user().state.bookmarks)))
                .post("item/comment/{commentId}/report", Auth.USER, this::report)
                .post("item/{type}/{id}/like", Auth.USER, this::like)
                .post("item/{type}/{id}/bookmark", Auth.USER, this::bookmark)
                .get("item/{type}/{id}/comment", Auth.OPTIONAL, this::comments)
                .post("item/{type}/{id}/comment", Auth.USER, this::addComment);
    }

    /** The catalogue key ("<type>/<id>") of the item a path names, or null. */
    private String itemKey(Req rq) {
        int type = Catalogue.parseType(rq.param("type"));
        String id = rq.param("id");
        JsonObject it = type < 0 ? null : cat.item(type, id);
        if (it == null && (type == 3 || type == 8)) it = cat.item(type == 3 ? 8 : 3, id);
        return it == null ? null : Catalogue.key(Json.integer(it, "type", type), id);
    }

    /** Like true/false; 1 already liked; 2 no such item. */
    private Reply like(Req rq) {
        String k = itemKey(rq);
        if (k == null) return Reply.fail(2, "item not found");
        Set<String> likes = rq.user().state.likes;
        if (Json.bool(rq.body(), "like")) {
            if (!likes.add(k)) return Reply.fail(1, "already liked");
        } else likes.remove(k);
        return Reply.ok(null);
    }

    /** Add true/false; 2 no such item. */
    private Reply bookmark(Req rq) {
        String k = itemKey(rq);
        if (k == null) return Reply.fail(2, "item not found");
        if (Json.bool(rq.body(), "add")) rq.user().state.bookmarks.add(k);
        else rq.user().state.bookmarks.remove(k);
        return Reply.ok(null);
    }

    /** ReadCommentVm for ?pageNumber=N (1-based, newest first; an empty page ends the list); 2 no such item. */
    private Reply comments(Req rq) {
        String k = itemKey(rq);
        if (k == null) return Reply.fail(2, "item not found");
        List<Store.Comment> list = store.commentsOf(k);
        int page = Math.max(1, Json.toInt(rq.query().get("pagenumber"), 1)), sum = 0, votes = 0;
        int[] counts = new int[6];
        for (Store.Comment c : list) if (c.vote >= 1 && c.vote <= 5) {
            counts[(int) c.vote]++;
            sum += c.vote;
            votes++;
        }
        JsonArray chart = new JsonArray(), out = new JsonArray();
        for (int v = 1; v <= 5; v++) chart.add(Json.of("vote", v, "count", counts[v]));
        for (int i = list.size() - 1 - (page - 1) * COMMENT_PAGE_SIZE, n = 0; i >= 0 && n < COMMENT_PAGE_SIZE; i--, n++)
            out.add(commentVm(list.get(i)));
        return Reply.ok(Json.of("avgVote", votes == 0 ? 0f : (float) sum / votes, "voteCount", votes,
                "chart", chart, "comments", out)).total(list.size());
    }

    private JsonObject commentVm(Store.Comment c) {
        Store.User w = store.usersById.get(c.userId);
        String name = w == null ? "" : w.fullName != null ? w.fullName : w.username != null ? w.username : "کاربر";
        return Json.of("id", c.id, "vote", c.vote, "comment", c.text, "name", name,
                "avatar", w == null || w.avatar == null ? null : "files/avatar/" + w.id + ".jpg?v=" + w.avatarVersion);
    }

    /** CommentInsertModel {Vote 1..5, Comment}; 1 the user already commented on the item; 2 no such item or a vote out of range. */
    private Reply addComment(Req rq) {
        String k = itemKey(rq);
        int vote = Json.integer(rq.body(), "vote", 0);
        if (k == null || vote < 1 || vote > 5) return Reply.fail(2, k == null ? "item not found" : "vote must be 1..5");
        for (Store.Comment c : store.commentsOf(k)) if (c.userId.equals(rq.user().id)) return Reply.fail(1, "already commented");
        Store.Comment c = new Store.Comment();
        c.id = "cm" + nextCommentId++;
        c.userId = rq.user().id;
        c.text = Json.str(rq.body(), "comment", "");
        c.vote = vote;
        c.time = System.currentTimeMillis();
        store.comments.computeIfAbsent(k, x -> new ArrayList<>()).add(c);
        return Reply.ok(null);
    }

    /** CommentReportRequest {type 0 spam, 1 obscene, 2 insulting}; 1 already reported by this user; 2 no such comment or type. */
    private Reply report(Req rq) {
        String id = rq.param("commentId");
        int type = Json.integer(rq.body(), "type", -1);
        boolean known = false;
        for (List<Store.Comment> l : store.comments.values()) for (Store.Comment c : l) known |= c.id.equals(id);
        if (!known || type < 0 || type > 2) return Reply.fail(2, known ? "unknown report type" : "comment not found");
        if (!reports.computeIfAbsent(id, x -> new HashSet<>()).add(rq.user().id)) return Reply.fail(1, "already reported");
        return Reply.ok(null);
    }

    /** PageVm with one Dynamic Tile block per item type of the given item keys, in the search order of types. */
    private JsonObject pageOf(String code, Set<String> keys) {
        List<Integer> order = new ArrayList<>();
        for (int t : Catalogue.SEARCH_TYPES) order.add(t);
        for (int t = 0; t < Catalogue.TYPE_NAMES.length; t++) if (!order.contains(t)) order.add(t);
        JsonArray blocks = new JsonArray();
        for (int type : order) {
            JsonArray items = new JsonArray();
            for (JsonObject it : cat.itemsOfType(type))
                if (keys.contains(Catalogue.key(type, Json.str(it, "id"))))
                    items.add(Catalogue.blockItemOf(it, items.size(), k -> store.views.getOrDefault(k, 0)));
            if (items.size() > 0) blocks.add(block(type, items, blocks.size()));
        }
        return Json.of("id", 0, "code", code, "name", "", "type", 0, "blocks", blocks);
    }

    private static JsonObject block(int type, JsonArray items, int position) {
        int g = Arrays.stream(Catalogue.SEARCH_TYPES).boxed().toList().indexOf(type);
        return Json.of("id", 0, "title", g < 0 ? Catalogue.TYPE_NAMES[type] : Catalogue.SEARCH_TITLES[g], "itemCount", items.size(),
                "type", 1, "itemType", type, "position", position, "items", items, "template", 0);
    }
}
