/*
 * Stand-in for the vendor's content server (DataManager.URL_BASE, here under /shop/), which can't
 * be had. It keeps each data set (store, material, type, opening, color) as a history of changes
 * by revision in stubs/data/<set>.json: a list of {"revision": n, "data": {id: object or null}},
 * where null deletes the id and an entry marked "base": true holds the whole set at that revision
 * (older changes are no longer known). From that history it answers the paths DataManager builds:
 *   GET data/da/<set>/v1/          full set: {"revision": latest, "data": {id: object}}
 *   GET data/da/<set>/v1/delta/    the check: {"revision": latest}
 *   GET data/da/<set>/v1/delta/N   changes since N: {"revision": latest, "data": {id: object or null}}
 *                                  (410 when N is older than the last base entry)
 *   PUT validateapi/da/vipcard/v1  the card matching cardholder_customernumber and cardnumber in
 *                                  stubs/data/vipcards.json, 404 when none does
 *   PUT push/v1/register           records the registration (one per device id)
 *   GET images/<file>              the placeholder images in stubs/data/images; the data names them
 *                                  relative to /shop/, and answers carry them as full URLs
 */
package com.solnezo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentHandler implements HttpHandler {
    /** The stub servers' data folder; the setting solnezo.stub.data points elsewhere. */
    static final File DATA_DIR = new File(System.getProperty("solnezo.stub.data", "stubs/data"));
    private static final Pattern DATA = Pattern.compile("data/da/(\\w+)/v1/(delta/(\\d*))?");
    private static final Pattern IMAGE = Pattern.compile("images/([\\w.-]+)");

    // Robolectric loads this class once per sandbox while one server serves the JVM, so the state
    // that tests set or read is kept in JVM-wide properties.
    private static final String HISTORY = "solnezo.stub.history.";
    private static final String REGISTRATIONS = "solnezo.stub.registrations";

    /** Serves the given history (JSON text) for a data set instead of its file; null goes back to the file. */
    public static void setHistory(String set, String json) {
        if (json == null) System.clearProperty(HISTORY + set); else System.setProperty(HISTORY + set, json);
    }

    /** The push registrations received so far, one per device id. */
    public static List<JsonObject> registrations() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(System.getProperty(REGISTRATIONS, "[]")).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/shop/".length());
        String method = ex.getRequestMethod();
        Matcher m;
        try {
            if (method.equals("GET") && (m = DATA.matcher(path)).matches()) {
                answerData(ex, m.group(1), m.group(2) != null, m.group(3));
            } else if (method.equals("PUT") && path.equals("validateapi/da/vipcard/v1")) {
                JsonObject req = readBody(ex);
                for (JsonElement card : read(new File(DATA_DIR, "vipcards.json")).getAsJsonArray()) {
                    JsonObject c = card.getAsJsonObject();
                    if (c.get("cardholder_customernumber").equals(req.get("cardholder_customernumber"))
                            && c.get("cardnumber").equals(req.get("cardnumber"))) {
                        sendJson(ex, 200, c);
                        return;
                    }
                }
                sendJson(ex, 404, message("unknown card"));
            } else if (method.equals("PUT") && path.equals("push/v1/register")) {
                JsonObject req = readBody(ex);
                JsonObject reg = new JsonObject();
                for (String key : new String[]{"deviceid", "devicetoken", "messaging_platform", "language"}) {
                    reg.add(key, req.has(key) ? req.get(key) : JsonNull.INSTANCE);
                }
                JsonArray registrations = new JsonArray();
                for (JsonObject r : registrations()) {
                    if (!r.get("deviceid").equals(reg.get("deviceid"))) registrations.add(r);
                }
                registrations.add(reg);
                System.setProperty(REGISTRATIONS, registrations.toString());
                System.out.println("push registration: " + reg);
                sendJson(ex, 200, message("registered"));
            } else if (method.equals("GET") && (m = IMAGE.matcher(path)).matches()
                    && new File(DATA_DIR, "images/" + m.group(1)).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(DATA_DIR, "images/" + m.group(1)).toPath()));
            } else {
                sendJson(ex, 404, message("not found"));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, message(String.valueOf(e)));
        }
    }

    private void answerData(HttpExchange ex, String set, boolean delta, String since) throws IOException {
        JsonArray history;
        if (System.getProperty(HISTORY + set) != null) {
            history = JsonParser.parseString(System.getProperty(HISTORY + set)).getAsJsonArray();
        } else if (new File(DATA_DIR, set + ".json").isFile()) {
            history = read(new File(DATA_DIR, set + ".json")).getAsJsonArray();
        } else {
            sendJson(ex, 404, message("no data set " + set));
            return;
        }
        int sinceRevision = since == null || since.isEmpty() ? -1 : Integer.parseInt(since);
        int revision = 0;
        int base = 0;
        Map<String, JsonElement> data = new LinkedHashMap<>();
        for (JsonElement e : history) {
            JsonObject change = e.getAsJsonObject();
            int changeRevision = change.get("revision").getAsInt();
            revision = Math.max(revision, changeRevision);
            boolean isBase = change.has("base") && change.get("base").getAsBoolean();
            if (isBase) base = changeRevision;
            if (!delta) {
                if (isBase) data.clear();
                for (Map.Entry<String, JsonElement> entry : change.getAsJsonObject("data").entrySet()) {
                    if (entry.getValue().isJsonNull()) data.remove(entry.getKey());
                    else data.put(entry.getKey(), entry.getValue());
                }
            } else if (sinceRevision >= 0 && changeRevision > sinceRevision) {
                for (Map.Entry<String, JsonElement> entry : change.getAsJsonObject("data").entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("revision", revision);
        if (delta && sinceRevision < 0) {
            sendJson(ex, 200, answer);
            return;
        }
        if (delta && sinceRevision < base) {
            sendJson(ex, 410, message("changes before revision " + base + " are gone"));
            return;
        }
        String imageBase = "http://" + ex.getRequestHeaders().getFirst("Host") + "/shop/";
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            JsonElement value = entry.getValue().deepCopy();
            if (value.isJsonObject()) {
                for (String key : new String[]{"listimage", "detailimage"}) {
                    JsonElement image = value.getAsJsonObject().get(key);
                    if (image != null && image.isJsonPrimitive() && !image.getAsString().startsWith("http")) {
                        value.getAsJsonObject().addProperty(key, imageBase + image.getAsString());
                    }
                }
            }
            out.add(entry.getKey(), value);
        }
        answer.add("data", out);
        sendJson(ex, 200, answer);
    }

    private static JsonElement read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the given status, content type and body; the feed and directions stubs use it too. */
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
