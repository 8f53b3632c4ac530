// Stand-in for the app's HTTPS server: login with all data (getEquipmentData) and bookings (addEquipmentBooking).
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AppServer {
    public static final String CODE = "4711", EMPLOYEE = "1001", PASSWORD = "geheim",
            PHOTO_EMPLOYEE = "2002", PHOTO_PASSWORD = "foto";
    static final String PATH = "/admin/server/service/mobile/";
    static final String[] SENT = {"projects", "equipment_stocks", "equipment_categories", "photo_categories", "employees", "equipments"};
    private static AppServer instance;
    private final HttpsServer server;
    private final List<JSONObject> bookings = new CopyOnWriteArrayList<>();
    private volatile JSONObject data;

    private AppServer() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/server.p12")) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH + "getEquipmentData.php", x -> handle(x, false));
        server.createContext(PATH + "addEquipmentBooking.php", x -> handle(x, true));
        reset();
        server.start();
    }

    public static synchronized AppServer start() {
        try {
            if (instance == null) instance = new AppServer();
            return instance;
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static synchronized void stop() {
        if (instance != null) instance.server.stop(0);
        instance = null;
    }

    public static AppServer get() { return instance; }

    /** Reloads stubs/host/host/appserver-data.json (relative to the project root) and clears the bookings. */
    public void reset() {
        try {
            data = new JSONObject(Files.readString(Path.of("stubs/host/host/appserver-data.json")));
        } catch (Exception e) { throw new IllegalStateException(e); }
        bookings.clear();
    }

    public JSONObject equipment(String id) {
        JSONArray a = data.optJSONArray("equipments");
        for (int i = 0; i < a.length(); i++)
            if (a.optJSONObject(i).optString("equipment_id").equals(id)) return a.optJSONObject(i);
        return null;
    }

    public List<JSONObject> bookings() { return bookings; }

    private void handle(HttpExchange x, boolean book) throws java.io.IOException {
        String out;
        try {
            out = answer(new JSONObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), book).toString();
        } catch (Exception e) {
            out = "{\"status\":false,\"message\":\"Ungültige Anfrage.\"}";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        try (var o = x.getResponseBody()) { o.write(b); }
    }

    private synchronized JSONObject answer(JSONObject in, boolean book) throws Exception {
        String code = in.optString("code"), key = in.optString("key");
        if (!code.equals(data.getString("code"))
                || !in.optString("password").equals(data.getJSONObject("passwords").optString(in.optString("pno"), null)))
            return fail("Zugangscode, Mitarbeiter oder Passwort ist falsch.");
        int slot = (int) (System.currentTimeMillis() / 100000) + 19880922 - Integer.parseInt(code);
        if (!key.equals(String.valueOf(slot)) && !key.equals(String.valueOf(slot - 1)))
            return fail("Ungültiger Schlüssel. Bitte Datum und Uhrzeit des Geräts prüfen.");
        if (!book) return new JSONObject(data, SENT).put("status", true);
        JSONObject d = in.getJSONObject("data"), e = equipment(d.optString("equipment_id"));
        if (e == null) return fail("Das Gerät wurde nicht gefunden.");
        e.put("equipment_status", d.getInt("status")).put("project_id", d.optString("project_id"))
                .put("equipment_stock_id", d.optString("equipment_stock_id"));
        bookings.add(d);
        return new JSONObject().put("status", true);
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", false).put("message", message);
    }
}
