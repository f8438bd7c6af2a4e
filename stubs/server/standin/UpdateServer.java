/*
 * Stand-in for the self-update server (the address of the setting selfupdate.url), for tests: an
 * HTTP server on 127.0.0.1. CheckEx.action reads the package name and version code of the
 * request's component and answers status 0 with the newest release a test published for that
 * package when it is newer, else status 1. A release's url serves full/filelist.xml, describing the
 * release's apk with that file's MD5 and size, and full/<spath>, the apk itself.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves each test release from two maps, filled by publish and read by check and file, all
 * synchronized on the server so a version code and its apk are read as one pair. dispatch turns
 * any exception, such as a path with fewer than four parts or a body that is not JSON, into a 404.
 * A file URL only answers for the version code published last, so a URL from an older release
 * gives 404 once a newer one is published.
 */
public class UpdateServer {

    private static final String BASE = "/sp_ard_app_common/v2/";

    private final HttpServer server;
    private final Map<String, Integer> versionCodes = new HashMap<String, Integer>();
    private final Map<String, byte[]> apks = new HashMap<String, byte[]>();

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.start();
    }

    /** The base address, the value for selfupdate.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public String checkUrl() {
        return url() + "CheckEx.action";
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes apk the newest release of packageName, at versionCode. */
    public synchronized void publish(String packageName, int versionCode, byte[] apk) {
        versionCodes.put(packageName, versionCode);
        apks.put(packageName, apk);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            if (path.equals(BASE + "CheckEx.action")) {
                body = check(new JSONObject(read(exchange.getRequestBody()))).getBytes("UTF-8");
            } else if (path.startsWith(BASE + "files/")) {
                // files/<package>/<versionCode>/full/<name>
                String[] parts = path.substring((BASE + "files/").length()).split("/");
                body = file(parts[0], Integer.parseInt(parts[1]), parts[3]);
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        if (body != null) {
            out.write(body);
        }
        out.close();
    }

    private synchronized String check(JSONObject request) throws Exception {
        JSONObject component = request.getJSONArray("components").getJSONObject(0);
        String packageName = component.optString("PackageName");
        int installed = Integer.parseInt(component.optString("PackageVersionCode", "0"));
        JSONObject answer = new JSONObject();
        Integer newest = versionCodes.get(packageName);
        if (newest == null || newest <= installed) {
            answer.put("status", "1");
            return answer.toString();
        }
        JSONObject release = new JSONObject();
        release.put("name", packageName);
        release.put("version", "v" + newest);
        release.put("versionID", String.valueOf(newest));
        release.put("description", "release " + newest + " of " + packageName);
        release.put("url", url() + "files/" + packageName + "/" + newest + "/");
        release.put("createTime", String.valueOf(System.currentTimeMillis()));
        release.put("size", String.valueOf(apks.get(packageName).length));
        release.put("componentID", "1");
        answer.put("status", "0");
        answer.put("components", new JSONArray().put(release));
        answer.put("config", new JSONObject().put("forceRemind", "0"));
        answer.put("autoPollingCycle", "1");
        return answer.toString();
    }

    private synchronized byte[] file(String packageName, int versionCode, String name) throws Exception {
        if (!Integer.valueOf(versionCode).equals(versionCodes.get(packageName))) {
            return null;
        }
        byte[] apk = apks.get(packageName);
        String apkName = packageName + ".apk";
        if (name.equals(apkName)) {
            return apk;
        }
        if (!name.equals("filelist.xml")) {
            return null;
        }
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><files><file>"
                + "<name>" + packageName + "</name><spath>" + apkName + "</spath><dpath>" + apkName + "</dpath>"
                + "<md5>" + md5 + "</md5><size>" + apk.length + "</size>"
                + "<packageName>" + packageName + "</packageName><versionName>v" + versionCode + "</versionName>"
                + "<versionCode>" + versionCode + "</versionCode></file></files></root>";
        return xml.getBytes("UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
