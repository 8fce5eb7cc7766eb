// Stand-in for the app's API server (NOT the real server); see ApiServer.java.
package standin;

import static standin.J.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Part of the API server stand-in: the in-memory state built from stubs/server/seed.json, and the
 * reply rows derived from it. Everything the app posts changes this state, so later queries see it.
 */
final class Store {
    static final List<String> LEVELS = List.of("Informative", "Low", "Medium", "High", "Critical");
    static final List<String> NUMERIC = List.of("Integer", "Decimal");

    final List<JsonObject> staff, patients, contacts, documents, additional, encoders, activities, plans;
    final List<JsonObject> careCenters, careGroups, riskLevels;
    final List<JsonObject> tasks = new ArrayList<>(), alerts = new ArrayList<>(), messages = new ArrayList<>();
    final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    final List<JsonObject> pushTokens = new ArrayList<>();
    private final Map<Integer, String> pngCache = new HashMap<>();
    private int seq = 10000;

    Store(JsonObject seed) {
        resolveDates(seed);
        staff = objs(seed, "staff");
        careCenters = objs(seed, "careCenters");
        careGroups = objs(seed, "careGroups");
        riskLevels = objs(seed, "riskLevels");
        for (JsonObject r : riskLevels) if (s(r, "color").startsWith("#")) r.addProperty("color", (int) Long.parseLong("FF" + s(r, "color").substring(1), 16));
        patients = objs(seed, "patients");
        generatePatients(seed.getAsJsonObject("generatedPatients"));
        contacts = objs(seed, "contacts");
        documents = objs(seed, "documents");
        additional = objs(seed, "additionalData");
        encoders = objs(seed, "encoders");
        activities = objs(seed, "activities");
        plans = objs(seed, "plans");
        for (JsonObject h : objs(seed, "history")) {
            JsonObject p = patient(i(h, "patientID"));
            LocalDateTime at = date(s(h, "at"));
            JsonObject e = newEvent(p, activity(i(h, "activityID")), 0, s(h, "at"), s(h, "at"), at.plusMinutes(10).format(FMT), staffById(i(h, "by")));
            for (Map.Entry<String, JsonElement> v : h.getAsJsonObject("values").entrySet()) setValue(e, def(e, Integer.parseInt(v.getKey())), v.getValue(), null);
            computeCalculated(e);
        }
        generateTasks(seed.getAsJsonArray("taskDays"));
        for (JsonObject a : objs(seed, "alerts")) addSeedAlert(a);
        generateAlerts(seed.getAsJsonObject("generatedAlerts"));
        for (JsonObject m : objs(seed, "messages")) addMessage(m);
        generateMessages(seed.getAsJsonObject("generatedMessages"));
    }

