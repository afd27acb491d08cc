// Backend stand-in for tests and local runs of the app (not the real server): the seed catalogue.
package stubs.backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.ToIntFunction;

/**
 * Read-only catalogue from seed.json: settings, app versions, pages -> blocks -> item links, and the
 * items themselves. Block entries are either "<itemTypeInt>/<itemId>" (a link to a catalogue item) or
 * an object copied as a BlockItem (service tiles, web links, page links). A Dynamic block (type 1)
 * without "items" lists every catalogue item of its itemType.
 */
final class Catalogue {
    static final int PAGE_SIZE = 10;
    static final String[] TYPE_NAMES = {"Channel", "Course", "Game", "Movie", "Music", "News", "Profile",
            "Telecast", "Series", "ProfileItem", "GameList", "Book"};
    static final String DEFAULT_SEED = "stubs/backend/seed.json";
    static final String SEED_RESOURCE = "/stubs/backend/seed.json";

    final JsonObject seed;
    final List<JsonObject> pages = new ArrayList<>();
    /** block id -> block, and block id -> its index in its page */
    final Map<Integer, JsonObject> blocks = new LinkedHashMap<>();
    final Map<Integer, Integer> positions = new LinkedHashMap<>();
    /** "<type>/<id>" -> item, in seed order */
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    /** game kick-offs in the seed are hours relative to this instant */
    final long epoch;

    Catalogue(JsonObject seed, long now) {
        this.seed = seed;
        this.epoch = Json.time(now).truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli();
        for (JsonElement e : Json.arr(seed, "items")) {
            JsonObject it = e.getAsJsonObject();
            int type = Json.integer(it, "type", -1);
            if (type < 0 || type >= TYPE_NAMES.length || Json.str(it, "id") == null)
                throw new IllegalStateException("seed item needs type 0..11 and id: " + it);
            if (items.put(key(type, Json.str(it, "id")), it) != null)
                throw new IllegalStateException("duplicate seed item " + key(type, Json.str(it, "id")));
        }
        for (JsonElement e : Json.arr(seed, "pages")) {
            JsonObject page = e.getAsJsonObject();
            pages.add(page);
            JsonArray pageBlocks = Json.arr(page, "blocks");
            for (int i = 0; i < pageBlocks.size(); i++) {
                JsonObject block = pageBlocks.get(i).getAsJsonObject();
                int id = Json.integer(block, "id", -1);
                if (blocks.put(id, block) != null) throw new IllegalStateException("duplicate block id " + id);
                positions.put(id, Json.integer(block, "position", i));
                for (JsonElement ref : Json.arr(block, "items"))
                    if (ref.isJsonPrimitive() && !items.containsKey(ref.getAsString()))
                        throw new IllegalStateException("block " + id + " links missing item " + ref);
            }
        }
    }

