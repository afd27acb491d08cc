// Backend stand-in for tests and local runs of the app (not the real server): start and account calls.
package stubs.backend;

import com.google.gson.*;
import java.util.*;
import stubs.backend.Router.*;

/** utility/settings, utility/AppVersion, account/Register, Verify, Updatefirebase, profile, Update, avatar files. */
final class AccountApi {
    static final int MAX_PHOTO_BYTES = 1024 * 1024;

    private final BackendServer server;
    private final Store store;
    private final Catalogue cat;

    AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.cat = server.catalogue;
    }

    void register(Router r) {
        r.get("utility/settings", Auth.NONE, this::settings)
                .get("utility/AppVersion/{type}/{number}", Auth.NONE, this::appVersion)
                .post("account/Register", Auth.NONE, this::registerPhone)
                .post("account/Verify", Auth.NONE, this::verify)
                .post("account/Updatefirebase", Auth.OPTIONAL, this::updateFirebase)
                .get("account/profile", Auth.USER, rq -> Reply.ok(profile(rq.user(), rq.token())))
                .post("account/Update", Auth.USER, this::update)
                .get("files/avatar/{file}", Auth.NONE, this::avatarFile);
    }

    /** "09xxxxxxxxx" from 09.., 9.., 989.., +989.., 00989..; null when it is no Iranian mobile number. */
    static String normalizePhone(String raw) {
        if (raw == null) return null;
        String p = raw.replaceAll("[\\s-]", "");
        if (p.startsWith("+98")) p = "0" + p.substring(3);
        else if (p.startsWith("0098")) p = "0" + p.substring(4);
        else if (p.startsWith("98") && p.length() == 12) p = "0" + p.substring(2);
        else if (p.startsWith("9") && p.length() == 10) p = "0" + p;
        return p.matches("09\\d{9}") ? p : null;
    }

    private Reply settings(Req rq) {
        return Reply.ok(Json.arr(cat.seed, "settings").deepCopy());
    }

    /** status 0 + UpdateVm when a newer version exists (forced below minNumber), 1 when up to date. */
    private Reply appVersion(Req rq) {
        int type = Json.toInt(rq.param("type"), -1), number = Json.toInt(rq.param("number"), -1);
        if (type < 0 || number < 0) return Reply.http(400, "type and number must be integers");
        for (JsonElement e : Json.arr(cat.seed, "appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (Json.integer(v, "type", -1) != type) continue;
            int latest = Json.integer(v, "number", 0);
            if (number >= latest) return Reply.fail(1, "up to date");
            JsonObject vm = Json.of("number", latest, "title", Json.str(v, "title", ""),
                    "description", Json.str(v, "description", ""),
                    "isForced", number < Json.integer(v, "minNumber", 0),
                    "isEnableDirectLink", Json.str(v, "directUrl") != null, "isEnableMarketLink", Json.str(v, "marketUrl") != null);
            Json.copy(v, vm, "directUrl", "directText", "marketUrl", "marketText");
            return Reply.ok(vm);
        }
        return Reply.fail(1, "no version published for type " + type);
    }

    /** 0 new code sent; 2 a valid code was sent less than a minute ago (kept); 3 blocked; 1 bad phone. */
    private Reply registerPhone(Req rq) {
        String phone = normalizePhone(rq.str("phoneNumber"));
        if (phone == null) return Reply.fail(1, "invalid phone number");
        Store.User u = store.usersByPhone.get(phone);
        if (store.blockedPhones.contains(phone) || (u != null && u.blocked)) return Reply.fail(3, "account blocked");
        long now = server.now();
        Store.Otp old = store.otps.get(phone);
        if (old != null && !old.used && old.wrongTries < Store.OTP_MAX_WRONG && now < old.expiresAt
                && now - old.issuedAt < Store.OTP_RESEND_MS)
            return Reply.fail(2, "code already sent");
        Store.Otp otp = new Store.Otp();
        otp.code = store.newOtpCode();
        otp.issuedAt = now;
        otp.expiresAt = now + Store.OTP_LIFETIME_MS;
        store.otps.put(phone, otp);
        if (u == null && rq.str("referrer") != null) store.pendingReferrers.put(phone, rq.str("referrer"));
        server.log("OTP for " + phone + ": " + otp.code);
        return Reply.ok(null);
    }

    /**
     * 0 user + token; 1 wrong code; 2 no code requested for this phone; 3 too many wrong tries (ask again);
     * 4 expired; 5 already used.
     */
    private Reply verify(Req rq) {
        String phone = normalizePhone(rq.str("phoneNumber"));
        Store.Otp otp = phone == null ? null : store.otps.get(phone);
        if (otp == null) return Reply.fail(2, "request a code first");
        if (otp.used) return Reply.fail(5, "code already used");
        long now = server.now();
        if (otp.wrongTries >= Store.OTP_MAX_WRONG) return Reply.fail(3, "too many wrong codes, request a new one");
        if (now >= otp.expiresAt) return Reply.fail(4, "code expired");
        String code = rq.str("code") == null ? "" : rq.str("code").trim();
        if (!code.equals(otp.code)) {
            otp.wrongTries++;
            return otp.wrongTries >= Store.OTP_MAX_WRONG ? Reply.fail(3, "too many wrong codes, request a new one")
                    : Reply.fail(1, "wrong code");
        }
        otp.used = true;
        Store.User u = store.usersByPhone.get(phone);
        if (u == null) {
            u = store.createUser(phone, now);
            u.referrer = store.pendingReferrers.remove(phone);
        }
        if (u.blocked) return Reply.fail(3, "account blocked");
        applyDevice(u, rq);
        u.updated = now;
        String token = store.newToken();
        store.sessions.put(token, u);
        server.log("user " + u.id + " (" + phone + ") logged in");
        return Reply.ok(profile(u, token));
    }

    private void applyDevice(Store.User u, Req rq) {
        JsonObject dev = rq.obj("device");
        if (dev != null) {
            u.deviceId = Json.str(dev, "id", u.deviceId);
            u.deviceModel = Json.str(dev, "model", u.deviceModel);
            u.deviceType = Json.integer(dev, "type", u.deviceType);
        }
        String fcm = rq.str("fireBaseToken");
        if (fcm != null && !fcm.isEmpty() && !"error".equals(fcm)) {
            u.fcmToken = fcm;
            if (!u.deviceId.isEmpty()) store.fcmByDevice.put(u.deviceId, fcm);
        }
    }

    /** Records device -> FCM token, and on the user when the call carries a valid token. 1 if no device id. */
    private Reply updateFirebase(Req rq) {
        JsonObject dev = rq.obj("device");
        String deviceId = Json.str(dev, "id");
        String fcm = rq.str("fireBaseToken");
        if (deviceId == null || deviceId.isEmpty() || fcm == null || fcm.isEmpty())
            return Reply.fail(1, "device id and fireBaseToken required");
        store.fcmByDevice.put(deviceId, fcm);
        if (rq.user() != null) applyDevice(rq.user(), rq);
        return Reply.ok(null);
    }

    /**
     * 0 profile (same token); 4 invalid values (empty name, bad photo data); 5 invalid username;
     * 1 username taken; 6 photo too large.
     */
    private Reply update(Req rq) {
        Store.User u = rq.user();
        String username = rq.str("userName"), name = rq.str("name"), photo = rq.str("photo");
        if (name != null && name.trim().isEmpty()) return Reply.fail(4, "name is empty");
        if (username != null) {
            username = username.trim();
            if (!username.matches("[A-Za-z][A-Za-z0-9_.]{2,29}")) return Reply.fail(5, "invalid username");
            for (Store.User o : store.usersById.values())
                if (o != u && username.equalsIgnoreCase(o.username)) return Reply.fail(1, "username taken");
        }
        byte[] image = null;
        if (photo != null && !photo.isEmpty()) {
            String b64 = photo.startsWith("data:") && photo.contains(",") ? photo.substring(photo.indexOf(',') + 1) : photo;
            try {
                image = Base64.getMimeDecoder().decode(b64);
            } catch (IllegalArgumentException e) {
                return Reply.fail(4, "photo is not base64");
            }
            if (image.length == 0) return Reply.fail(4, "photo is empty");
            if (image.length > MAX_PHOTO_BYTES) return Reply.fail(6, "photo too large");
        }
        if (username != null) u.username = username;
        if (name != null) u.fullName = name.trim();
        if (image != null) {
            u.avatar = image;
            u.avatarVersion++;
        }
        u.updated = server.now();
        return Reply.ok(profile(u, rq.token()));
    }

    private Reply avatarFile(Req rq) {
        String f = rq.param("file");
        Store.User u = store.usersById.get(f.replaceFirst("\\.jpg$", ""));
        if (u == null || u.avatar == null) return Reply.http(404, "no avatar");
        return Reply.raw(u.avatar, "image/jpeg");
    }

    /** LoginResponseModel; field names exactly as the app's model. */
    JsonObject profile(Store.User u, String token) {
        long now = server.now();
        JsonObject about = Json.obj(cat.seed, "about");
        JsonObject p = Json.of("rate", store.rankOf(u), "username", u.username, "token", token,
                "fullName", u.fullName,
                "imageAddress", u.avatar == null ? null : "files/avatar/" + u.id + ".jpg?v=" + u.avatarVersion,
                "totalScores", ProfileApi.totalScore(store, cat.seed, u), "createDate", Json.jalaliText(u.created),
                "lastUpdate", Json.jalaliText(u.updated),
                "device", Json.of("id", u.deviceId, "model", u.deviceModel, "type", u.deviceType),
                "countryCode", u.countryCode, "email", u.email, "isPro", u.isPro(now),
                "proExpired", u.isPro(now) ? Json.jalaliText(u.proUntil) : "", "phoneNumber", u.phone);
        if (about != null) Json.copy(about, p, "about", "telegramId", "twitterId", "instagramId", "facebookId",
                "supportPhoneNumber");
        return p;
    }
}
