/*
 * Stand-in for the remote store and game server that the buoy SDK posts to (the addresses in
 * ConstantsHolder: buoy.api.url, buoy.gameserver.url, buoy.auth.url). Not the real server: it
 * speaks the transport HTTPUtil fixes (a gzipped "k=v&..." POST body, a JSON reply keyed by field
 * names without '_', gzipped) and answers each request's "method" through StoreMethods, from the
 * request's own fields and the state kept here. Listens on 127.0.0.1 (see shared()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class StoreServer {
    private static StoreServer shared;

    private int port;
    private final HttpHandler handler = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            serve(exchange);
        }
    };
    private final StoreMethods methods = new StoreMethods(this);
    private volatile boolean offline;

    /** Every request received, as its decoded form fields, oldest first. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    // ---- state the methods answer from; tests fill it through the calls below ----
    /** appId -> cpId of the registered games. */
    final Map<String, String> apps = new HashMap<String, String>();
    /** The tabs the buoy shows (JSON objects in the reply's tabInfo form). */
    final List<JSONObject> tabs = new ArrayList<JSONObject>();
    /** statKeys of the tabs with unread messages. */
    final Set<String> redStatKeys = new HashSet<String>();
    /** Messages not yet fetched: {msgType, msg}. */
    final List<JSONObject> messages = new ArrayList<JSONObject>();
    /** The startup notice (noticeMap), or null for none. */
    Map<String, String> notice;
    /** noticeId -> accounts the notice is for. */
    final Map<String, Set<String>> noticeAccounts = new HashMap<String, Set<String>>();
    /** package -> {versionCode, url, ...} of the newest published version. */
    final Map<String, JSONObject> versions = new HashMap<String, JSONObject>();
    /** The player infos received (their AES bodies, which only the SDK's session secret opens). */
    final List<String> playerInfos = new ArrayList<String>();
    /** clientId -> the rank entries added for that game: {playerGameName, playerLevel}. */
    final Map<String, List<JSONObject>> rankings = new HashMap<String, List<JSONObject>>();
    int sessions;

    /**
     * The stand-in of this sandbox, now answering on the test JVM's store port: the port of
     * buoy.api.url when that is a 127.0.0.1 address (the build reserves one), else a free one that
     * the buoy.* settings are pointed at. ConstantsHolder reads them once per sandbox.
     */
    public static synchronized StoreServer shared() throws IOException {
        if (shared == null) {
            shared = new StoreServer();
        }
        String preset = System.getProperty("buoy.api.url", "");
        shared.port = JvmServer.handTo(StoreServer.class.getName(),
                preset.startsWith("http://127.0.0.1:") ? new URL(preset).getPort() : 0, shared.handler);
        System.setProperty("buoy.api.url", shared.url("/market/api/"));
        System.setProperty("buoy.gameserver.url", shared.url("/gameserver/api/"));
        System.setProperty("buoy.auth.url", shared.url("/auth/emuiAuth.php"));
        return shared;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    /** While offline every connection is dropped without a reply. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Clears the state and the request log. */
    public synchronized void reset() {
        requests.clear();
        apps.clear();
        tabs.clear();
        redStatKeys.clear();
        messages.clear();
        notice = null;
        noticeAccounts.clear();
        versions.clear();
        playerInfos.clear();
        rankings.clear();
        offline = false;
    }

    public synchronized void registerApp(String appId, String cpId) {
        apps.put(appId, cpId);
    }

    /** tabId as the SDK expects it, e.g. "html|http://host/page"; the tab's icon is a plain square. */
    public synchronized void addTab(String tabId, String tabName, String statKey) throws Exception {
        tabs.add(new JSONObject().put("tabId", tabId).put("tabName", tabName).put("statKey", statKey)
                .put("tabIcon", icon(statKey)));
    }

    /** Base64 of a 48x48 PNG in one solid colour, a colour per statKey. */
    private static String icon(String statKey) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((statKey.hashCode() & 0xff) / 256f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    public synchronized void markRed(String statKey) {
        redStatKeys.add(statKey);
    }

    public synchronized void queueMessage(int msgType, String msg) throws Exception {
        messages.add(new JSONObject().put("msgType", msgType).put("msg", msg));
    }

    /** The notice the startup reply carries (keys of noticeMap: isShowNotice, noticeId, ...). */
    public synchronized void setNotice(Map<String, String> noticeMap, String... accountIds) {
        notice = new LinkedHashMap<String, String>(noticeMap);
        Set<String> accounts = new HashSet<String>();
        Collections.addAll(accounts, accountIds);
        noticeAccounts.put(noticeMap.get("noticeId"), accounts);
    }

    public synchronized void publishVersion(String packageName, int versionCode, String versionName,
            String downUrl, long apkSize, String newFeatures, int forceUpdate) throws Exception {
        versions.put(packageName, new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                .put("downUrl", downUrl).put("apkSize", apkSize).put("newFeatures", newFeatures)
                .put("forceUpdate", forceUpdate));
    }

    public synchronized List<String> playerInfos() {
        return new ArrayList<String>(playerInfos);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (offline) {
            // Thrown out of the handler, the connection closes with no reply.
            throw new IOException("stand-in offline");
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        Map<String, String> request = parseForm(new String(readAll(in), "UTF-8"));
        requests.add(request);
        JSONObject reply = null;
        try {
            Method handler = StoreMethods.class.getMethod(String.valueOf(request.get("method")).replace('.', '_'), Map.class);
            synchronized (this) {
                reply = (JSONObject) handler.invoke(methods, request);
            }
        } catch (NoSuchMethodException e) {
            reply = null;
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(reply.toString().getBytes("UTF-8"));
        gzip.close();
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        exchange.sendResponseHeaders(200, bytes.size());
        OutputStream out = exchange.getResponseBody();
        out.write(bytes.toByteArray());
        out.close();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
