// Backend stand-in for tests and local runs of the app (not the real server): airplane tickets.
package stubs.backend;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import stubs.backend.Router.*;

/**
 * AirplaneTicket/readcities, search, step1 (flight of a search → captcha), step2 (captcha, passengers →
 * booked ticket + order token in the shared order store), step3 (settles the order; issues the ticket when
 * paid), readlist (the user's issued tickets), {guid} (one ticket), files/tickets/{guid}.pdf (issued ticket).
 * Flights are generated deterministically from (origin, destination, date) on routes touching a hub city
 * (seed.json "airplane"), none on past dates; capacity falls with issued seats. Prices in toman.
 * Codes: search 1 unknown city, 2 bad date; step1 1 flight not in the search, 2 full; step2 3 captcha wrong,
 * 4 flight differs from step1's, 5 passengers/contact refused, 6 not enough seats; step3 1 paid but not issued
 * (seats gone), 2 unpaid or unknown order; {id} 2 not the caller's ticket.
 */
final class AirplaneApi {
    private static final DateTimeFormatter BASIC = DateTimeFormatter.BASIC_ISO_DATE;

    private final BackendServer server;
    private final Store store;
    private final JsonObject seed;
    /** searchId -> flights sent (with "_base" capacity kept here) */
    private final Map<Integer, List<JsonObject>> searches = new HashMap<>();
    /** flight id -> seats issued */
    private final Map<String, Integer> booked = new HashMap<>();
    private final Map<String, Ticket> byGuid = new LinkedHashMap<>();
    private int nextSearch = 7001, nextTicket = 52001, nextPassenger = 1;

    private static final class Ticket {
        String id, guid, userId, email, phone, pnr = "", captchaId;
        JsonObject flight;
        final JsonArray passengers = new JsonArray();
        long created, price;
        Orders.Order order;
        boolean issued;
    }

    AirplaneApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.seed = Json.obj(server.catalogue.seed, "airplane");
    }

    void register(Router r) {
        r.get("AirplaneTicket/readcities", Auth.NONE, rq -> Reply.ok(cities()))
                .post("AirplaneTicket/search", Auth.USER, this::search)
                .post("AirplaneTicket/step1", Auth.USER, this::step1)
                .post("AirplaneTicket/step2", Auth.USER, this::step2)
                .post("AirplaneTicket/step3", Auth.USER, this::step3)
                .get("AirplaneTicket/readlist", Auth.USER, this::readList)
                .get("AirplaneTicket/{id}", Auth.USER, this::read)
                .get("files/tickets/{name}", Auth.NONE, this::pdf);
    }

    // ---- search ----

    private JsonArray cities() {
        JsonArray out = new JsonArray();
        for (JsonElement c : Json.arr(seed, "cities"))
            out.add(Json.of("name", Json.str(c.getAsJsonObject(), "name"), "value", Json.str(c.getAsJsonObject(), "value")));
        return out;
    }

    private JsonObject city(String value) {
        for (JsonElement c : Json.arr(seed, "cities"))
            if (Json.str(c.getAsJsonObject(), "value", "").equals(value)) return c.getAsJsonObject();
        return null;
    }

    /** Gregorian date of a Jalali "y/m/d", or null. */
    static LocalDate fromJalali(String text) {
        String[] p = text == null ? new String[0] : text.trim().split("[/-]");
        if (p.length != 3) return null;
        int y = Json.toInt(p[0], -1), m = Json.toInt(p[1], -1), d = Json.toInt(p[2], -1);
        if (y < 1300 || m < 1 || m > 12 || d < 1 || d > 31) return null;
        LocalDate g = LocalDate.of(y + 621, 3, 1);
        for (int i = 0; i < 400; i++, g = g.plusDays(1)) {
            int[] j = Json.jalali(g);
            if (j[0] == y && j[1] == m && j[2] == d) return g;
            if (j[0] > y) break;
        }
        return null;
    }

    private static String jalali(LocalDate d) {
        int[] j = Json.jalali(d);
        return String.format(Locale.ROOT, "%04d/%02d/%02d", j[0], j[1], j[2]);
    }

    private static String hhmm(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private int capacity(JsonObject flight) {
        return Math.max(0, Json.integer(flight, "_base", 0) - booked.getOrDefault(Json.str(flight, "id"), 0));
    }

    /** The day's flights of a route: 3-5 on routes touching a hub, none elsewhere or on past days. */
    private List<JsonObject> flights(JsonObject from, JsonObject to, LocalDate date) {
        List<JsonObject> out = new ArrayList<>();
        if (!Json.bool(from, "hub") && !Json.bool(to, "hub") || date.isBefore(Json.time(server.now()).toLocalDate())) return out;
        String o = Json.str(from, "value"), d = Json.str(to, "value");
        Random r = new Random((o + d + date).hashCode());
        JsonArray airlines = Json.arr(seed, "airlines"), aircraft = Json.arr(seed, "aircraft");
        int n = 3 + r.nextInt(3), minutes = 6 * 60 + r.nextInt(4) * 15, duration = 55 + Math.abs(o.hashCode() - d.hashCode()) % 70;
        for (int i = 0; i < n && minutes + duration < 24 * 60; i++, minutes += 150 + r.nextInt(4) * 15) {
            JsonObject airline = airlines.get(r.nextInt(airlines.size())).getAsJsonObject();
            boolean charter = r.nextInt(3) == 0;
            int adult = (9 + r.nextInt(12)) * 100_000, child = adult * 3 / 4 / 1000 * 1000, infant = adult / 10;
            JsonObject f = Json.of("id", o + "-" + d + "-" + date.format(BASIC) + "-" + i, "discount", 0, "pretotalPrice", adult,
                    "adlPrice", adult, "chdPrice", child, "bTypeE", charter ? "charter" : "system", "bTypeP", charter ? "چارتری" : "سیستمی",
                    "totalPrice", String.format(Locale.ROOT, "%,d", adult), "totalPriceNumber", String.valueOf(adult), "infrice", infant,
                    "from", o, "cityNameFrom", Json.str(from, "name"), "to", d, "cityNameTo", Json.str(to, "name"),
                    "flightNumber", Json.str(airline, "code") + (100 + r.nextInt(900)),
                    "flightName", aircraft.get(r.nextInt(aircraft.size())).getAsString(), "date", date.toString(), "datep", jalali(date),
                    "departure", hhmm(minutes), "arrive", hhmm(minutes + duration), "airline", Json.str(airline, "name"),
                    "airlineID", Json.integer(airline, "id", 0), "airlineP", Json.str(airline, "name"), "class", "Y", "ptime", duration,
                    "logo", Json.str(airline, "logo"), "_base", 2 + r.nextInt(8));
            f.addProperty("capacity", capacity(f));
            out.add(f);
        }
        return out;
    }

    private static JsonObject sent(JsonObject flight) {
        JsonObject f = flight.deepCopy();
        f.remove("_base");
        return f;
    }

    private Reply search(Req rq) {
        JsonObject from = city(rq.str("origin")), to = city(rq.str("destination"));
        if (from == null || to == null || from == to) return Reply.fail(1, "شهر مبدأ یا مقصد نامعتبر است");
        LocalDate date = fromJalali(rq.str("pDate"));
        if (date == null) return Reply.fail(2, "تاریخ نامعتبر است");
        List<JsonObject> flights = flights(from, to, date);
        int id = nextSearch++;
        searches.put(id, flights);
        JsonArray data = new JsonArray();
        for (JsonObject f : flights) data.add(sent(f));
        return Reply.ok(Json.of("searchId", id, "data", data));
    }

    // ---- booking ----

    private Reply step1(Req rq) {
        JsonObject flight = null;
        for (JsonObject f : searches.getOrDefault(Json.integer(rq.body(), "searchid", -1), List.of()))
            if (Json.str(f, "id").equals(rq.str("id"))) flight = f;
        if (flight == null) return Reply.fail(1, "پرواز یافت نشد، دوباره جستجو کنید");
        if (capacity(flight) == 0) return Reply.fail(2, "ظرفیت این پرواز تکمیل است");
        Captchas.Captcha c = store.captchas.issue(store, server.now());
        c.info.add("flight", flight);
        return Reply.ok(Json.of("captchaID", c.id, "base64", Base64.getEncoder().encodeToString(Captchas.png(c.code)),
                "link", "files/captcha/" + c.id + ".png"));
    }

    /** Iranian national code: 10 digits, check digit from weights 10..2 mod 11. */
    static boolean meliCodeValid(String code) {
        if (code == null || !code.matches("\\d{10}") || code.chars().distinct().count() == 1) return false;
        int sum = 0;
        for (int i = 0; i < 9; i++) sum += (code.charAt(i) - '0') * (10 - i);
        int r = sum % 11;
        return code.charAt(9) - '0' == (r < 2 ? r : 11 - r);
    }

    /** Gregorian birthday of "y/m/d" (Jalali when the year is below 1700), or null. */
    private static LocalDate birthday(String text) {
        String[] p = text == null ? new String[0] : text.trim().split("[/-]");
        if (p.length == 3 && Json.toInt(p[0], 0) < 1700) return fromJalali(text);
        try {
            return p.length == 3 ? LocalDate.of(Json.toInt(p[0], 0), Json.toInt(p[1], 0), Json.toInt(p[2], 0)) : null;
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** Why a passenger is refused (null = accepted); types "1" adult (12+), "2" child (2-11), "3" infant (under 2). */
    private static String refusal(JsonObject p, LocalDate flightDate) {
        for (String k : new String[]{"firstname", "lastname", "firstnamee", "lastnamee"})
            if (Json.str(p, k, "").isBlank()) return "نام و نام خانوادگی کامل نیست";
        if (!(Json.str(p, "firstnamee") + Json.str(p, "lastnamee")).matches("[A-Za-z ]+")) return "نام لاتین فقط با حروف انگلیسی";
        LocalDate birth = birthday(Json.str(p, "birthday"));
        if (birth == null || birth.isAfter(flightDate)) return "تاریخ تولد نامعتبر است";
        int age = Period.between(birth, flightDate).getYears();
        String type = Json.str(p, "ptype", "");
        if (!(type.equals("1") && age >= 12 || type.equals("2") && age >= 2 && age < 12 || type.equals("3") && age < 2))
            return "رده سنی با تاریخ تولد همخوانی ندارد";
        if (!Json.str(p, "pgender", "").matches("[12]")) return "جنسیت نامعتبر است";
        if ("1".equals(Json.str(p, "nationality"))) {
            if (!meliCodeValid(Json.str(p, "melicode"))) return "کد ملی نامعتبر است";
        } else if (!"2".equals(Json.str(p, "nationality")) || !Json.str(p, "passnumber", "").matches("[A-Za-z0-9]{5,12}")
                || Json.str(p, "expass", "").isBlank() || Json.str(p, "nationalityid", "").isBlank()) {
            return "اطلاعات گذرنامه کامل نیست";
        }
        return null;
    }

    private Reply step2(Req rq) {
        Captchas.Captcha c = store.captchas.answer(rq.str("captchaId"), rq.str("captcha"), server.now());
        if (c == null) return Reply.fail(3, "کد امنیتی اشتباه است");
        JsonObject flight = Json.obj(c.info, "flight");
        if (!Json.str(flight, "from").equals(rq.str("from")) || !Json.str(flight, "to").equals(rq.str("to"))
                || !Json.str(flight, "flightNumber").equals(rq.str("flightNumber")))
            return Reply.fail(4, "اطلاعات پرواز با پرواز انتخاب شده همخوانی ندارد");
        String phone = AccountApi.normalizePhone(rq.str("cellphoneNumber")), email = Json.str(rq.body(), "email", "").trim();
        if (phone == null) return Reply.fail(5, "شماره همراه نامعتبر است");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail(5, "ایمیل نامعتبر است");
        JsonArray passengers = Json.arr(rq.body(), "passengers");
        int adults = 0, infants = 0;
        Set<String> codes = new HashSet<>();
        LocalDate date = LocalDate.parse(Json.str(flight, "date"));
        for (int i = 0; i < passengers.size(); i++) {
            JsonObject p = passengers.get(i).getAsJsonObject();
            String why = refusal(p, date);
            if (why == null && "1".equals(Json.str(p, "nationality")) && !codes.add(Json.str(p, "melicode"))) why = "کد ملی تکراری است";
            if (why != null) return Reply.fail(5, "مسافر " + (i + 1) + ": " + why);
            adults += "1".equals(Json.str(p, "ptype")) ? 1 : 0;
            infants += "3".equals(Json.str(p, "ptype")) ? 1 : 0;
        }
        if (passengers.size() == 0 || passengers.size() > 9 || Json.integer(rq.body(), "passengerscount", -1) != passengers.size())
            return Reply.fail(5, "تعداد مسافران نامعتبر است");
        if (adults == 0 || infants > adults) return Reply.fail(5, "هر نوزاد یک بزرگسال همراه می خواهد و دست کم یک بزرگسال لازم است");
        if (capacity(flight) < passengers.size()) return Reply.fail(6, "ظرفیت پرواز کافی نیست");

        Ticket t = new Ticket();
        t.id = String.valueOf(nextTicket++);
        t.guid = store.newToken().substring(0, 32);
        t.userId = rq.user().id;
        t.flight = flight;
        t.email = email;
        t.phone = phone;
        t.captchaId = c.id;
        t.created = server.now();
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject();
            String type = Json.str(p, "ptype");
            int price = Json.integer(flight, type.equals("1") ? "adlPrice" : type.equals("2") ? "chdPrice" : "infrice", 0);
            t.price += price;
            t.passengers.add(Json.of("id", String.valueOf(nextPassenger++), "ticket_id", t.id, "pGender", Json.integer(p, "pgender", 1),
                    "firstName", Json.str(p, "firstname"), "lastName", Json.str(p, "lastname"), "firstNameE", Json.str(p, "firstnamee"),
                    "lastNameE", Json.str(p, "lastnamee"), "meliCode", Json.str(p, "melicode", ""), "passNumber", Json.str(p, "passnumber", ""),
                    "birthday", Json.str(p, "birthday"), "pTypeE", type.equals("1") ? "adult" : type.equals("2") ? "child" : "infant",
                    "nationality", Json.str(p, "nationality"), "price", String.valueOf(price), "farePrice", String.valueOf(price * 9 / 10),
                    "tfcPrice", String.valueOf(price - price * 9 / 10), "finalPrice", String.valueOf(price),
                    "nationalityId", Json.str(p, "nationalityid", ""), "ticketNumber", "", "pnr", ""));
        }
        t.order = store.orders.create(store, rq.user(), Orders.AIRPLANE, t.price * 10, server.now());
        t.order.title = "بلیط هواپیما " + Json.str(flight, "cityNameFrom") + " به " + Json.str(flight, "cityNameTo");
        t.order.serviceId = t.guid;
        byGuid.put(t.guid, t);
        JsonObject token = Json.of("token", t.order.token, "orderId", t.order.id,
                "expireDate", Json.jalaliText(t.order.expires) + " " + Json.hhmm(t.order.expires), "status", 0, "message", "");
        return Reply.ok(Json.of("tikect", tikect(t), "token", token));
    }

    private JsonObject tikect(Ticket t) {
        JsonObject f = t.flight;
        LocalDate date = LocalDate.parse(Json.str(f, "date"));
        boolean paid = t.order.paid();
        JsonObject ticket = Json.of("id", t.id, "registerdate", Json.time(t.created).toLocalDateTime().toString(),
                "registerdateF", Json.jalaliText(t.created) + " " + Json.hhmm(t.created), "from", Json.str(f, "from"),
                "fromf", Json.str(f, "cityNameFrom"), "to", Json.str(f, "to"), "tof", Json.str(f, "cityNameTo"),
                "price", String.valueOf(t.price), "finalPrice", String.valueOf(t.price), "discount", "0",
                "status", t.issued ? "1" : "0", "statusF", t.issued ? "صادر شده" : paid ? "صادر نشده" : "در انتظار پرداخت",
                "flightNumber", Json.str(f, "flightNumber"), "date", date.toString(), "dateF", jalali(date),
                "departure", Json.str(f, "departure"), "airline", Json.str(f, "airlineP"), "class", Json.str(f, "class"),
                "email", t.email, "cellphoneNumber", t.phone.substring(1), "pnr", t.pnr, "pTypeE", Json.str(f, "bTypeE"),
                "captchaID", t.captchaId, "passengersCount", String.valueOf(t.passengers.size()),
                "paymentStatus", paid ? "1" : "0", "paymentStatusF", paid ? "پرداخت شده" : "پرداخت نشده",
                "pdflink", t.issued ? "files/tickets/" + t.guid + ".pdf" : "");
        return Json.of("ticket", ticket, "passengers", t.passengers.deepCopy());
    }

    private Reply step3(Req rq) {
        Orders.Order o = store.orders.find(rq.user(), rq.str("token"), Orders.AIRPLANE);
        Ticket t = o == null ? null : byGuid.get(o.serviceId);
        if (t == null || !t.id.equals(rq.str("id"))) return Reply.fail(2, "سفارش یافت نشد");
        store.orders.settle(store, o, rq.body(), server.now());
        if (!o.paid()) return Reply.fail(2, "پرداخت انجام نشد");
        if (!t.issued) {
            if (capacity(t.flight) < t.passengers.size())
                return Reply.fail(1, "پرداخت انجام شد اما ظرفیت پرواز تکمیل شده است؛ مبلغ بازگردانده می شود");
            String id = Json.str(t.flight, "id");
            booked.merge(id, t.passengers.size(), Integer::sum);
            StringBuilder pnr = new StringBuilder();
            for (int i = 0; i < 6; i++) pnr.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(store.random.nextInt(32)));
            t.pnr = pnr.toString();
            for (JsonElement e : t.passengers) {
                e.getAsJsonObject().addProperty("pnr", t.pnr);
                e.getAsJsonObject().addProperty("ticketNumber", String.format(Locale.ROOT, "096%010d", (long) (store.random.nextDouble() * 1e10)));
            }
            t.issued = true;
        }
        return Reply.ok(Json.of("id", t.id, "guid", t.guid, "rrn", o.rrn));
    }

    // ---- history ----

    private Reply readList(Req rq) {
        JsonArray out = new JsonArray();
        List<Ticket> tickets = new ArrayList<>(byGuid.values());
        Collections.reverse(tickets);
        for (Ticket t : tickets)
            if (t.issued && t.userId.equals(rq.user().id)) {
                JsonObject f = t.flight;
                out.add(Json.of("id", t.guid, "origin", Json.str(f, "cityNameFrom"), "destination", Json.str(f, "cityNameTo"),
                        "date", Json.str(f, "datep"), "time", Json.str(f, "departure"), "flightNumber", Json.str(f, "flightNumber"),
                        "price", String.valueOf(t.price), "logo", Json.str(f, "logo"), "btype", Json.str(f, "bTypeP"),
                        "airLine", Json.str(f, "airlineP"), "ticketId", t.id));
            }
        return Reply.ok(out).total(out.size());
    }

    private Reply read(Req rq) {
        Ticket t = byGuid.get(rq.param("id"));
        if (t == null || !t.userId.equals(rq.user().id)) return Reply.fail(2, "بلیط یافت نشد");
        return Reply.ok(tikect(t));
    }

    /** A one-page PDF of an issued ticket (ASCII text: the Latin names, flight, PNR, ticket numbers). */
    private Reply pdf(Req rq) {
        Ticket t = byGuid.get(rq.param("name").replaceFirst("\\.pdf$", ""));
        if (t == null || !t.issued) return Reply.http(404, "not found");
        JsonObject f = t.flight;
        List<String> lines = new ArrayList<>(List.of("E-TICKET " + t.id, "PNR: " + t.pnr,
                "Flight: " + Json.str(f, "flightNumber") + "  " + Json.str(f, "from") + " -> " + Json.str(f, "to"),
                "Date: " + Json.str(f, "date") + "  Departure: " + Json.str(f, "departure") + "  Arrival: " + Json.str(f, "arrive"),
                "Passengers:"));
        for (JsonElement e : t.passengers) {
            JsonObject p = e.getAsJsonObject();
            lines.add("  " + Json.str(p, "firstNameE") + " " + Json.str(p, "lastNameE") + "  (" + Json.str(p, "pTypeE") + ")  ticket "
                    + Json.str(p, "ticketNumber"));
        }
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 18 TL\n");
        for (String l : lines) text.append('(').append(l.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return Reply.raw(pdf.toString().getBytes(StandardCharsets.US_ASCII), "application/pdf");
    }
}
