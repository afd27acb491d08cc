// Backend stand-in for tests and local runs of the app (not the real server): media files it makes itself.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import stubs.backend.Router.*;

/**
 * files/media|live|archive/{name}: "*.m3u8" an HLS playlist of one 2 s segment "<name>-0.ts" (live: no end tag),
 * "*.ts" MPEG-TS null packets, "*.mp3" a few seconds of silent MPEG audio frames. Small placeholders that let the
 * players load their URLs; no picture.
 */
final class MediaApi {
    void register(Router r) {
        r.get("files/media/{name}", Auth.NONE, rq -> file(rq.param("name"), false))
                .get("files/live/{name}", Auth.NONE, rq -> file(rq.param("name"), true))
                .get("files/archive/{name}", Auth.NONE, rq -> file(rq.param("name"), false));
    }

    private static Reply file(String name, boolean live) {
        if (name.endsWith(".m3u8")) {
            String seg = name.substring(0, name.length() - 5) + "-0.ts";
            String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:2.0,\n"
                    + seg + "\n" + (live ? "" : "#EXT-X-ENDLIST\n");
            return Reply.raw(m3u8.getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".ts")) {
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            packet[1] = 0x1f;
            packet[2] = (byte) 0xff;
            packet[3] = 0x10;
            for (int i = 0; i < 64; i++) out.write(packet, 0, packet.length);
            return Reply.raw(out.toByteArray(), "video/mp2t");
        }
        if (name.endsWith(".mp3")) {
            byte[] frame = new byte[417]; // MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, no CRC; zero side info = silence
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            for (int i = 0; i < 38 * 3; i++) out.write(frame, 0, frame.length);
            return Reply.raw(out.toByteArray(), "audio/mpeg");
        }
        return Reply.http(404, "not found");
    }
}
