// Backend stand-in for tests and local runs of the app (not the real server): traffic fines (khalafi).
package stubs.backend;

import com.google.gson.*;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.*;
import stubs.backend.Router.*;

/**
 * Khalafi/step1 (a captcha: token + image URL), Khalafi/step2 (the captcha answer for that token, then the
 * fines of a vehicle card code), files/captcha/{id}.png (the image of any captcha, also AirplaneTicket/step1's).
 * Fines are computed from the card code (deterministic) as traffic-fine bills (kind 9, valid check digits),
 * which the app pays through bill/payment and bill/inquery (PaymentsApi, shared order store); paid ones are
 * no longer listed. Step2 codes: 1 captcha unknown, used, expired or wrong (the app reloads it); 2 bad card code.
 */
final class KhalafiApi {
    private static final String[] TYPES = {"عبور از چراغ قرمز", "سرعت غیرمجاز", "توقف ممنوع", "سبقت غیرمجاز",
            "عدم بستن کمربند ایمنی"};
    /** as the app's list matches them (Arabic yeh) */
    private static final String[] KINDS = {"الصاقي", "تسليمي", "دوربين"};
    private static final String[] CITIES = {"تهران", "کرج", "اصفهان", "شیراز"};
    private static final String[] PLACES = {"بزرگراه همت", "خیابان ولیعصر", "میدان آزادی", "بلوار کشاورز"};
    private static final String[] LETTERS = {"ب", "ج", "د", "س", "ص", "ط", "ق", "ل", "م", "ن", "و", "ه", "ی"};

    private final BackendServer server;
    private final Store store;

    KhalafiApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Router r) {
        r.get("Khalafi/step1", Auth.USER, this::step1)
                .post("Khalafi/step2", Auth.USER, this::step2)
                .get("files/captcha/{name}", Auth.NONE, this::image);
    }

    private Reply step1(Req rq) {
        Captchas.Captcha c = store.captchas.issue(store, server.now());
        return Reply.ok(Json.of("token", c.id, "captchaSrc", "files/captcha/" + c.id + ".png"));
    }

    private Reply image(Req rq) {
        String code = store.captchas.code(rq.param("name").replaceFirst("\\.png$", ""));
        return code == null ? Reply.http(404, "not found") : Reply.raw(Captchas.png(code), "image/png");
    }

    private Reply step2(Req rq) {
        if (store.captchas.answer(rq.str("token"), rq.str("captcha"), server.now()) == null)
            return Reply.fail(1, "کد امنیتی اشتباه است");
        String card = rq.str("number");
        if (card == null || !card.matches("\\d{8,10}")) return Reply.fail(2, "کد کارت خودرو نامعتبر است");
        long number = Long.parseLong(card);
        Random r = new Random(number * 7919 + 17);
        String pelak = "ايران" + (10 + r.nextInt(90)) + "ــ" + (100 + r.nextInt(900)) + LETTERS[r.nextInt(LETTERS.length)]
                + (10 + r.nextInt(90));
        JsonArray list = new JsonArray();
        long sum = 0;
        int fines = 1 + r.nextInt(4);
        LocalDateTime when = LocalDateTime.of(2025, 1, 1, 8, 0);
        for (int i = 0; i < fines; i++) {
            when = when.plusDays(5 + r.nextInt(60)).plusMinutes(r.nextInt(600));
            long amount = (3 + r.nextInt(18)) * 50_000L;
            String body = String.format(Locale.ROOT, "%08d%02d9", number % 100_000_000L, i);
            String billId = body + PaymentsApi.checkDigit(body);
            long millis = when.toInstant(ZoneOffset.ofHoursMinutes(3, 30)).toEpochMilli();
            String payId = PaymentsApi.paymentIdFor(billId, amount, Json.jalaliText(millis).charAt(3) + String.format(Locale.ROOT, "%02d", i));
            if (paid(billId, payId)) continue;
            int type = r.nextInt(TYPES.length);
            list.add(Json.of("amount", String.valueOf(amount), "barcode", billId + payId, "city", CITIES[r.nextInt(CITIES.length)],
                    "code", String.valueOf(2000 + type * 7), "date", when.toString(),
                    "persianDate", Json.jalaliText(millis) + " " + Json.hhmm(millis), "description", KINDS[r.nextInt(KINDS.length)],
                    "pelak", pelak, "place", PLACES[r.nextInt(PLACES.length)], "serial", String.valueOf(900_000_000L + millis / 1000 % 99_999_999),
                    "shenaseGhabz", billId, "shenasePardakht", payId, "type", TYPES[type]));
            sum += amount;
        }
        return Reply.ok(Json.of("count", list.size(), "list", list, "pelak", pelak, "sum", sum));
    }

    /** Whether any user has paid this bill (bill/payment refuses it as already paid). */
    private boolean paid(String billId, String payId) {
        for (Store.User u : store.usersById.values())
            for (Orders.Order o : store.orders.of(u))
                if (o.type == Orders.BILL && o.paid() && billId.equals(Json.str(o.info, "billId")) && payId.equals(Json.str(o.info, "payId")))
                    return true;
        return false;
    }
}
