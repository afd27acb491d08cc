// Backend stand-in for tests and local runs of the app (not the real server): in-memory state.
package stubs.backend;

import java.security.SecureRandom;
import java.util.*;

/** All mutable state of one server instance. Callers hold the server lock while using it. */
final class Store {
    static final class User {
        String id, phone, countryCode = "+98", username, fullName, email, referrer, fcmToken;
        String deviceId = "", deviceModel = "";
        int deviceType, scores;
        long created, updated, proUntil, avatarVersion;
        byte[] avatar;
        boolean blocked;
        final UserState state = new UserState();

        boolean isPro(long now) {
            return proUntil > now;
        }
    }

    /** What one user did to the catalogue; keys are "<itemTypeInt>/<itemId>". */
    static final class UserState {
        final Set<String> likes = new HashSet<>();
        final Set<String> bookmarks = new HashSet<>();
        final Set<String> purchases = new HashSet<>();
        /** game key -> {homeGoals, awayGoals} */
        final Map<String, int[]> predictions = new HashMap<>();
    }

    static final class Otp {
        String code;
        long issuedAt, expiresAt;
        int wrongTries;
        boolean used;
    }

    /** One invitation sent by SMS (ProfileApi). */
    static final class Invite {
        String name, phone;
        long time;
    }

    static final class Comment {
        String id, userId, text;
        float vote;
        long time;
    }

    static final long OTP_LIFETIME_MS = 5 * 60_000L;
    static final long OTP_RESEND_MS = 60_000L;
    static final int OTP_MAX_WRONG = 5;

    final SecureRandom random = new SecureRandom();
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    /** device id -> FCM token (also from devices not logged in yet) */
    final Map<String, String> fcmByDevice = new HashMap<>();
    final Set<String> blockedPhones = new HashSet<>();
    /** phone -> referrer given at Register, kept on the user created at Verify */
    final Map<String, String> pendingReferrers = new HashMap<>();
    /** item key -> view count */
    final Map<String, Integer> views = new HashMap<>();
    /** item key -> comments, oldest first */
    final Map<String, List<Comment>> comments = new HashMap<>();
    /** inviter user id -> invitations, oldest first (ProfileApi) */
    final Map<String, List<Invite>> invites = new HashMap<>();
    /** orders of all payment flows (Orders.java) */
    final Orders orders = new Orders();
    /** captchas of Khalafi/step1 and AirplaneTicket/step1 (Captchas.java) */
    final Captchas captchas = new Captchas();
    private int nextUserId = 1;

    String newOtpCode() {
        return String.format(Locale.ROOT, "%05d", random.nextInt(100_000)); // ASCII digits whatever the default locale
    }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    User createUser(String phone, long now) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.created = now;
        u.updated = now;
        u.blocked = blockedPhones.contains(phone);
        usersById.put(u.id, u);
        usersByPhone.put(phone, u);
        return u;
    }

    /** The bare token of an Authorization header value ("bearer <t>" in any case, or a bare token). */
    static String bareToken(String header) {
        if (header == null) return "";
        String t = header.trim();
        if (t.regionMatches(true, 0, "bearer ", 0, 7)) t = t.substring(7).trim();
        return t;
    }

    /** The user of a bare token, or null if unknown or blocked. */
    User userByToken(String token) {
        User u = token == null || token.isEmpty() ? null : sessions.get(token);
        return u == null || u.blocked ? null : u;
    }

    List<Comment> commentsOf(String itemKey) {
        return comments.getOrDefault(itemKey, new ArrayList<>());
    }

    int likeCount(String itemKey) {
        int n = 0;
        for (User u : usersById.values()) if (u.state.likes.contains(itemKey)) n++;
        return n;
    }

    /** Users ranked by score, 1 = best; ties share the better rank. */
    int rankOf(User u) {
        int better = 0;
        for (User o : usersById.values()) if (o.scores > u.scores) better++;
        return better + 1;
    }
}
