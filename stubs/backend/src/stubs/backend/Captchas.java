// Backend stand-in for tests and local runs of the app (not the real server): captchas of Khalafi/step1 and AirplaneTicket/step1.
package stubs.backend;

import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * Captcha codes (5 digits) by id: each is good for one answer within its lifetime. The image is a PNG the
 * server draws from the code with a small built-in digit font (no system fonts needed). Callers hold the
 * server lock (Store).
 */
final class Captchas {
    static final long LIFETIME_MS = 5 * 60_000L;

    static final class Captcha {
        String id, code;
        long expires;
        /** what the captcha was issued for (e.g. the flight of AirplaneTicket/step1) */
        final JsonObject info = new JsonObject();
    }

    private final Map<String, Captcha> byId = new HashMap<>();
    private Captcha last;

    Captcha issue(Store store, long now) {
        Captcha c = new Captcha();
        c.id = store.newToken();
        c.code = String.format(Locale.ROOT, "%05d", store.random.nextInt(100_000));
        c.expires = now + LIFETIME_MS;
        byId.put(c.id, c);
        last = c;
        return c;
    }

    /** Uses up the captcha of id; returns it iff the answer (ASCII or Persian digits) matches and it is unexpired. */
    Captcha answer(String id, String typed, long now) {
        Captcha c = id == null ? null : byId.remove(id);
        if (c == null || typed == null || now > c.expires) return null;
        StringBuilder t = new StringBuilder();
        for (char ch : typed.trim().toCharArray())
            t.append(ch >= '۰' && ch <= '۹' ? (char) ('0' + ch - '۰') : ch >= '٠' && ch <= '٩' ? (char) ('0' + ch - '٠') : ch);
        return t.toString().equals(c.code) ? c : null;
    }

    /** The code of the captcha issued last (tests read it as a person reads the image on screen). */
    String lastCode() {
        return last == null ? null : last.code;
    }

    /** The code of a captcha (its image). */
    String code(String id) {
        Captcha c = id == null ? null : byId.get(id);
        return c == null ? null : c.code;
    }

    /** 5x7 digit glyphs, one row per string, '#' = ink. */
    private static final String[][] DIGITS = {
            {" ### ", "#   #", "#  ##", "# # #", "##  #", "#   #", " ### "},
            {"  #  ", " ##  ", "  #  ", "  #  ", "  #  ", "  #  ", " ### "},
            {" ### ", "#   #", "    #", "   # ", "  #  ", " #   ", "#####"},
            {"#####", "   # ", "  #  ", "   # ", "    #", "#   #", " ### "},
            {"   # ", "  ## ", " # # ", "#  # ", "#####", "   # ", "   # "},
            {"#####", "#    ", "#### ", "    #", "    #", "#   #", " ### "},
            {"  ## ", " #   ", "#    ", "#### ", "#   #", "#   #", " ### "},
            {"#####", "    #", "   # ", "  #  ", " #   ", " #   ", " #   "},
            {" ### ", "#   #", "#   #", " ### ", "#   #", "#   #", " ### "},
            {" ### ", "#   #", "#   #", " ####", "    #", "   # ", " ##  "}};

    /** PNG of a code: scaled glyphs, each shifted up or down a little, over light noise. */
    static byte[] png(String code) {
        int scale = 4, w = code.length() * 7 * scale + 2 * scale, h = 11 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random noise = new Random(code.hashCode());
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) img.setRGB(x, y, noise.nextInt(6) == 0 ? 0xB0B0B0 : 0xF4F4F4);
        for (int i = 0; i < code.length(); i++) {
            String[] glyph = DIGITS[code.charAt(i) - '0'];
            int left = scale + i * 7 * scale, top = (1 + noise.nextInt(3)) * scale;
            for (int gy = 0; gy < 7; gy++)
                for (int gx = 0; gx < 5; gx++)
                    if (glyph[gy].charAt(gx) == '#')
                        for (int dy = 0; dy < scale; dy++)
                            for (int dx = 0; dx < scale; dx++) img.setRGB(left + gx * scale + dx, top + gy * scale + dy, 0x203060);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
