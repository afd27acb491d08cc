// Backend stand-in for tests and local runs of the app (not the real server): bought items and book files.
package stubs.backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;
import stubs.backend.Router.*;

/**
 * Order/{type}/read (BoughtActivity's "my books"), Order/read (purchases page) from the user's purchases
 * (OrderApi adds them), and files/books/{name}: the file of a seed book ("file"), generated — a one-page
 * PDF or a one-chapter EPUB showing the title. Order/GetItem (OrderApi) hands out these URLs to entitled users.
 */
final class BookApi {
    private final Catalogue cat;

    BookApi(BackendServer server) {
        this.cat = server.catalogue;
    }

    void register(Router r) {
        r.get("Order/read", Auth.USER, this::readAll)
                .get("Order/{type}/read", Auth.USER, this::readType)
                .get("files/books/{name}", Auth.NONE, this::bookFile);
    }

    private static String key(JsonObject it) {
        return Catalogue.key(Json.integer(it, "type", 0), Json.str(it, "id"));
    }

    /** BlockVm of the user's bought items of one type (BoughtActivity: 11). */
    private Reply readType(Req rq) {
        int type = Catalogue.parseType(rq.param("type"));
        return type < 0 ? Reply.fail(2, "unknown type") : Reply.ok(bought(rq.user(), type, 0));
    }

    /** PageVm with one block per type the user bought items of. */
    private Reply readAll(Req rq) {
        JsonArray blocks = new JsonArray();
        for (int type : new int[]{3, 8, 11}) {
            JsonObject b = bought(rq.user(), type, blocks.size());
            if (b.get("itemCount").getAsInt() > 0) blocks.add(b);
        }
        return Reply.ok(Json.of("id", 0, "code", "orders", "name", "خریدها", "type", 0, "blocks", blocks));
    }

    private JsonObject bought(Store.User u, int type, int position) {
        JsonArray items = new JsonArray();
        for (JsonObject it : cat.itemsOfType(type))
            if (u.state.purchases.contains(key(it))) items.add(Catalogue.blockItemOf(it, items.size(), k -> 0));
        return Json.of("id", 0, "title", Catalogue.TYPE_NAMES[type], "itemCount", items.size(), "type", 0,
                "itemType", type, "position", position, "items", items, "template", 0);
    }

    /** The generated file of a seed book whose "file" is files/books/{name}. */
    private Reply bookFile(Req rq) throws IOException {
        JsonObject it = null;
        for (JsonObject b : cat.itemsOfType(11)) if (("files/books/" + rq.param("name")).equals(Json.str(b, "file"))) it = b;
        if (it == null) return Reply.http(404, "not found");
        String file = rq.param("name");
        String title = Json.str(it, "title", "").replaceAll(".*\\((.*)\\).*", "$1").replaceAll("[^ -~]|[()\\\\]", "");
        return file.endsWith(".epub") ? Reply.raw(epub(title), "application/epub+zip")
                : Reply.raw(pdf(title), "application/pdf");
    }

    /** A one-page PDF showing the title (ASCII, Helvetica). */
    static byte[] pdf(String title) {
        String text = "BT /F1 20 Tf 40 340 Td (" + title + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A one-chapter EPUB 2 (mimetype stored first, as the format asks). */
    static byte[] epub(String title) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry m = new ZipEntry("mimetype");
            m.setMethod(ZipEntry.STORED);
            m.setSize(mime.length);
            CRC32 crc = new CRC32();
            crc.update(mime);
            m.setCrc(crc.getValue());
            zip.putNextEntry(m);
            zip.write(mime);
            String[][] files = {
                    {"META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"book.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                    {"book.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:identifier id=\"id\">" + title + "</dc:identifier><dc:language>fa</dc:language></metadata><manifest><item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>"},
                    {"c1.xhtml", "<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>"}};
            for (String[] f : files) {
                zip.putNextEntry(new ZipEntry(f[0]));
                zip.write(f[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }
}
