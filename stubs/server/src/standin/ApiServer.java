// STAND-IN for the API server the app talks to (NOT the real server): a small local replacement for tests and the start.
package standin;

import static standin.J.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * STAND-IN for the API server the app talks to; this is NOT the real server. It is a small local
 * replacement written from what the app's code sends and parses, for tests and for the program's
 * start: data calls on 127.0.0.1:5003 (`api/...`, Bearer token required) and the sign-in token
 * service on 127.0.0.1:5105 (`connect/token`). The app reaches it with the domain `http://127.0.0.1`.
 * State starts from stubs/server/seed.json (system property `standin.seed` overrides the path) on
 * each {@link #start()}, and everything the app posts changes it.
 */
public final class ApiServer {
    public static final int DATA_PORT = 5003, TOKEN_PORT = 5105;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<Route> ROUTES = new ArrayList<>();
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static volatile int tokenLifetime = Integer.getInteger("standin.tokenLifetime", 3600);
    private static HttpServer dataServer, tokenServer;
    private static ExecutorService pool;
    private static Store store;

    private ApiServer() {}

    /** Starts (or restarts) the stand-in with fresh state from the seed file. */
    public static synchronized void start() {
        stop();
        try {
            store = new Store(Store.loadSeed(System.getProperty("standin.seed", "stubs/server/seed.json")));
            pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; });
            dataServer = bind(DATA_PORT, ApiServer::serveData);
            tokenServer = bind(TOKEN_PORT, ApiServer::serveToken);
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (dataServer != null) dataServer.stop(0);
        if (tokenServer != null) tokenServer.stop(0);
        if (pool != null) pool.shutdownNow();
        dataServer = tokenServer = null;
        pool = null;
        SESSIONS.clear();
    }

    /** Lifetime of the tokens issued from now on (`expires_in`); a short one makes the app refresh. */
    public static void setTokenLifetimeSeconds(int seconds) { tokenLifetime = seconds; }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API server stand-in on 127.0.0.1:" + DATA_PORT + " (data) and :" + TOKEN_PORT + " (token); users: enfermera1/sentinel1, medico1/sentinel2");
        Thread.currentThread().join();
    }

    private static HttpServer bind(int port, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.host", "127.0.0.1")), port), 0);
        s.createContext("/", handler);
        s.setExecutor(pool);
        s.start();
        return s;
    }

    // ---- HTTP plumbing -----------------------------------------------------------------------

    private static final class Session {
        final String userName;
        final long expiresAt;
        Session(String userName, long expiresAt) { this.userName = userName; this.expiresAt = expiresAt; }
    }

    /** A request as the handlers see it: path parameters, query (keys case-insensitive), body, signed-in user. */
    static final class Req {
        final Map<String, String> path = new LinkedHashMap<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        String body = "";
        JsonObject user;

        String q(String k) { List<String> v = query.get(k.toLowerCase()); return v == null || v.isEmpty() ? null : v.get(0); }
        List<String> qs(String k) { return query.getOrDefault(k.toLowerCase(), List.of()); }
        int qi(String k, int def) { String v = q(k); try { return v == null ? def : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; } }
        boolean qTrue(String k) { return "true".equalsIgnoreCase(q(k)); }
        boolean filled(String k) { return q(k) != null && !q(k).isBlank(); }
        int pi(String k) { try { return Integer.parseInt(path.get(k)); } catch (NumberFormatException e) { throw new Fail(404, "Identificador no válido: " + path.get(k)); } }
        JsonObject json() { try { return Lenient.object(body); } catch (RuntimeException e) { throw new Fail(400, "Cuerpo no válido: " + e.getMessage()); } }
    }

    /** A non-JSON reply (file bytes). */
    static final class Raw {
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    /** An error reply: the status and a body `{"error": message}`. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    interface Handler { Object handle(Req r); }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        Route(String method, String pattern, Handler handler) { this.method = method; this.parts = pattern.split("/"); this.handler = handler; }

        boolean matches(String m, String[] segs, Req r) {
            if (!method.equals(m) || segs.length != parts.length) return false;
            Map<String, String> found = new LinkedHashMap<>();
            for (int n = 0; n < parts.length; n++) {
                if (parts[n].startsWith("{")) found.put(parts[n].substring(1, parts[n].length() - 1), segs[n]);
                else if (!parts[n].equalsIgnoreCase(segs[n])) return false;
            }
            r.path.putAll(found);
            return true;
        }
    }

    private static void on(String method, String pattern, Handler h) { ROUTES.add(new Route(method, pattern, h)); }

    private static void serveData(HttpExchange x) throws IOException {
        Object result;
        int status = 200;
        try {
            Req r = new Req();
            r.body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parseQuery(x.getRequestURI().getRawQuery(), r.query);
            String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String auth = Objects.requireNonNullElse(x.getRequestHeaders().getFirst("Authorization"), "");
            Session session = auth.startsWith("Bearer ") ? SESSIONS.get(auth.substring(7).trim()) : null;
            if (session == null || session.expiresAt < System.currentTimeMillis()) {
                x.getResponseHeaders().add("WWW-Authenticate", "Bearer error=\"invalid_token\"");
                throw new Fail(401, "Token ausente, desconocido o caducado");
            }
            Route route = null;
            for (Route rt : ROUTES) if (rt.matches(x.getRequestMethod(), path.split("/"), r)) { route = rt; break; }
            if (route == null) throw new Fail(404, "Ruta desconocida: " + x.getRequestMethod() + " " + path);
            synchronized (store) {
                r.user = userNamed(session.userName);
                if (r.user == null) throw new Fail(401, "Usuario desconocido");
                result = route.handler.handle(r);
            }
        } catch (Fail f) {
            status = f.status;
            result = obj("error", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = obj("error", String.valueOf(e));
        }
        byte[] bytes;
        if (result instanceof Raw) {
            Raw raw = (Raw) result;
            raw.headers.forEach((k, v) -> x.getResponseHeaders().add(k, v));
            x.getResponseHeaders().add("Content-Type", raw.type);
            bytes = raw.bytes;
        } else {
            x.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
        }
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) x.getResponseBody().write(bytes);
        x.close();
    }

    /** The sign-in service: `grant_type=password` with a seeded user's name and password gives a token. */
    private static void serveToken(HttpExchange x) throws IOException {
        Map<String, List<String>> form = new LinkedHashMap<>();
        parseQuery(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String grant = first(form, "grant_type"), userName = first(form, "username"), password = first(form, "password");
        JsonObject user = userNamed(userName);
        JsonObject reply;
        int status;
        if (!x.getRequestMethod().equals("POST") || !path.equalsIgnoreCase("connect/token")) {
            status = 404;
            reply = obj("error", "not_found");
        } else if (!"password".equals(grant)) {
            status = 400;
            reply = obj("error", "unsupported_grant_type");
        } else if (user == null || !s(user, "password").equals(password)) {
            status = 400;
            reply = obj("error", "invalid_grant", "error_description", "Usuario o contraseña incorrectos");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            int lifetime = tokenLifetime;
            SESSIONS.put(token, new Session(s(user, "userName"), System.currentTimeMillis() + lifetime * 1000L));
            status = 200;
            reply = obj("access_token", token, "expires_in", lifetime, "token_type", "Bearer", "scope", "sentinel.api");
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    private static String first(Map<String, List<String>> m, String k) { List<String> v = m.get(k); return v == null || v.isEmpty() ? null : v.get(0); }

    private static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k.toLowerCase(), z -> new ArrayList<>()).add(v);
        }
    }

    private static JsonObject userNamed(String userName) {
        if (userName == null || store == null) return null;
        for (JsonObject st : store.staff) if (s(st, "userName").equalsIgnoreCase(userName)) return st;
        return null;
    }

    // ---- generic list helper ------------------------------------------------------------------

    private static final Collator COLLATOR = Collator.getInstance(new Locale("es", "ES"));

    /** Sorts (orderBy parameters, `!` = descending, or the defaults), pages (SkipRows/NumberOfRows) and wraps a list. */
    static JsonObject page(List<JsonObject> rows, Req r, String... defaultOrder) {
        List<String> order = r.qs("orderBy").isEmpty() ? List.of(defaultOrder) : r.qs("orderBy");
        Comparator<JsonObject> c = (a, b) -> 0;
        for (String key : order) {
            boolean desc = key.startsWith("!");
            String k = desc ? key.substring(1) : key;
            Comparator<JsonObject> one = (a, b) -> compare(field(a, k), field(b, k));
            c = c.thenComparing(desc ? one.reversed() : one);
        }
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(c);
        int skip = Math.max(0, r.qi("SkipRows", 0)), n = Math.max(0, r.qi("NumberOfRows", sorted.size()));
        List<JsonObject> slice = sorted.subList(Math.min(skip, sorted.size()), (int) Math.min((long) skip + n, sorted.size()));
        return obj("rows", obj("$values", arr(slice)), "numberOfRows", sorted.size());
    }

    /** Pages a plain array (for endpoints whose reply is a bare array). */
    static JsonArray pageArray(List<JsonObject> rows, Req r) {
        return page(rows, r).getAsJsonObject("rows").getAsJsonArray("$values");
    }

    private static JsonElement field(JsonObject o, String k) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return null;
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null || a.isJsonNull() || b.isJsonNull()) return (a == null || a.isJsonNull() ? 0 : 1) - (b == null || b.isJsonNull() ? 0 : 1);
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        return COLLATOR.compare(a.isJsonPrimitive() ? a.getAsString() : a.toString(), b.isJsonPrimitive() ? b.getAsString() : b.toString());
    }

    // ---- shared checks ------------------------------------------------------------------------

    static <T> T found(T o, String what) {
        if (o == null) throw new Fail(404, "No encontrado: " + what);
        return o;
    }

    static Predicate<JsonObject> names(Req r, String first, String last, String last2) {
        return o -> (!r.filled("FirstName") || contains(s(o, first), r.q("FirstName")))
                && (!r.filled("LastName") || contains(s(o, last), r.q("LastName")))
                && (!r.filled("LastName2") || contains(s(o, last2), r.q("LastName2")));
    }

    static boolean inRange(String date, Req r) {
        LocalDateTime d = date(date), from = date(r.q("StartDate")), to = date(r.q("EndDate"));
        return (from == null || (d != null && !d.isBefore(from))) && (to == null || (d != null && !d.isAfter(to)));
    }

    static JsonObject findTask(int cp, int scheduleID, String when) {
        for (JsonObject t : store.tasks)
            if ((cp == 0 || i(t, "customerProcessID") == cp) && i(t, "scheduledID") == scheduleID && sameTime(s(t, "scheduleDateTime"), when)) return t;
        return null;
    }

    static List<JsonObject> myPatients(JsonObject user) {
        return store.patients.stream().filter(p -> store.isMine(p, user)).collect(Collectors.toList());
    }

    static JsonObject planJson(JsonObject plan) {
        JsonObject act = store.activity(i(plan, "activityID")), p = store.patient(i(plan, "patientID"));
        JsonObject pattern = plan.getAsJsonObject("pattern").deepCopy();
        if (!has(pattern, "date")) put(pattern, "date", s(plan, "start"));
        JsonObject r = obj("customerProcessID", Store.cp(p), "routineID", i(act, "id"), "scheduleID", i(plan, "scheduleID"), "name", s(act, "caption"),
                "explanation", s(plan, "explanation", s(act, "description")), "encoderAssignedCode", s(act, "code"), "start", s(plan, "start"),
                "pattern", pattern, "status", s(plan, "status"), "templateUsage", s(act, "templateUsage"));
        r.add("end", has(plan, "end") ? plan.get("end") : com.google.gson.JsonNull.INSTANCE);
        return r;
    }

    /** Applies the measures of an add/amend body to a registration (a measure without value clears it). */
    static void applyMeasures(JsonObject e, JsonObject body) {
        for (JsonObject m : objs(body, "measures")) {
            JsonObject d = store.def(e, i(m, "observationID"));
            if (d == null || has(d, "calc")) continue;
            JsonElement v = m.get("value");
            if (s(d, "kind").equals("Option") && "-1".equals(s(m, "value"))) v = null;
            store.setValue(e, d, v, m.get("encoder"));
            if (has(m, "fileExtension")) e.getAsJsonObject("extensions").addProperty(s(d, "observationID"), s(m, "fileExtension"));
        }
        store.computeCalculated(e);
        for (JsonObject d : objs(store.activity(i(e, "activityID")), "observations"))
            if (s(d, "kind").equals("Document") && b(store.activity(i(e, "activityID")), "usedInMedicalReport")) {   // the report is generated here
                e.getAsJsonObject("values").addProperty(s(d, "observationID"), Base64.getEncoder().encodeToString(Store.pdf(List.of("Informe: " + s(e, "caption")))));
                e.getAsJsonObject("extensions").addProperty(s(d, "observationID"), ".pdf");
            }
        for (JsonObject d : objs(store.activity(i(e, "activityID")), "observations"))
            if (b(d, "req") && !has(d, "calc") && !e.getAsJsonObject("values").has(s(d, "observationID")))
                throw new Fail(400, "Falta el valor de " + s(d, "label") + ".");
    }

    static JsonObject dashboardTask(String task, int pending, int inProgress, int actives) {
        return obj("task", task, "pending", pending, "inProgress", inProgress, "actives", actives, "enabled", true);
    }

    static JsonPrimitive ok() { return new JsonPrimitive(true); }

    // ---- endpoints ----------------------------------------------------------------------------

    static {
        on("GET", "api/userprofile/byusername", r -> store.userProfile(r.user));

        Handler dashboard = r -> {
            List<JsonObject> mine = myPatients(r.user);
            List<Integer> ids = mine.stream().map(p -> i(p, "personID")).collect(Collectors.toList());
            // Held is counted over every patient, as the list it opens (the patients with breaches) is not limited to the user's.
            List<JsonObject> held = store.tasks.stream().filter(t -> s(t, "status").equals("Held")).collect(Collectors.toList());
            long pending = store.alerts.stream().filter(a -> ids.contains(i(a, "personID")) && s(a, "status").equals("Pending")).count();
            long handled = store.alerts.stream().filter(a -> ids.contains(i(a, "personID")) && s(a, "status").equals("Handled")).count();
            List<JsonObject> incoming = store.messages.stream().filter(m -> i(m, "toPersonID") == i(r.user, "personID")).collect(Collectors.toList());
            int unread = (int) incoming.stream().filter(m -> !b(m, "read")).count();
            JsonObject d = pick(r.user, new JsonObject(), "personID", "userName", "firstName", "lastName", "lastName2");
            d.add("tasks", arr(List.of(
                    dashboardTask("Breaches", (int) held.stream().map(t -> i(t, "personID")).distinct().count(), 0, held.size()),
                    dashboardTask("Alert", (int) pending, (int) handled, (int) (pending + handled)),
                    dashboardTask("Message", unread, 0, incoming.size()))));
            return d;
        };
        on("GET", "api/dashboards/getuseritemsboardstatus", dashboard);
        on("GET", "api/dashboards/gettask", dashboard);

        on("GET", "api/task/fromSpec", r -> {
            boolean all = r.qTrue("IncludeAll") || !r.filled("ActivityStatus");
            // "Scheduled" is the dashboard's agenda: what is still to do up to the end of today, overdue (Pending) included.
            boolean scheduled = !all && "Scheduled".equalsIgnoreCase(r.q("ActivityStatus"));
            List<JsonObject> rows = store.tasks.stream().map(t -> store.taskRow(t, r.user))
                    .filter(t -> !r.qTrue("OnlyMine") || b(t, "isMine"))
                    .filter(names(r, "firstName", "lastName", "lastName2"))
                    .filter(t -> !r.filled("activityName") || contains(s(t, "activityName"), r.q("activityName")))
                    .filter(t -> !r.filled("CareCenterID") || i(t, "careCenterID") == r.qi("CareCenterID", -1))
                    .filter(t -> !r.filled("careGroupID") || i(t, "processChartID") == r.qi("careGroupID", -1))
                    .filter(t -> all || s(t, "status").equalsIgnoreCase(r.q("ActivityStatus")) || (scheduled && s(t, "status").equals("Pending")))
                    .filter(t -> !scheduled || date(s(t, "scheduleDateTime")).toLocalDate().isBefore(LocalDate.now().plusDays(1)))
                    .collect(Collectors.toList());
            return page(rows, r, "scheduledatetime");
        });

        on("POST", "api/image/persons", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : r.json().has("personIDs") ? r.json().getAsJsonArray("personIDs") : new JsonArray()) {
                int pid = id.getAsInt();
                if (store.patient(pid) != null || store.staffById(pid) != null || Store.find(store.contacts, "personID", pid) != null)
                    out.add(obj("personID", pid, "imageID", pid, "imageData", store.png(pid)));
            }
            return out;
        });
        on("GET", "api/image/person/{id}", r -> {
            int pid = r.pi("id");
            if (store.patient(pid) == null && store.staffById(pid) == null && Store.find(store.contacts, "personID", pid) == null)
                throw new Fail(404, "Imagen no encontrada");
            return new Raw("image/png", Base64.getDecoder().decode(store.png(pid)));
        });

        on("GET", "api/CustomerSummary/fromSpec", r -> {
            boolean one = r.filled("personID");
            LocalDate birthday = parseDay(r.q("birthday"));
            List<JsonObject> rows = store.patients.stream()
                    .filter(p -> !r.qTrue("OnlyMine") || store.isMine(p, r.user))
                    .filter(p -> !one || i(p, "personID") == r.qi("personID", -1))
                    .filter(names(r, "firstName", "lastName", "lastName2"))
                    .filter(p -> !r.filled("roomNumber") || s(p, "roomNumber").equalsIgnoreCase(r.q("roomNumber").trim()))
                    .filter(p -> !r.filled("diningRoomNumber") || s(p, "diningRoomNumber").equalsIgnoreCase(r.q("diningRoomNumber").trim()))
                    .filter(p -> !r.filled("diningTableNumber") || s(p, "diningTableNumber").equalsIgnoreCase(r.q("diningTableNumber").trim()))
                    .filter(p -> !r.filled("livingGroup") || contains(s(p, "livingGroup"), r.q("livingGroup")))
                    .filter(p -> !r.filled("birthday") || (birthday != null && date(s(p, "birthDate")) != null && date(s(p, "birthDate")).toLocalDate().equals(birthday)))
                    .filter(p -> !r.filled("planassigned") || r.qTrue("planassigned") == store.plans.stream().anyMatch(pl -> i(pl, "patientID") == i(p, "personID")))
                    .map(p -> store.patientRow(p, one))
                    .filter(p -> !r.filled("carecenterid") || i(p, "careCenterID") == r.qi("carecenterid", -1))
                    .filter(p -> !r.filled("processchartid") || i(p, "processChartID") == r.qi("processchartid", -1))
                    .filter(p -> !r.filled("alertLevel") || s(p, "alertLevel").equalsIgnoreCase(r.q("alertLevel")))
                    .filter(p -> !r.filled("breaches") || r.qTrue("breaches") == (i(p, "breaches") > 0))
                    .collect(Collectors.toList());
            return page(rows, r, "lastname", "lastname2", "firstname");
        });
        on("GET", "api/AttendedPerson/GetByCarestaff", r -> page(store.patients.stream()
                .filter(p -> !r.qTrue("OnlyMine") || store.isMine(p, r.user))
                .filter(names(r, "firstName", "lastName", "lastName2"))
                .filter(p -> !r.filled("Sex") || s(p, "sex").equalsIgnoreCase(r.q("Sex")))
                .map(p -> store.patientRow(p, false)).collect(Collectors.toList()), r, "lastname", "lastname2", "firstname"));

        on("GET", "api/RiskLevel/caregroup/{id}", r -> {
            found(Store.find(store.careGroups, "id", r.pi("id")), "Grupo");
            return arr(store.riskLevels.stream().map(l -> pick(l, new JsonObject(), "id", "name", "color")).collect(Collectors.toList()));
        });
        on("PUT", "api/RiskLevel/changerisklevel", r -> {
            JsonObject b = r.json(), p = found(store.patientByCp(i(b, "customerProcessID")), "Proceso");
            found(store.riskLevel(i(b, "riskLevelID")), "Nivel de riesgo");
            p.addProperty("riskLevelID", i(b, "riskLevelID"));
            return ok();
        });

        on("GET", "api/customeradditionaldata/getbypersonid/{id}", r -> found(Store.find(store.additional, "personID", r.pi("id")), "Datos adicionales").deepCopy());
        on("GET", "api/customeradditionaldata/exists/{id}", r -> new JsonPrimitive(Store.find(store.additional, "personID", r.pi("id")) != null));

        on("GET", "api/ActivityPlan/customerProcess/{cp}", r -> {
            JsonObject p = found(store.patientByCp(r.pi("cp")), "Proceso");
            return arr(store.plans.stream().filter(pl -> i(pl, "patientID") == i(p, "personID")).map(ApiServer::planJson).collect(Collectors.toList()));
        });

        on("GET", "api/sentinelactivity/activityfromSpec/{cp}", r -> {
            found(store.patientByCp(r.pi("cp")), "Proceso");
            List<JsonObject> rows = store.activities.stream()
                    .filter(a -> !r.filled("TemplateUsage") || s(a, "templateUsage").equalsIgnoreCase(r.q("TemplateUsage")))
                    .filter(a -> !r.filled("StartsWithName") || fold(s(a, "caption")).startsWith(fold(r.q("StartsWithName")).trim()))
                    .filter(a -> !r.filled("StartsWithObservation") || objs(a, "observations").stream().anyMatch(d -> fold(s(d, "label")).startsWith(fold(r.q("StartsWithObservation")).trim())))
                    .map(a -> obj("id", i(a, "id"), "code", s(a, "code"), "caption", s(a, "caption"), "description", s(a, "description"), "planMode", "Scheduled",
                            "personalized", false, "encoder", "SENTINEL", "encoderAssignedCode", s(a, "code"), "encoderFullySpecifiedName", s(a, "caption")))
                    .collect(Collectors.toList());
            return page(rows, r, "caption");
        });
        on("GET", "api/sentinelactivity/gettemplateusagecount/{cp}", r -> {
            found(store.patientByCp(r.pi("cp")), "Proceso");
            JsonArray out = new JsonArray();
            for (String usage : List.of("VitalSigns", "AssessmentNotes", "TestNotes", "FollowUpNotes", "AlgorithmsNotes")) {
                long n = store.activities.stream().filter(a -> s(a, "templateUsage").equals(usage)).count();
                if (n > 0) out.add(obj("chsComposition", usage, "count", n));
            }
            return out;
        });
        on("GET", "api/Activity/Permissions/{cp}/{activityID}", r -> {
            JsonObject p = found(store.patientByCp(r.pi("cp")), "Proceso"), a = found(store.activity(r.pi("activityID")), "Actividad");
            boolean medical = objs(r.user, "profiles").stream().anyMatch(pr -> b(pr, "isMedicalProfile"));
            return obj("careGroupID", i(p, "careGroupID"), "activityID", i(a, "id"), "canRead", true, "canEdit", !b(a, "medicalOnly") || medical);
        });
        on("GET", "api/Activity/Generate/{cp}/{scheduleID}/{activityID}/{date}", r -> {
            JsonObject p = found(store.patientByCp(r.pi("cp")), "Proceso"), a = found(store.activity(r.pi("activityID")), "Actividad");
            if (date(r.path.get("date")) == null) throw new Fail(400, "Fecha no válida");
            JsonObject e = store.draft(p, a, r.pi("scheduleID"), date(r.path.get("date")).format(FMT));
            JsonObject task = findTask(Store.cp(p), r.pi("scheduleID"), r.path.get("date"));
            if (task != null && !s(task, "status").equals("Completed")) put(e, "status", s(task, "status"));
            return store.eventJson(e, false);
        });
        on("GET", "api/Activity/ActivityEvent/{id}", r -> store.eventJson(found(store.events.get(r.pi("id")), "Registro"), true));
        on("GET", "api/medicalreporttoprint/activityusedinmedicalreport/{activityID}",
                r -> new JsonPrimitive(b(found(store.activity(r.pi("activityID")), "Actividad"), "usedInMedicalReport")));

        on("POST", "api/Activity/add", r -> {
            JsonObject b = r.json();
            JsonObject p = store.patientByCp(i(b, "customerProcessID")), a = store.activity(i(b, "activityID"));
            if (p == null || a == null) throw new Fail(400, "Proceso o actividad desconocidos.");
            int scheduleID = i(b, "scheduleID");
            JsonObject task = scheduleID > 0 ? findTask(Store.cp(p), scheduleID, s(b, "estimatedDateTime")) : null;
            if (task != null && s(task, "status").equals("Completed")) throw new Fail(400, "Esta actividad ya ha sido registrada.");
            String estimated = date(s(b, "estimatedDateTime")) != null ? date(s(b, "estimatedDateTime")).format(FMT) : now();
            JsonObject e = store.newEvent(p, a, scheduleID, estimated, s(b, "startDateTime", now()), s(b, "endDateTime", now()), r.user);
            try {
                applyMeasures(e, b);
            } catch (Fail f) {
                store.events.remove(i(e, "id"));
                throw f;
            }
            put(e, "registeredDateTime", now());
            store.alertsFor(e);
            if (task != null) {
                put(task, "id", i(e, "id"));
                put(task, "status", "Completed");
                put(task, "startDateTime", s(e, "start"));
                put(task, "endDateTime", s(e, "end"));
            }
            return new JsonPrimitive(i(e, "id"));
        });
        on("POST", "api/Activity/amend", r -> {
            JsonObject b = r.json(), old = found(store.events.get(i(b, "activityEventID")), "Registro");
            if (!s(old, "status").equals("Completed")) throw new Fail(400, "Solo se puede modificar un registro completado.");
            JsonObject e = old.deepCopy();
            int id = store.nextId();
            put(e, "id", id);
            put(e, "hasAncestor", true);
            put(e, "start", s(b, "startDateTime", s(old, "start")));
            put(e, "end", s(b, "endDateTime", s(old, "end")));
            put(e, "registeredDateTime", now());
            put(e, "registeredByFullName", fullName(r.user));
            applyMeasures(e, b);
            put(old, "status", "Superceded");
            store.events.put(id, e);
            for (JsonObject t : store.tasks)
                if (i(t, "id") == i(old, "id")) {
                    put(t, "id", id);
                    put(t, "startDateTime", s(e, "start"));
                    put(t, "endDateTime", s(e, "end"));
                }
            store.alertsFor(e);
            return new JsonPrimitive(id);
        });
        on("POST", "api/Activity/cancel", r -> {
            JsonObject b = r.json();
            int eventID = i(b, "activityEventItemID");
            if (eventID > 0) {
                JsonObject e = found(store.events.get(eventID), "Registro");
                put(e, "status", "Cancelled");
                put(e, "cancelReason", "Anulado por " + fullName(r.user));
                put(e, "canceledBy", fullName(r.user));
                put(e, "cancelDateTime", now());
                for (JsonObject t : store.tasks)
                    if (i(t, "id") == eventID) {   // no longer registered: back to its planned start
                        put(t, "status", "Cancelled");
                        put(t, "startDateTime", s(t, "scheduleDateTime"));
                        put(t, "endDateTime", "");
                    }
                return ok();
            }
            JsonObject t = found(findTask(i(b, "customerProcessID"), i(b, "scheduleID"), s(b, "estimatedDateTime")), "Tarea");
            if (s(t, "status").equals("Completed")) throw new Fail(400, "La tarea ya está registrada.");
            put(t, "status", "Cancelled");
            return ok();
        });
        on("PUT", "api/CustomerSummary/updateactivitybreachstatus", r -> {
            JsonObject b = r.json(), t = found(findTask(i(b, "customerProcessID"), i(b, "scheduledID"), s(b, "scheduledDateTime")), "Tarea");
            if (s(t, "status").equals("Completed") || s(t, "status").equals("Cancelled")) throw new Fail(400, "La tarea ya está cerrada.");
            put(t, "status", "Held");
            return ok();
        });

        on("POST", "api/rps/GeneratedReportsAsFilePreview", r -> {
            JsonObject b = r.json();
            JsonObject p = store.patientByCp(i(b, "customerProcessID")), a = store.activity(i(b, "activityID"));
            if (p == null || a == null) throw new Fail(400, "No hay informe disponible para esta actividad.");
            List<JsonObject> done = store.completedEvents(Store.cp(p)).stream().filter(e -> i(e, "activityID") == i(a, "id")).collect(Collectors.toList());
            if (done.isEmpty()) throw new Fail(400, "La actividad no tiene registros.");
            JsonObject e = done.get(done.size() - 1);
            List<String> lines = new ArrayList<>(List.of("Informe: " + s(a, "caption"), "Paciente: " + fullName(p), "Fecha: " + s(e, "start"), ""));
            List<Integer> asked = objs(b, "inputObservations").stream().map(o -> i(o, "observationID")).collect(Collectors.toList());
            for (JsonObject d : objs(a, "observations")) {
                JsonElement v = e.getAsJsonObject("values").get(s(d, "observationID"));
                if (v != null && (asked.isEmpty() || asked.contains(i(d, "observationID")) || !has(d, "calc")))
                    lines.add(s(d, "label") + ": " + store.display(e, d, v) + " " + s(d, "unit"));
            }
            Raw raw = new Raw("application/pdf", Store.pdf(lines));
            raw.headers.put("Content-Disposition", "attachment; filename=\"informe_" + s(a, "code") + "_" + i(e, "id") + ".pdf\"");
            return raw;
        });

        on("POST", "api/MonitoringActivity/{op}", r -> {
            JsonObject b = r.json();
            String op = r.path.get("op").toLowerCase();
            if (op.equals("add")) {
                JsonObject m = b.getAsJsonObject("monitoringActivity");
                JsonObject p = found(store.patientByCp(i(m, "customerProcessID")), "Proceso");
                found(store.activity(i(m, "activityID")), "Actividad");
                JsonObject plan = obj("scheduleID", store.nextId(), "patientID", i(p, "personID"), "activityID", i(m, "activityID"), "start", s(m, "start"),
                        "end", has(m, "end") ? s(m, "end") : null, "status", "Scheduled", "pattern", has(m, "pattern") ? m.get("pattern") : new JsonObject());
                store.plans.add(plan);
                return ok();
            }
            JsonObject plan = found(Store.find(store.plans, "scheduleID", i(b, "scheduleID")), "Plan");
            switch (op) {
                case "update": put(plan, "start", s(b, "start", s(plan, "start"))); if (has(b, "pattern")) plan.add("pattern", b.get("pattern")); break;
                case "finalize": put(plan, "end", s(b, "end", now())); put(plan, "status", "Completed"); break;
                case "delete": store.plans.remove(plan); break;
                default: throw new Fail(404, "Operación desconocida");
            }
            return ok();
        });

        on("GET", "api/Activity/gethistory/{id}", r -> {
            JsonObject e = found(store.events.get(r.pi("id")), "Registro");
            return arr(store.events.values().stream().filter(v -> i(v, "root") == i(e, "root"))
                    .sorted(Comparator.comparing((JsonObject v) -> s(v, "registeredDateTime")).thenComparingInt(v -> i(v, "id")).reversed())
                    .map(v -> obj("activityEventID", i(v, "id"), "name", s(v, "caption"), "registrationDateTime", s(v, "registeredDateTime"),
                            "modifiedBy", s(v, "registeredByFullName"), "start", s(v, "start"), "end", s(v, "end")))
                    .collect(Collectors.toList()));
        });

        on("GET", "api/Alert/alertItemExt/fromSpec", r -> page(store.alerts.stream()
                .filter(a -> !r.qTrue("OnlyMine") || store.isMine(store.patient(i(a, "personID")), r.user))
                .filter(a -> !r.filled("AttendedPersonID") || i(a, "personID") == r.qi("AttendedPersonID", -1))
                .filter(a -> !r.filled("Status") || s(a, "status").equalsIgnoreCase(r.q("Status")))
                .filter(a -> !r.filled("AlertLevel") || s(a, "alertLevel").equalsIgnoreCase(r.q("AlertLevel")))
                .filter(a -> inRange(s(a, "dateTime"), r))
                .map(store::alertRow).filter(names(r, "firstName", "lastName", "lastName2"))
                .collect(Collectors.toList()), r, "!datetime", "!id"));
        on("GET", "api/Alert/Alert/{id}", r -> store.alertRow(found(Store.find(store.alerts, "id", r.pi("id")), "Alerta")));
        on("POST", "api/Alert/handled", r -> {
            JsonObject a = found(Store.find(store.alerts, "id", i(r.json(), "alertID")), "Alerta");
            if (s(a, "status").equals("Closed")) throw new Fail(400, "La alerta ya está archivada.");
            put(a, "status", "Handled");
            put(a, "managedByUserName", fullName(r.user));
            put(a, "managedOn", now());
            return ok();
        });
        on("POST", "api/Alert/closed", r -> {
            JsonObject a = found(Store.find(store.alerts, "id", i(r.json(), "alertID")), "Alerta");
            put(a, "status", "Closed");
            put(a, "archivedByUserName", fullName(r.user));
            put(a, "archivedOn", now());
            return ok();
        });
        on("POST", "api/Alert/addalertaction", r -> {
            JsonObject b = r.json(), a = found(Store.find(store.alerts, "id", i(b, "alertID")), "Alerta");
            int id = store.nextId();
            a.getAsJsonArray("actions").add(obj("id", id, "action", s(b, "action"), "description", s(b, "description"),
                    "registrationDateTime", now(), "registrationUserName", fullName(r.user), "lastUpdated", now()));
            return new JsonPrimitive(id);
        });
        on("PUT", "api/Alert/editalertaction", r -> {
            JsonObject b = r.json();
            for (JsonObject a : store.alerts)
                for (JsonObject ac : objs(a, "actions"))
                    if (i(ac, "id") == i(b, "actionID")) {
                        put(ac, "action", s(b, "action"));
                        put(ac, "description", s(b, "description"));
                        put(ac, "lastUpdated", now());
                        return new JsonPrimitive(i(ac, "id"));
                    }
            throw new Fail(404, "Acción no encontrada");
        });

        on("GET", "api/Breaches/fromCustomerProcessSpec/{cp}", r -> {
            JsonObject p = found(store.patientByCp(r.pi("cp")), "Proceso");
            String status = r.filled("status") ? r.q("status") : "Held";
            return page(store.tasks.stream().filter(t -> i(t, "customerProcessID") == Store.cp(p) && s(t, "status").equalsIgnoreCase(status))
                    .map(t -> pick(store.personFields(p), obj("activityID", i(t, "activityID"), "activityEventID", i(t, "id"), "activityName", s(t, "activityName"),
                            "explanation", s(t, "meaning"), "activityDateTime", s(t, "scheduleDateTime"), "scheduleID", i(t, "scheduledID"), "status", s(t, "status")),
                            "personID", "firstName", "lastName", "lastName2", "sex", "birthDate", "careCenterName", "careGroupName", "customerProcessID"))
                    .collect(Collectors.toList()), r, "!activityDateTime");
        });
        on("GET", "api/carestaff/fromSpec/{cp}", r -> {
            JsonObject p = found(store.patientByCp(r.pi("cp")), "Proceso");
            if (r.filled("RelatedPersonID") && r.qi("RelatedPersonID", -1) != i(p, "personID")) throw new Fail(400, "La persona no corresponde al proceso.");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : p.getAsJsonArray("staff")) if (id.getAsInt() != i(r.user, "personID")) rows.add(store.careStaffRow(store.staffById(id.getAsInt())));
            return page(rows, r, "lastname", "firstname");
        });
        on("GET", "api/CareCenter/getallowed/{userName}", r -> pageArray(allowed(r, "careCenterIDs", store.careCenters), r));
        on("GET", "api/CareGroup/getallowed/{userName}", r -> pageArray(allowed(r, "careGroupIDs", store.careGroups), r));

        on("GET", "api/ClinicalHistory/ClinicalHistorySummaryOfMonitoringProcess/{cp}", r -> clinicalSummary(found(store.patientByCp(r.pi("cp")), "Proceso")));
        on("GET", "api/ClinicalHistory/ClinicalHistoryDetailOfMonitoringProcess/{cp}", r -> {
            JsonObject p = found(store.patientByCp(r.pi("cp")), "Proceso");
            List<JsonObject> rows = store.completedEvents(Store.cp(p)).stream().filter(e -> !r.filled("activityID") || i(e, "activityID") == r.qi("activityID", -1))
                    .map(store::chsActivity).collect(Collectors.toList());
            java.util.Collections.reverse(rows);
            return obj("rows", arr(rows));
        });

        on("GET", "api/customercontactpersons/getcontacts/fromspec/{personID}", r -> {
            int pid = r.pi("personID");
            found(store.patient(pid), "Paciente");
            return page(store.contacts.stream().filter(c -> i(c, "patientID") == pid)
                    .filter(c -> !r.filled("UrgentContact") || r.qTrue("UrgentContact") == b(c, "urgentContact"))
                    .map(c -> { JsonObject o = c.deepCopy(); o.remove("patientID"); return o; }).collect(Collectors.toList()), r, "lastname", "lastname2", "firstname");
        });
        on("GET", "api/customerdocument/fromSpec/{personID}", r -> {
            int pid = r.pi("personID");
            found(store.patient(pid), "Paciente");
            return page(store.documents.stream().filter(d -> i(d, "patientID") == pid)
                    .map(d -> pick(d, new JsonObject(), "name", "description", "uploadedDate", "uploadedBy", "fileID", "mimeType", "originalName", "codedName"))
                    .collect(Collectors.toList()), r, "!uploadedDate");
        });
        on("GET", "api/customerdocument/getcustomerdocument/{documentID}", r -> {
            JsonObject d = found(Store.find(store.documents, "fileID", r.pi("documentID")), "Documento");
            byte[] bytes = s(d, "mimeType").equals("application/pdf") ? Store.pdf(List.of(s(d, "name"), "", s(d, "text")))
                    : s(d, "mimeType").startsWith("image/") ? Base64.getDecoder().decode(store.png(i(d, "patientID")))
                    : s(d, "text").getBytes(StandardCharsets.UTF_8);
            JsonObject o = pick(d, new JsonObject(), "name", "description", "uploadedDate", "uploadedBy", "fileID", "mimeType", "originalName", "codedName");
            put(o, "fileData", Base64.getEncoder().encodeToString(bytes));
            return o;
        });

        on("GET", "api/MeasurementChart/get/{cp}/{only}", r -> {
            JsonObject p = found(store.patientByCp(r.pi("cp")), "Proceso");
            List<String> codes = r.qs("Codes");
            Map<Integer, JsonObject> charts = new LinkedHashMap<>();
            for (JsonObject e : store.completedEvents(Store.cp(p))) {
                if (!inRange(s(e, "start"), r)) continue;
                for (JsonObject d : objs(store.activity(i(e, "activityID")), "observations")) {
                    JsonElement v = e.getAsJsonObject("values").get(s(d, "observationID"));
                    if (v == null || !Store.NUMERIC.contains(s(d, "kind")) || (!codes.isEmpty() && codes.stream().noneMatch(c -> c.equalsIgnoreCase(s(d, "code"))))) continue;
                    JsonObject chart = charts.computeIfAbsent(i(d, "observationID"), k -> obj("id", k, "code", s(d, "code"), "caption", s(d, "label"),
                            "maxNormalValue", num(d, "nmax"), "minNormalValue", num(d, "nmin"), "values", new JsonArray()));
                    chart.getAsJsonArray("values").add(obj("observationID", i(d, "observationID"), "actElementID", i(e, "id"), "typeElementID", i(d, "observationID"),
                            "dateTime", s(e, "start"), "value", v.getAsDouble()));
                }
            }
            return page(new ArrayList<>(charts.values()), r);
        });

        on("GET", "api/Message/fromSpec/{personID}", r -> {
            int pid = r.pi("personID");
            found(store.staffById(pid), "Persona");
            String status = r.q("Status");
            return page(store.messages.stream().filter(m -> i(m, "toPersonID") == pid || i(m, "fromPersonID") == pid)
                    .map(m -> store.messageRow(m, pid))
                    .filter(m -> status == null || status.isBlank() || (status.equals("3") ? s(m, "type").equals("Ingoing")
                            : status.equals("4") ? s(m, "type").equals("Outgoing") : s(m, "status").equalsIgnoreCase(status)))
                    .filter(m -> !r.filled("AttendedPersonID") || i(m, "attendedPersonID") == r.qi("AttendedPersonID", -1))
                    .filter(m -> !r.filled("FirstName") || contains(s(m, "attendedPersonFullName") + " " + s(m, "from") + " " + s(m, "to") + " " + s(m, "title"), r.q("FirstName")))
                    .filter(m -> !r.filled("LastName") || contains(s(m, "attendedPersonLastName"), r.q("LastName")))
                    .filter(m -> inRange(s(m, "dateTime"), r))
                    .collect(Collectors.toList()), r, "!datetime", "!id");
        });
        on("GET", "api/Message/Message/{id}", r -> store.messageRow(found(Store.find(store.messages, "id", r.pi("id")), "Mensaje"), i(r.user, "personID")));
        on("POST", "api/Message/send", r -> {
            JsonObject b = r.json();
            if (store.staffById(i(b, "toPersonID")) == null || store.patient(i(b, "attendedPersonID")) == null) throw new Fail(400, "Destinatario o residente desconocido.");
            int id = store.nextId();
            store.messages.add(obj("id", id, "fromPersonID", i(r.user, "personID"), "toPersonID", i(b, "toPersonID"), "attendedPersonID", i(b, "attendedPersonID"),
                    "title", s(b, "title"), "content", s(b, "content"), "dateTime", now(), "read", false, "readDateTime", ""));
            return new JsonPrimitive(id);
        });
        on("POST", "api/Message/read", r -> {
            JsonObject m = found(Store.find(store.messages, "id", i(r.json(), "messageID")), "Mensaje");
            if (!b(m, "read")) { put(m, "read", true); put(m, "readDateTime", now()); }
            return ok();
        });

        on("GET", "api/SentinelEncoder/fromSpec", r -> {
            String f = r.filled("filter") ? fold(r.q("filter")).trim() : "";
            boolean begin = r.qTrue("findBeginWith") && !r.qTrue("findContains");
            return page(store.encoders.stream().filter(e -> !r.filled("EncoderType") || s(e, "encoderType").equalsIgnoreCase(r.q("EncoderType")))
                    .filter(e -> f.isEmpty() || (begin ? fold(s(e, "name")).startsWith(f) || fold(s(e, "code")).startsWith(f)
                            : fold(s(e, "name")).contains(f) || fold(s(e, "code")).contains(f)))
                    .map(JsonObject::deepCopy).collect(Collectors.toList()), r, "name");
        });

        on("POST", "api/sentinelpushnotificationtokens/create", r -> {
            JsonObject b = r.json();
            if (!has(b, "token")) throw new Fail(400, "Falta el token.");
            int id = store.nextId();
            store.pushTokens.add(obj("id", id, "token", s(b, "token"), "userName", s(b, "userName", s(r.user, "userName"))));
            return new JsonPrimitive(id);
        });
        on("POST", "api/sentinelpushnotificationtokens/update", r -> {
            JsonObject b = r.json(), t = has(b, "id") ? Store.find(store.pushTokens, "id", i(b, "id", -1)) : null;
            if (t == null) store.pushTokens.add(t = obj("id", store.nextId()));
            put(t, "token", s(b, "token"));
            put(t, "userName", s(b, "userName", s(r.user, "userName")));
            return ok();
        });
        on("POST", "api/sentinelpushnotificationtokens/deletebytoken/{token}", r -> {
            store.pushTokens.removeIf(t -> s(t, "token").equals(r.path.get("token")));
            return ok();
        });
        on("POST", "api/sentinelpushnotificationtokens/deletebyusername/{userName}", r -> {
            store.pushTokens.removeIf(t -> s(t, "userName").equalsIgnoreCase(r.path.get("userName")));
            return ok();
        });
    }

    private static LocalDate parseDay(String s) {
        if (s == null || s.isBlank()) return null;
        for (String f : List.of("d/M/yyyy", "d/M/yy", "yyyy-MM-dd"))
            try { return LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim(), DateTimeFormatter.ofPattern(f)); } catch (RuntimeException ignored) { }
        return null;
    }

    private static List<JsonObject> allowed(Req r, String key, List<JsonObject> all) {
        JsonObject u = found(userNamed(r.path.get("userName")), "Usuario");
        List<Integer> ids = new ArrayList<>();
        if (u.has(key)) u.getAsJsonArray(key).forEach(e -> ids.add(e.getAsInt()));
        return all.stream().filter(c -> ids.isEmpty() || ids.contains(i(c, "id"))).map(c -> obj("id", i(c, "id"), "caption", s(c, "caption"))).collect(Collectors.toList());
    }

    private static JsonObject clinicalSummary(JsonObject p) {
        int cp = Store.cp(p);
        JsonObject row = store.patientRow(p, false);
        JsonObject doctor = null;
        for (JsonElement id : p.getAsJsonArray("staff")) {
            JsonObject st = store.staffById(id.getAsInt());
            if (doctor == null && objs(st, "profiles").stream().anyMatch(pr -> b(pr, "isMedicalProfile"))) doctor = st;
        }
        JsonObject summary = pick(row, new JsonObject(), "customerProcessID", "careCenterID", "careCenterName", "processChartID", "processChartName",
                "assistanceDegreeID", "assistanceDegree", "assistanceDegreeColor");
        put(summary, "startDateTime", s(p, "admissionDateTime"));
        put(summary, "endDateTime", "");
        put(summary, "attendingPhysicianPersonID", i(doctor, "personID"));
        put(summary, "attendingPhysicianFirstName", s(doctor, "firstName"));
        put(summary, "attendingPhysicianLastName", s(doctor, "lastName"));
        put(summary, "attendingPhysicianLastName2", s(doctor, "lastName2"));
        JsonObject person = pick(p, new JsonObject(), "personID", "firstName", "lastName", "lastName2", "birthDate", "sex", "address", "city", "province",
                "state", "country", "chNumber", "identifierType", "identifier", "contactTelephone", "mobileTelephone", "email");
        put(person, "deceaseDate", "");
        put(person, "zipCode", s(p, "zip"));

        List<JsonObject> done = new ArrayList<>(store.completedEvents(cp));
        java.util.Collections.reverse(done);
        java.util.function.Function<String, JsonArray> section = usage ->
                arr(done.stream().filter(e -> s(e, "templateUsage").equals(usage)).map(store::chsActivity).collect(Collectors.toList()));
        java.util.function.Function<String, JsonObject> measures = usage -> {
            Map<Integer, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject e : store.completedEvents(cp)) {
                if (!s(e, "templateUsage").equals(usage)) continue;
                int order = 0;
                for (JsonObject d : objs(store.activity(i(e, "activityID")), "observations")) {
                    order++;
                    JsonElement v = e.getAsJsonObject("values").get(s(d, "observationID"));
                    if (v == null || !Store.NUMERIC.contains(s(d, "kind"))) continue;
                    latest.put(i(d, "observationID"), obj("id", i(e, "id") * 100 + i(d, "observationID"), "activityEventID", i(e, "id"), "observationID", i(d, "observationID"),
                            "observationCode", s(d, "code"), "label", s(d, "label"), "shortLabel", s(d, "short"), "explanation", s(d, "label"), "value", v.getAsDouble(),
                            "minimumNormalValue", num(d, "nmin"), "maximumNormalValue", num(d, "nmax"), "customNormalValues", false,
                            "normalStatus", Store.normalStatus(d, v.getAsDouble()), "realizationDateTime", s(e, "start"), "observationValueType", s(d, "kind"),
                            "length", 0, "decimalLength", i(d, "dec"), "measuringUnit", s(d, "unit"), "notificationActID", 0, "orderInGroup", order));
                }
            }
            return obj("$values", arr(new ArrayList<>(latest.values())));
        };
        JsonObject followUp = obj("measurements", obj("vitalSigns", measures.apply("VitalSigns"), "laboratoryData", measures.apply("LaboratoryData"),
                        "deviceMeasurements", measures.apply("DeviceMeasurements"), "otherMeasurements", measures.apply("OtherMeasurements")),
                "assessmentTest", obj("$values", section.apply("TestNotes")), "algorithms", obj("$values", section.apply("AlgorithmsNotes")),
                "followUpNotes", obj("$values", section.apply("FollowUpNotes")), "medicalReports", section.apply("MedicalReportNotes"),
                "medicalImages", section.apply("MedicalImageNotes"));
        return obj("customerSummaryData", summary, "personData", person,
                "personalHistory", obj("allergies", section.apply("AllergyNotes"), "problems", section.apply("ProblemNotes"),
                        "assessments", section.apply("AssessmentNotes"), "surgeryNotes", section.apply("SurgeryNotes")),
                "medication", obj("medications", section.apply("MedicationNotes")), "followUp", followUp);
    }
}