    static JsonObject loadSeed(String path) throws IOException {
        return JsonParser.parseString(Files.readString(Path.of(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    int nextId() { return ++seq; }

    // ---- seed expansion -------------------------------------------------------------------

    private static final Pattern REL = Pattern.compile("@(-?\\d+)d(\\d\\d):(\\d\\d)");

    /** Replaces every "@<days>d<HH:mm>" string with a date that many days from today. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = REL.matcher(v.getAsString());
                    if (m.matches()) en.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(m.group(1)))
                            .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).format(FMT)));
                } else resolveDates(v);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int n = 0; n < a.size(); n++) {
                if (a.get(n).isJsonPrimitive()) continue;
                resolveDates(a.get(n));
            }
        }
    }

    private void generatePatients(JsonObject g) {
        if (g == null) return;
        List<String> fem = strings(g, "firstNamesFemale"), male = strings(g, "firstNamesMale"), last = strings(g, "lastNames");
        JsonArray nth = g.getAsJsonArray("everyNthAlsoStaff");
        for (int n = 0; n < i(g, "count"); n++) {
            int id = i(g, "firstPersonID") + n;
            boolean female = n % 2 == 0;
            JsonArray staffIds = g.getAsJsonArray("staff").deepCopy();
            if (nth != null && n % nth.get(0).getAsInt() == 0) staffIds.add(nth.get(1));
            patients.add(obj("personID", id, "firstName", (female ? fem : male).get(n / 2 % (female ? fem : male).size()),
                    "lastName", last.get(n % last.size()), "lastName2", last.get((n * 5 + 3) % last.size()), "sex", female ? "Female" : "Male",
                    "birthDate", LocalDate.of(1930 + n % 20, 1 + n % 12, 1 + n % 27).atStartOfDay().format(FMT), "chNumber", String.format("HC-%04d", id),
                    "identifierType", "DNI", "identifier", String.format("%08dK", 40000000 + id), "address", "Calle del Pez " + (n + 1), "city", "Madrid",
                    "province", "Madrid", "state", "Madrid", "zip", "28004", "country", "España", "mobileTelephone", String.format("6119%05d", id),
                    "contactTelephone", "", "email", "", "careGroupID", 1 + n % careGroups.size(), "riskLevelID", 1 + n % riskLevels.size(),
                    "roomNumber", String.valueOf(300 + n), "diningRoomNumber", String.valueOf(1 + n % 3), "diningTableNumber", String.valueOf(1 + n % 8),
                    "livingGroup", "Grupo " + (char) ('A' + n % 3), "admissionDateTime", LocalDate.now().minusDays(20 + n * 7L).atTime(10, 0).format(FMT),
                    "preassessmentDateTime", LocalDate.now().minusDays(25 + n * 7L).atTime(10, 0).format(FMT), "staff", staffIds));
        }
    }

    private static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        o.getAsJsonArray(k).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** One task per hour of each daily, initiated plan over the seed's day range; past ones get a spread of statuses. */
    private void generateTasks(JsonArray days) {
        int k = 0;
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject plan : plans) {
            JsonObject pat = has(plan, "pattern") ? plan.getAsJsonObject("pattern") : new JsonObject();
            if (!s(pat, "pattern").equals("Daily") || !s(plan, "status").equals("Initiated")) continue;
            JsonObject p = patient(i(plan, "patientID")), act = activity(i(plan, "activityID"));
            for (int d = days.get(0).getAsInt(); d <= days.get(1).getAsInt(); d++) {
                for (String h : s(pat, "hoursADay").split(",")) {
                    LocalDateTime at = LocalDate.now().plusDays(d).atTime(LocalTime.parse(h.substring(2).replace('_', ':')));
                    if (at.isBefore(date(s(plan, "start")))) continue;
                    String status = "Scheduled";
                    if (at.isBefore(now)) status = new String[]{"Held", "Pending", "Completed", "Pending", "Completed", "Cancelled", "Pending", "Completed"}[k++ % 8];
                    JsonObject t = obj("id", 0, "customerProcessID", cp(p), "personID", i(p, "personID"), "scheduledID", i(plan, "scheduleID"),
                            "activityID", i(act, "id"), "activityName", s(act, "caption"), "activityCode", s(act, "code"), "scheduleDateTime", at.format(FMT),
                            "startDateTime", at.format(FMT), "endDateTime", "", "latestSchedule", at.plusHours(2).format(FMT), "duration", 15,
                            "meaning", s(act, "description"), "status", status, "userStatus", "", "invitationExpirationDate", "", "deceaseDate", "");
                    tasks.add(t);
                    if (status.equals("Completed")) {
                        JsonObject e = newEvent(p, act, i(plan, "scheduleID"), at.format(FMT), at.plusMinutes(5).format(FMT), at.plusMinutes(15).format(FMT),
                                staffById(p.getAsJsonArray("staff").get(0).getAsInt()));
                        int n = 0;
                        for (JsonObject def : objs(act, "observations")) setValue(e, def, sampleValue(def, k + n++), null);
                        computeCalculated(e);
                        t.addProperty("id", i(e, "id"));
                        t.addProperty("startDateTime", s(e, "start"));
                        t.addProperty("endDateTime", s(e, "end"));
                    }
                }
            }
        }
    }

    /** A value inside the normal range (or a plain value) for a generated registration. */
    private JsonElement sampleValue(JsonObject def, int k) {
        double f = (k * 37 % 100) / 100.0;
        switch (s(def, "kind")) {
            case "Integer": return new JsonPrimitive((int) Math.round(num(def, "nmin") + f * (num(def, "nmax") - num(def, "nmin"))));
            case "Decimal": return new JsonPrimitive(Math.round((num(def, "nmin") + f * (num(def, "nmax") - num(def, "nmin"))) * 10) / 10.0);
            case "Boolean": return new JsonPrimitive(k % 2 == 0);
            case "DateTime": case "Date": return new JsonPrimitive(now());
            case "Option": return objs(def, "options").get(0).get("id");
            case "Text": case "EvalText": return new JsonPrimitive("Sin incidencias");
            default: return JsonNull.INSTANCE;
        }
    }

    private void addSeedAlert(JsonObject a) {
        JsonObject alert = obj("id", nextId(), "personID", i(a, "patientID"), "observationID", i(a, "observationID"), "value", num(a, "value"),
                "alertLevel", s(a, "alertLevel"), "status", s(a, "status"), "dateTime", s(a, "dateTime"), "title", s(a, "title"), "reason", s(a, "reason"),
                "managedByUserName", has(a, "managedBy") ? fullName(staffById(i(a, "managedBy"))) : "", "managedOn", s(a, "managedOn"),
                "archivedByUserName", has(a, "archivedBy") ? fullName(staffById(i(a, "archivedBy"))) : "", "archivedOn", s(a, "archivedOn"), "actions", new JsonArray());
        for (JsonObject ac : objs(a, "actions"))
            alert.getAsJsonArray("actions").add(obj("id", nextId(), "action", s(ac, "action"), "description", s(ac, "description"),
                    "registrationDateTime", s(ac, "at"), "registrationUserName", fullName(staffById(i(ac, "by"))), "lastUpdated", s(ac, "at")));
        alerts.add(alert);
    }

    private void generateAlerts(JsonObject g) {
        if (g == null) return;
        List<JsonObject> generated = patients.stream().filter(p -> i(p, "personID") >= 100).collect(Collectors.toList());
        JsonArray levels = g.getAsJsonArray("levels"), obs = g.getAsJsonArray("observations");
        for (int n = 0; n < i(g, "count") && !generated.isEmpty(); n++) {
            JsonArray o = obs.get(n % obs.size()).getAsJsonArray();
            JsonObject def = observation(o.get(0).getAsInt());
            alerts.add(obj("id", nextId(), "personID", i(generated.get(n % generated.size()), "personID"), "observationID", o.get(0).getAsInt(),
                    "value", o.get(1).getAsDouble(), "alertLevel", levels.get(n % levels.size()).getAsString(), "status", s(g, "status"),
                    "dateTime", LocalDateTime.now().minusMinutes(30L * (n + 1)).withNano(0).format(FMT), "title", s(def, "label") + " fuera de rango",
                    "reason", "Valor registrado fuera del rango normal", "managedByUserName", "", "managedOn", "", "archivedByUserName", "", "archivedOn", "",
                    "actions", new JsonArray()));
        }
    }

    private void addMessage(JsonObject m) {
        messages.add(obj("id", nextId(), "fromPersonID", i(m, "from"), "toPersonID", i(m, "to"), "attendedPersonID", i(m, "patientID"),
                "title", s(m, "title"), "content", s(m, "content"), "dateTime", s(m, "dateTime"), "read", b(m, "read"), "readDateTime", s(m, "readDateTime")));
    }

    private void generateMessages(JsonObject g) {
        if (g == null) return;
        JsonArray from = g.getAsJsonArray("from"), titles = g.getAsJsonArray("titles"), contents = g.getAsJsonArray("contents");
        for (int n = 0; n < i(g, "count"); n++) {
            LocalDateTime at = LocalDateTime.now().minusHours(3L * (n + 1)).withNano(0);
            addMessage(obj("from", from.get(n % from.size()), "to", i(g, "to"), "patientID", 100 + n % 20, "title", titles.get(n % titles.size()),
                    "content", contents.get(n % contents.size()), "dateTime", at.format(FMT), "read", n % 3 == 0,
                    "readDateTime", n % 3 == 0 ? at.plusMinutes(20).format(FMT) : ""));
        }
    }

    // ---- lookups ---------------------------------------------------------------------------

    static JsonObject find(List<JsonObject> list, String key, int id) {
        for (JsonObject o : list) if (i(o, key) == id) return o;
        return null;
    }

    JsonObject patient(int personID) { return find(patients, "personID", personID); }

    JsonObject patientByCp(int cp) { return patients.stream().filter(p -> cp(p) == cp).findFirst().orElse(null); }

    JsonObject staffById(int personID) { return find(staff, "personID", personID); }

    JsonObject activity(int id) { return find(activities, "id", id); }

    static int cp(JsonObject patient) { return 500 + i(patient, "personID"); }

    JsonObject careGroup(JsonObject p) { return find(careGroups, "id", i(p, "careGroupID")); }

    JsonObject observation(int observationID) {
        for (JsonObject a : activities) for (JsonObject d : objs(a, "observations")) if (i(d, "observationID") == observationID) return d;
        return null;
    }

    JsonObject activityOfObservation(int observationID) {
        for (JsonObject a : activities) for (JsonObject d : objs(a, "observations")) if (i(d, "observationID") == observationID) return a;
        return null;
    }

    JsonObject def(JsonObject event, int observationID) {
        for (JsonObject d : objs(activity(i(event, "activityID")), "observations")) if (i(d, "observationID") == observationID) return d;
        return null;
    }

    boolean isMine(JsonObject patient, JsonObject user) {
        for (JsonElement e : patient.getAsJsonArray("staff")) if (e.getAsInt() == i(user, "personID")) return true;
        return false;
    }

    JsonObject encoderBy(String key, String value) {
        for (JsonObject e : encoders) if (s(e, key).equalsIgnoreCase(value)) return e;
        return null;
    }

    /** Completed registrations of a care process, oldest first. */
    List<JsonObject> completedEvents(int cp) {
        return events.values().stream().filter(e -> i(e, "customerProcessID") == cp && s(e, "status").equals("Completed"))
                .sorted(Comparator.comparing(e -> s(e, "start"))).collect(Collectors.toList());
    }

    // ---- registrations ---------------------------------------------------------------------

    /** An unsaved registration of an activity (the blank one the app fills in). */
    JsonObject draft(JsonObject p, JsonObject act, int scheduleID, String estimated) {
        return obj("id", 0, "root", 0, "kind", "Activity", "activityID", i(act, "id"), "scheduleID", scheduleID, "customerProcessID", cp(p),
                "personID", i(p, "personID"), "estimatedDateTime", estimated, "start", "", "end", "", "caption", s(act, "caption"),
                "explanation", s(act, "description"), "status", "Pending", "templateUsage", s(act, "templateUsage"), "cancelReason", "", "canceledBy", "",
                "cancelDateTime", "", "registeredDateTime", "", "registeredByFullName", "", "hasAncestor", false, "kiosk", "",
                "values", new JsonObject(), "encoders", new JsonObject(), "extensions", new JsonObject());
    }

    /** A stored, completed registration. */
    JsonObject newEvent(JsonObject p, JsonObject act, int scheduleID, String estimated, String start, String end, JsonObject by) {
        JsonObject e = draft(p, act, scheduleID, estimated);
        int id = nextId();
        put(e, "id", id);
        put(e, "root", id);
        put(e, "status", "Completed");
        put(e, "start", start);
        put(e, "end", end);
        put(e, "registeredDateTime", end);
        put(e, "registeredByFullName", by == null ? "" : fullName(by));
        events.put(id, e);
        return e;
    }

    /** Stores one value, converted to the observation's kind; a null or blank value clears it. */
    void setValue(JsonObject e, JsonObject def, JsonElement v, JsonElement encoder) {
        if (def == null) return;
        String key = s(def, "observationID");
        JsonObject values = e.getAsJsonObject("values");
        if (v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().isBlank())) { values.remove(key); return; }
        String raw = v.isJsonPrimitive() ? v.getAsString().trim() : v.toString();
        JsonElement out;
        switch (s(def, "kind")) {
            case "Integer": case "Option": out = new JsonPrimitive(new java.math.BigDecimal(raw).intValue()); break;
            case "Decimal": out = new JsonPrimitive(new java.math.BigDecimal(raw).doubleValue()); break;
            case "Boolean": out = new JsonPrimitive(raw.equalsIgnoreCase("true")); break;
            case "Image": case "Document":
                out = new JsonPrimitive(raw.equals("png") ? png(i(e, "personID")) : raw.replaceAll("\\s", ""));
                break;
            case "Encoder": {
                JsonObject enc = encoderBy("code", raw);
                if (enc == null && raw.matches("-?\\d+")) enc = find(encoders, "id", Integer.parseInt(raw));
                if (enc == null && encoder != null && encoder.isJsonObject()) enc = encoder.getAsJsonObject();
                if (enc == null) { values.remove(key); return; }
                e.getAsJsonObject("encoders").add(key, enc.deepCopy());
                out = new JsonPrimitive(i(enc, "id"));
                break;
            }
            default: out = new JsonPrimitive(raw);
        }
        values.add(key, out);
    }

    /** Fills calculated observations (IMC from weight and height). */
    void computeCalculated(JsonObject e) {
        JsonObject values = e.getAsJsonObject("values");
        for (JsonObject d : objs(activity(i(e, "activityID")), "observations")) {
            if (!s(d, "calc").equals("IMC")) continue;
            Double w = num(values, "6"), h = num(values, "7");
            if (w != null && h != null && h > 0) values.addProperty(s(d, "observationID"), Math.round(w / Math.pow(h / 100, 2) * 10) / 10.0);
            else values.remove(s(d, "observationID"));
        }
    }

    static String normalStatus(JsonObject def, Double v) {
        if (v == null || !has(def, "nmin")) return "";
        return v > num(def, "nmax") ? "Above" : v < num(def, "nmin") ? "Below" : "Normal";
    }

    /** A new pending alert for each numeric value outside its normal range. */
    void alertsFor(JsonObject e) {
        for (JsonObject d : objs(activity(i(e, "activityID")), "observations")) {
            Double v = num(e.getAsJsonObject("values"), s(d, "observationID"));
            String ns = NUMERIC.contains(s(d, "kind")) ? normalStatus(d, v) : "";
            if (ns.isEmpty() || ns.equals("Normal")) continue;
            boolean far = v > num(d, "nmax") * 1.2 || v < num(d, "nmin") * 0.8;
            alerts.add(obj("id", nextId(), "personID", i(e, "personID"), "observationID", i(d, "observationID"), "value", v,
                    "alertLevel", far ? "High" : "Medium", "status", "Pending", "dateTime", s(e, "start"), "title", s(d, "label") + " fuera de rango",
                    "reason", (ns.equals("Above") ? "Valor por encima de " + s(d, "nmax") : "Valor por debajo de " + s(d, "nmin")) + " " + s(d, "unit"),
                    "managedByUserName", "", "managedOn", "", "archivedByUserName", "", "archivedOn", "", "actions", new JsonArray(), "actElementID", i(e, "id")));
        }
    }

    // ---- reply rows -------------------------------------------------------------------------

    JsonObject riskLevel(int id) { return find(riskLevels, "id", id); }

    /** Person and care fields shared by patient, alert, task and breach rows. */
    JsonObject personFields(JsonObject p) {
        JsonObject r = pick(p, new JsonObject(), "personID", "firstName", "lastName", "lastName2", "sex", "birthDate", "mobileTelephone", "contactTelephone");
        JsonObject g = careGroup(p), c = find(careCenters, "id", i(g, "careCenterID"));
        put(r, "careCenterID", i(c, "id"));
        put(r, "careCenterName", s(c, "caption"));
        put(r, "careGroupName", s(g, "caption"));
        put(r, "processChartID", i(g, "id"));
        put(r, "processChartName", s(g, "caption"));
        put(r, "customerProcessID", cp(p));
        return r;
    }

    JsonObject patientRow(JsonObject p, boolean withMeasurements) {
        JsonObject r = pick(p, personFields(p), "email", "address", "city", "province", "state", "zip", "country", "chNumber", "identifierType", "identifier",
                "roomNumber", "diningRoomNumber", "diningTableNumber", "livingGroup", "admissionDateTime", "preassessmentDateTime");
        JsonObject risk = riskLevel(i(p, "riskLevelID"));
        put(r, "picture", "");
        put(r, "assistanceDegreeID", i(risk, "id"));
        put(r, "assistanceDegree", s(risk, "name"));
        put(r, "assistanceDegreeColor", i(risk, "color"));
        put(r, "customerAssistancePlanID", cp(p));
        put(r, "customerAssistancePlanName", "Plan de cuidados " + s(careGroup(p), "caption"));
        List<JsonObject> open = alerts.stream().filter(a -> i(a, "personID") == i(p, "personID") && !s(a, "status").equals("Closed")).collect(Collectors.toList());
        put(r, "pendingAlerts", (int) open.stream().filter(a -> s(a, "status").equals("Pending")).count());
        put(r, "activeAlerts", open.size());
        put(r, "alertLevel", open.stream().map(a -> s(a, "alertLevel")).max(Comparator.comparingInt(LEVELS::indexOf)).orElse("None"));
        put(r, "breaches", (int) tasks.stream().filter(t -> i(t, "customerProcessID") == cp(p) && s(t, "status").equals("Held")).count());
        if (withMeasurements) r.add("measurements", arr(measurements(cp(p))));
        return r;
    }

    /** Latest numeric value of each observation registered for the care process. */
    List<JsonObject> measurements(int cp) {
        Map<Integer, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject e : completedEvents(cp)) {
            for (Map.Entry<String, JsonElement> v : e.getAsJsonObject("values").entrySet()) {
                JsonObject d = def(e, Integer.parseInt(v.getKey()));
                if (d == null || !NUMERIC.contains(s(d, "kind"))) continue;
                double value = v.getValue().getAsDouble();
                latest.put(i(d, "observationID"), obj("referenceID", i(d, "observationID"), "referenceCode", s(d, "code"), "entryReferenceID", s(e, "id"),
                        "label", s(d, "label"), "shortLabel", s(d, "short"), "expectedDateTime", s(e, "estimatedDateTime"), "measurementDateTime", s(e, "start"),
                        "value", value, "minimumNormalValue", num(d, "nmin"), "maximumNormalValue", num(d, "nmax"), "customNormalValues", false,
                        "normalStatus", normalStatus(d, value), "measuringUnit", s(d, "unit"), "encoderCode", "", "encoderName", "",
                        "notificationActID", 0, "takenWithDevice", false, "decimalDigits", i(d, "dec")));
            }
        }
        return new ArrayList<>(latest.values());
    }

    JsonObject alertRow(JsonObject a) {
        JsonObject p = patient(i(a, "personID")), d = observation(i(a, "observationID"));
        JsonObject r = pick(a, personFields(p), "id", "title", "reason", "observationID", "value", "dateTime", "alertLevel", "status", "managedByUserName",
                "managedOn", "archivedByUserName", "archivedOn", "actions");
        put(r, "customerObservationID", i(a, "observationID"));
        put(r, "observationCode", s(d, "code"));
        put(r, "observationLabel", s(d, "label"));
        put(r, "observationShortLabel", s(d, "short"));
        put(r, "type", s(d, "kind"));
        put(r, "measuringUnit", s(d, "unit"));
        put(r, "minValue", num(d, "nmin"));
        put(r, "maxValue", num(d, "nmax"));
        put(r, "personalized", false);
        put(r, "length", 0);
        put(r, "decimalDigits", i(d, "dec"));
        put(r, "normalStatus", normalStatus(d, num(a, "value")));
        put(r, "textResult", s(a, "value"));
        put(r, "sourceObservation", i(a, "observationID"));
        put(r, "actElementID", i(a, "actElementID"));
        put(r, "typeElementID", i(a, "observationID"));
        put(r, "notifiedTo", "Equipo de " + s(careGroup(p), "caption"));
        put(r, "notifyToProfile", "Enfermería");
        put(r, "notifyToProfileCode", "ENF");
        put(r, "notifyToPersonID", 0);
        put(r, "notifyToContact", false);
        r.add("contacts", new JsonArray());
        return r;
    }

    JsonObject taskRow(JsonObject t, JsonObject user) {
        JsonObject p = patient(i(t, "personID"));
        JsonObject r = personFields(p);
        for (Map.Entry<String, JsonElement> en : t.entrySet()) r.add(en.getKey(), en.getValue().deepCopy());
        put(r, "isMine", isMine(p, user));
        return r;
    }

    JsonObject messageRow(JsonObject m, int viewer) {
        JsonObject from = staffById(i(m, "fromPersonID")), to = staffById(i(m, "toPersonID")), p = patient(i(m, "attendedPersonID"));
        JsonObject pf = personFields(p);
        return obj("id", i(m, "id"), "from", fullName(from), "to", fullName(to), "attendedPersonFullName", fullName(p), "title", s(m, "title"),
                "dateTime", s(m, "dateTime"), "readDateTime", s(m, "readDateTime"), "status", b(m, "read") ? "Read" : "UnRead", "content", s(m, "content"),
                "type", i(m, "toPersonID") == viewer ? "Ingoing" : "Outgoing", "fromPersonID", i(m, "fromPersonID"), "toPersonID", i(m, "toPersonID"),
                "attendedPersonID", i(p, "personID"), "attendedPersonFirstName", s(p, "firstName"), "attendedPersonLastName", s(p, "lastName"),
                "attendedPersonLastName2", s(p, "lastName2"), "attendedPersonSex", s(p, "sex"), "attendedPersonBirthDate", s(p, "birthDate"),
                "attendedPersonCareGroupName", s(pf, "careGroupName"), "attendedPersonCareCenterName", s(pf, "careCenterName"),
                "attendedPersonCustomerProcessID", cp(p));
    }

    JsonObject careStaffRow(JsonObject st) {
        JsonObject r = pick(st, new JsonObject(), "personID", "email", "firstName", "lastName", "lastName2", "sex", "birthDate", "mobileTelephone",
                "contactTelephone", "specialtyID", "specialtyDescription", "profiles");
        JsonArray sel = new JsonArray();
        objs(st, "profiles").forEach(pr -> sel.add(i(pr, "id")));
        r.add("selectedProfiles", sel);
        put(r, "defaultProfile", objs(st, "profiles").isEmpty() ? "" : s(objs(st, "profiles").get(0), "caption"));
        return r;
    }

    JsonObject userProfile(JsonObject u) {
        JsonObject r = pick(u, new JsonObject(), "personID", "firstName", "lastName", "lastName2", "sex", "birthDate", "mobileTelephone", "contactTelephone",
                "email", "userName", "identificationType", "identificationNumber", "address", "city", "province", "zip", "state", "country", "defaultProfileID", "profiles");
        put(r, "locked", false);
        put(r, "conformanceWithRepectionOfCommunicatons", true);
        put(r, "reciveNotificationsByEmail", false);
        put(r, "origin", "Sentinel");
        JsonObject def = find(objs(u, "profiles"), "id", i(u, "defaultProfileID"));
        r.add("defaultProfile", def == null ? JsonNull.INSTANCE : def.deepCopy());
        return r;
    }

    /** One observation of a registration in the reply shape ("$type" first). */
    JsonObject obs(JsonObject e, JsonObject d, int order, boolean withValue) {
        String kind = s(d, "kind"), key = s(d, "observationID");
        JsonElement v = withValue ? e.getAsJsonObject("values").get(key) : null;
        JsonObject o = obj("$type", "Sentinel.Shared.ObservationValue" + kind + "DTO, Sentinel.Shared", "id", i(d, "observationID"),
                "observationID", i(d, "observationID"), "order", order, "label", s(d, "label"), "shortLabel", s(d, "short"), "explanation", s(d, "label"),
                "unitOfMeasuseMnemonic", s(d, "unit"), "normalStatus", v != null && NUMERIC.contains(kind) ? normalStatus(d, v.getAsDouble()) : "",
                "isCaculated", has(d, "calc"), "required", b(d, "req"), "visible", true, "lastDataDateTime", lastDataDateTime(i(e, "customerProcessID"), i(d, "observationID")));
        o.add("measurementDevice", JsonNull.INSTANCE);
        if (NUMERIC.contains(kind)) {
            boolean dec = kind.equals("Decimal");
            put(o, "minNormalValue", dec ? num(d, "nmin") : (Object) i(d, "nmin"));
            put(o, "maxNormalValue", dec ? num(d, "nmax") : (Object) i(d, "nmax"));
            put(o, "minValue", dec ? num(d, "min") : (Object) i(d, "min"));
            put(o, "maxValue", dec ? num(d, "max") : (Object) i(d, "max", 100000));
            put(o, "personalizedNormalValues", false);
            put(o, "generatedAlert", v != null && !normalStatus(d, v.getAsDouble()).equals("Normal"));
            put(o, "length", has(d, "max") ? String.valueOf((long) Math.abs(num(d, "max"))).length() : 6);
            if (dec) put(o, "decimalDigits", i(d, "dec"));
        }
        if (kind.equals("Text") || kind.equals("EvalText")) put(o, "length", i(d, "len"));
        if (kind.equals("Option")) o.add("options", d.get("options").deepCopy());
        if (kind.equals("Image")) { put(o, "imageID", v == null ? 0 : i(d, "observationID")); put(o, "rawFormat", "png"); }
        if (kind.equals("Document")) {
            put(o, "documentID", v == null ? 0 : i(d, "observationID"));
            put(o, "fileExtension", v == null ? "" : s(e.getAsJsonObject("extensions"), key, ".pdf"));
        }
        if (kind.equals("Encoder")) {
            JsonObject enc = e.getAsJsonObject("encoders").getAsJsonObject(key);
            o.add("encoder", enc != null ? enc.deepCopy() : obj("id", 0, "encoderType", s(d, "encoderType"), "code", "", "name", "", "description", ""));
        }
        if (v != null) o.add("value", v.deepCopy());
        return o;
    }

    String lastDataDateTime(int cp, int observationID) {
        String last = "";
        for (JsonObject e : completedEvents(cp)) if (e.getAsJsonObject("values").has(String.valueOf(observationID))) last = s(e, "start");
        return last;
    }

    JsonObject eventJson(JsonObject e, boolean withValues) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "kind", "activityID", "scheduleID", "estimatedDateTime", "start", "end", "caption", "explanation", "status",
                "templateUsage", "cancelReason", "canceledBy", "cancelDateTime", "registeredDateTime", "registeredByFullName", "hasAncestor", "kiosk"}) r.add(k, e.get(k));
        JsonObject act = activity(i(e, "activityID"));
        List<JsonObject> ms = new ArrayList<>();
        int order = 1;
        for (JsonObject d : objs(act, "observations")) ms.add(obs(e, d, order++, withValues));
        r.add("measures", arr(ms));
        r.add("indicators", act.has("indicators") ? act.get("indicators").deepCopy() : new JsonArray());
        return r;
    }

    /** Text shown for a value in the clinical history. */
    String display(JsonObject e, JsonObject d, JsonElement v) {
        switch (s(d, "kind")) {
            case "Boolean": return v.getAsBoolean() ? "Sí" : "No";
            case "Option": return objs(d, "options").stream().filter(o -> i(o, "id") == v.getAsInt()).map(o -> s(o, "caption")).findFirst().orElse("");
            case "Encoder": return s(e.getAsJsonObject("encoders").getAsJsonObject(s(d, "observationID")), "name");
            case "Image": case "Document": return "";
            default: return v.getAsString();
        }
    }

    JsonObject chsActivity(JsonObject e) {
        List<JsonObject> aux = new ArrayList<>();
        String caption = s(e, "caption"), picture = null;
        boolean alert = false;
        for (JsonObject d : objs(activity(i(e, "activityID")), "observations")) {
            JsonElement v = e.getAsJsonObject("values").get(s(d, "observationID"));
            if (v == null) continue;
            boolean numeric = NUMERIC.contains(s(d, "kind"));
            String ns = numeric ? normalStatus(d, v.getAsDouble()) : "";
            alert |= numeric && !ns.equals("Normal");
            if (s(d, "kind").equals("Image") && picture == null) picture = v.getAsString();
            if ((s(d, "kind").equals("Encoder") || s(d, "kind").equals("Text")) && caption.equals(s(e, "caption"))) caption = display(e, d, v);
            aux.add(obj("id", i(d, "observationID"), "observationID", i(d, "observationID"), "code", s(d, "code"), "label", s(d, "label"), "shortLabel", s(d, "short"),
                    "unitOfMeasureMnemonic", s(d, "unit"), "customNormalValue", false, "normalValue", has(d, "nmin") ? s(d, "nmin") + " - " + s(d, "nmax") : "",
                    "hasNormalValue", has(d, "nmin"), "value", display(e, d, v), "realizationDate", s(e, "start"), "normalStatus", ns, "notifiationActID", 0,
                    "type", s(d, "kind"), "customerProcessID", i(e, "customerProcessID"), "activityEventID", i(e, "id"), "activityStatus", s(e, "status"),
                    "minimumNormalValue", has(d, "nmin") ? num(d, "nmin") : 0.0, "maximumNormalValue", has(d, "nmax") ? num(d, "nmax") : 0.0, "length", i(d, "len"),
                    "decimalLength", i(d, "dec"), "imageID", s(d, "kind").equals("Image") ? i(d, "observationID") : 0, "contentType", s(d, "kind").equals("Image") ? "image/png" : "",
                    "hasAlert", numeric && !ns.equals("Normal")));
        }
        JsonObject r = obj("customerProcessID", i(e, "customerProcessID"), "activityID", i(e, "activityID"), "activityEventID", i(e, "id"),
                "activityName", s(e, "caption"), "activityStatus", s(e, "status"), "templateUsage", s(e, "templateUsage"), "caption", caption,
                "realizationDateTime", s(e, "start"), "notificationActID", 0, "auxiliarDatas", arr(aux), "childFeaturedData", new JsonArray(), "hasAlert", alert);
        r.add("reducedPicture", picture == null ? JsonNull.INSTANCE : new JsonPrimitive(picture));
        return r;
    }

    // ---- generated files --------------------------------------------------------------------

    /** A small solid-colour PNG for a person, as base64; the colour depends on the id. */
    String png(int personID) {
        return pngCache.computeIfAbsent(personID, id -> {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((id * 0.137f) % 1f, 0.45f, 0.85f));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException ex) { throw new IllegalStateException(ex); }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        });
    }

    /** A one-page PDF with the given lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int n = 0; n < objects.length; n++) {
            offsets.add(out.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            out.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int xref = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
