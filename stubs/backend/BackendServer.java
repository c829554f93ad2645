/*
 * Stand-in for the app's web back end, which these machines don't have: a small HTTP server on
 * the JDK's com.sun.net.httpserver, bound to 127.0.0.1, written from the app's callers. Its seed
 * data (accounts, events, sub-categories, tables and lists) is in seed.json beside it.
 *
 *  POST .../com.tms.mma_cpd.WebService.scannerApi/service?method=M&hash=H  (scanner API)
 *  POST .../org.od.webservice.JsonCudApiPlugin2/service                    (create/update API)
 *  GET  .../<plugin>/service?listId=L&filter1Column=C&filter1Value=V...    (list API)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private static final String SCANNER_API = "/jw/web/json/plugin/com.tms.mma_cpd.WebService.scannerApi/service";
    private static final String CUD_API = "/jw/web/json/plugin/org.od.webservice.JsonCudApiPlugin2/service";

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger handled = new AtomicInteger();

    /** Starts the server on 127.0.0.1 at the given port; 0 takes a free one. */
    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("seed.json", e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests being answered now, and the count answered so far: a host waits on these. */
    public int inFlight() {
        return inFlight.get();
    }

    public int handled() {
        return handled.get();
    }

    /** The rows of a table (events, users, rsvp_user, attendance), as the server holds them now. */
    public synchronized JSONArray table(String name) throws JSONException {
        JSONObject tables = seed.getJSONObject("tables");
        if (!tables.has(name)) {
            tables.put(name, new JSONArray());
        }
        return tables.getJSONArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            Object[] reply;
            synchronized (this) {
                if (path.equals(SCANNER_API) && "POST".equals(exchange.getRequestMethod())) {
                    reply = scannerApi(query.get("method"), query.get("hash"), body);
                } else if (path.equals(CUD_API) && "POST".equals(exchange.getRequestMethod())) {
                    reply = ok(createOrUpdate(new JSONObject(body)));
                } else if (path.endsWith("/service") && query.containsKey("listId")) {
                    reply = ok(list(query));
                } else {
                    reply = new Object[]{404, error("Not found")};
                }
            }
            byte[] bytes = reply[1].toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders((Integer) reply[0], bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException e) {
            byte[] bytes = "{\"status\":\"ERROR\",\"message\":\"Bad request\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
            handled.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    // ---- scanner API ----

    private Object[] scannerApi(String method, String hash, String body) throws JSONException {
        JSONObject request = new JSONObject(body);
        if (method == null || !sha256(method + request.optString("datetime") + body).equals(hash)) {
            return new Object[]{403, error("The request checksum does not match.")};
        }
        if (method.equals("login")) {
            return ok(login(request));
        }
        JSONObject account = sessions.get(request.optString("session"));
        if (account == null || !account.getString("username").equalsIgnoreCase(request.optString("loginId"))) {
            return new Object[]{401, error("The session is not valid. Please log in again.")};
        }
        switch (method) {
            case "getProviderInfo":
                return ok(new JSONArray().put(account.getJSONObject("provider")));
            case "getEventList":
                return ok(eventsOf(account));
            case "getAllSubCate":
                return ok(seed.getJSONArray("subCategories"));
            case "markAttendance":
                return ok(markAttendance(account, request));
            case "logout":
                sessions.remove(request.optString("session"));
                return ok(new JSONObject().put("status", "SUCCESS"));
            default:
                return new Object[]{404, error("Unknown method " + method)};
        }
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONArray accounts = seed.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("username").equalsIgnoreCase(request.optString("username"))
                    && account.getString("password").equals(request.optString("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, account);
                return new JSONObject().put("status", "SUCCESS")
                        .put("loginType", account.getString("loginType")).put("session", session);
            }
        }
        return error("Invalid username or password.");
    }

    /** A PROVIDER scans its organisation's events; the other login types the event of their id. */
    private JSONArray eventsOf(JSONObject account) throws JSONException {
        boolean provider = account.getString("loginType").equals("PROVIDER");
        String organisation = provider ? account.getJSONObject("provider").getString("organization_name") : null;
        JSONArray events = table("events");
        JSONArray found = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            if (provider ? event.getString("event_organizer").equals(organisation)
                    : event.getString("id").equalsIgnoreCase(account.getString("username"))) {
                found.put(event);
            }
        }
        return found;
    }

    private JSONObject markAttendance(JSONObject account, JSONObject request) throws JSONException {
        String eventId = request.optString("eventId");
        JSONArray events = eventsOf(account);
        boolean known = false;
        for (int i = 0; i < events.length(); i++) {
            known |= events.getJSONObject(i).getString("id").equals(eventId);
        }
        if (!known) {
            return error("The event " + eventId + " is not one of yours.");
        }
        JSONArray marks = table("attendance");
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.getJSONObject(i);
            if (mark.getString("eventId").equals(eventId)
                    && mark.getString("attNricPassport").equals(request.optString("attNricPassport"))) {
                return new JSONObject().put("status", "ERROR").put("errorCode", "DUPLICATE")
                        .put("errorMessage", "Attendance was already marked on " + mark.getString("markedAt") + ".");
            }
        }
        JSONObject mark = new JSONObject(request.toString());
        mark.remove("session");
        mark.put("markedAt", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
        marks.put(mark);
        return new JSONObject().put("status", "SUCCESS").put("message", "Attendance marked successfully.");
    }

    // ---- create/update API ----

    private JSONObject createOrUpdate(JSONObject request) throws JSONException {
        JSONArray rows = table(request.getString("table_name"));
        JSONObject data = columns(request.optJSONArray("data"));
        if ("create".equals(request.optString("operation"))) {
            String id = UUID.randomUUID().toString();
            rows.put(data.put("id", id));
            return new JSONObject().put("status", "1").put("transactionId", id);
        }
        if ("update".equals(request.optString("operation"))) {
            JSONObject key = columns(request.optJSONArray("key"));
            int updated = 0;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (matches(row, key)) {
                    for (Iterator<String> columns = data.keys(); columns.hasNext(); ) {
                        String column = columns.next();
                        row.put(column, data.get(column));
                    }
                    updated++;
                }
            }
            return updated > 0 ? new JSONObject().put("status", "1")
                    : new JSONObject().put("status", "0").put("message", "No record matches the key.");
        }
        return new JSONObject().put("status", "0").put("message", "Unknown operation.");
    }

    private static JSONObject columns(JSONArray pairs) throws JSONException {
        JSONObject columns = new JSONObject();
        for (int i = 0; pairs != null && i < pairs.length(); i++) {
            JSONObject pair = pairs.getJSONObject(i);
            columns.put(pair.getString("column"), pair.optString("value"));
        }
        return columns;
    }

    // ---- list API ----

    private JSONArray list(Map<String, String> query) throws JSONException {
        JSONObject filters = new JSONObject();
        for (int n = 1; query.containsKey("filter" + n + "Column"); n++) {
            filters.put(query.get("filter" + n + "Column"), query.get("filter" + n + "Value"));
        }
        String tableName = seed.getJSONObject("lists").optString(query.get("listId"), null);
        JSONArray found = new JSONArray();
        JSONArray rows = tableName != null ? table(tableName) : new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (matches(rows.getJSONObject(i), filters)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private static boolean matches(JSONObject row, JSONObject columns) throws JSONException {
        for (Iterator<String> names = columns.keys(); names.hasNext(); ) {
            String column = names.next();
            if (!row.optString(column).equals(columns.optString(column))) {
                return false;
            }
        }
        return true;
    }

    // ---- helpers ----

    private static Object[] ok(Object json) {
        return new Object[]{200, json};
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", "ERROR").put("message", message);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