    /** Seed from -Dstubs.backend.seed (default stubs/backend/seed.json), else the classpath resource. */
    static Catalogue load(long now) throws IOException {
        Path file = Paths.get(System.getProperty("stubs.backend.seed", DEFAULT_SEED));
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return new Catalogue(JsonParser.parseReader(r).getAsJsonObject(), now);
            }
        }
        try (InputStream in = Catalogue.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in == null)
                throw new IllegalStateException("seed not found: " + file.toAbsolutePath() + " nor classpath " + SEED_RESOURCE);
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject(), now);
        }
    }

    static String key(int type, String id) {
        return type + "/" + id;
    }

    /** ItemType from an int ("3") or an enum name ("movie", any case); -1 if neither. */
    static int parseType(String s) {
        for (int i = 0; s != null && i < TYPE_NAMES.length; i++)
            if (TYPE_NAMES[i].equalsIgnoreCase(s.trim()) || String.valueOf(i).equals(s.trim())) return i;
        return -1;
    }

    /** A game's kick-off: "kickoffInHours" after the epoch. */
    long kickoff(JsonObject g) {
        return epoch + (long) (g.has("kickoffInHours") ? g.get("kickoffInHours").getAsDouble() * 3_600_000L : 0);
    }

    JsonObject item(int type, String id) {
        return items.get(key(type, id));
    }

    List<JsonObject> itemsOfType(int... types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : items.values())
            for (int t : types) if (Json.integer(it, "type", -1) == t) out.add(it);
        return out;
    }

    JsonObject page(int type, String code) {
        for (JsonObject p : pages)
            if (Json.integer(p, "type", -1) == type && code.equalsIgnoreCase(Json.str(p, "code", ""))) return p;
        return null;
    }

    /** A catalogue item as a BlockItem linking to it (urlType 3 item, url "<type>/<id>"). */
    static JsonObject blockItemOf(JsonObject item, int position, ToIntFunction<String> views) {
        int type = Json.integer(item, "type", -1);
        String id = Json.str(item, "id");
        JsonObject bi = Json.of("isPro", Json.bool(item, "isPro"), "id", id, "url", key(type, id), "urlType", 3,
                "position", position);
        Json.copy(item, bi, "cover", "poster", "title", "geners", "singer", "logo", "avatar", "time", "image",
                "agencyTitle", "agencyLogo", "price");
        String image = Json.str(item, "imageAddress");
        for (String k : new String[]{"image", "cover", "poster", "logo", "avatar"}) if (image == null) image = Json.str(item, k);
        Json.put(bi, "imageAddress", image);
        bi.addProperty("totalViews", Json.integer(item, "totalViews", 0) + views.applyAsInt(key(type, id)));
        return bi;
    }

    /** Every entry of a block, resolved to BlockItems, positions 0.. in order. */
    List<JsonObject> blockEntries(JsonObject block, ToIntFunction<String> views) {
        List<JsonObject> out = new ArrayList<>();
        if (!block.has("items") && Json.integer(block, "type", 0) == 1) {
            for (JsonObject it : itemsOfType(Json.integer(block, "itemType", -1))) out.add(blockItemOf(it, out.size(), views));
            return out;
        }
        for (JsonElement ref : Json.arr(block, "items")) {
            if (ref.isJsonPrimitive()) {
                out.add(blockItemOf(items.get(ref.getAsString()), out.size(), views));
            } else {
                JsonObject bi = ref.getAsJsonObject().deepCopy();
                if (!bi.has("isPro")) bi.addProperty("isPro", false);
                if (!bi.has("id")) bi.addProperty("id", "");
                if (!bi.has("urlType")) bi.addProperty("urlType", -1);
                if (!bi.has("url")) bi.addProperty("url", "");
                bi.addProperty("position", out.size());
                out.add(bi);
            }
        }
        return out;
    }

    /** BlockVm with one page (1-based) of its items; a page past the end has an empty items array. */
    JsonObject blockVm(JsonObject block, int pageNumber, ToIntFunction<String> views) {
        List<JsonObject> all = blockEntries(block, views);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNumber - 1) * PAGE_SIZE); i < all.size() && i < pageNumber * PAGE_SIZE; i++)
            page.add(all.get(i));
        int id = Json.integer(block, "id", -1);
        JsonObject vm = Json.of("id", id, "title", Json.str(block, "title", ""), "itemCount", all.size(),
                "type", Json.integer(block, "type", 0), "position", positions.get(id),
                "items", page, "template", Json.integer(block, "template", 0));
        if (block.has("itemType")) vm.addProperty("itemType", Json.integer(block, "itemType", 0));
        return vm;
    }

    JsonObject pageVm(JsonObject page, ToIntFunction<String> views) {
        JsonArray blockVms = new JsonArray();
        for (JsonElement b : Json.arr(page, "blocks")) blockVms.add(blockVm(b.getAsJsonObject(), 1, views));
        return Json.of("id", Json.integer(page, "id", 0), "code", Json.str(page, "code", ""),
                "name", Json.str(page, "name", ""), "type", Json.integer(page, "type", 0), "blocks", blockVms);
    }

    /** Types the app's list screens can draw, in the order search results are grouped. */
    static final int[] SEARCH_TYPES = {3, 8, 4, 5, 11, 0, 6};
    static final String[] SEARCH_TITLES = {"فیلم", "سریال", "موسیقی", "اخبار", "کتاب", "شبکه", "پروفایل"};

    static String normalize(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replace('ي', 'ی').replace('ك', 'ک').trim();
    }

    /** Case-insensitive match on title, genres, singer, author and agency; one Dynamic Tile block per item type. */
    JsonArray search(String query, ToIntFunction<String> views, int[] total) {
        JsonArray blocksOut = new JsonArray();
        String q = normalize(query);
        if (q.isEmpty()) return blocksOut;
        for (int g = 0; g < SEARCH_TYPES.length; g++) {
            JsonArray found = new JsonArray();
            for (JsonObject it : itemsOfType(SEARCH_TYPES[g])) {
                for (String k : new String[]{"title", "geners", "singer", "author", "agencyTitle"}) {
                    if (normalize(Json.str(it, k)).contains(q)) {
                        found.add(blockItemOf(it, found.size(), views));
                        break;
                    }
                }
            }
            if (found.size() == 0) continue;
            total[0] += found.size();
            blocksOut.add(Json.of("id", 0, "title", SEARCH_TITLES[g], "itemCount", found.size(), "type", 1,
                    "itemType", SEARCH_TYPES[g], "position", blocksOut.size(), "items", found, "template", 0));
        }
        return blocksOut;
    }
}
