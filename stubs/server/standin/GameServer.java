/*
 * Stand-in for the game's own server (the address of the setting game.server.url), for tests: an
 * HTTP server on 127.0.0.1 that dispatches on the request path. Pay config
 * (gamePay2/common/sdk_app_config.php?AppId=...) answers "<PKCS#8 private key, Base64>|<buoy secret>"
 * for the AppId asked: two key pairs (pay key, buoy key) the stand-in makes itself, the first time that
 * AppId asks, and keeps. Token check (gamePay2/common/huawei/huaweiaccess.php, form accessToken)
 * answers "200" for a token the account stand-in (AccountServer) issued, else "403". SMS pay mode
 * (sms_server/SmsServer, form SimID) answers "PayMode=<n>"; channel config (sdk_config.php?simId=)
 * answers "sdk021" (channel pay) for a SIM of no known operator; /ip answers the caller's address
 * and /locate?ip= its province code ("0": unknown). Unknown paths answer 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class GameServer {

    private final HttpServer server;
    private final Map<String, KeyPair> keys = new HashMap<String, KeyPair>();
    private final Map<String, String> secrets = new HashMap<String, String>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.start();
    }

    /** The base address, the value for game.server.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        if (path.equals("/gamePay2/common/sdk_app_config.php")) {
            body = sdkAppConfig(query.get("AppId"));
        } else if (path.equals("/gamePay2/common/huawei/huaweiaccess.php")) {
            Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String token = parse(form.hasNext() ? form.next() : "").get("accessToken");
            body = AccountServer.start().issued(token) ? "200" : "403";
        } else if (path.equals("/sms_server/SmsServer")) {
            // the SMS pay SDK for the SIM's operator: 2 for SimID 1, 3 for SimID 3, else 1
            Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String sim = parse(form.hasNext() ? form.next() : "").get("SimID");
            body = "PayMode=" + ("1".equals(sim) ? 2 : "3".equals(sim) ? 3 : 1);
        } else if (path.equals("/gamePay2/common/sdk_config.php")) {
            // channel pay ("sdk021") when the SIM has no operator that SMS billing serves
            body = "0".equals(query.get("simId")) ? "sdk021" : "sdk000";
        } else if (path.equals("/ip")) {
            body = "Your IP: " + exchange.getRemoteAddress().getAddress().getHostAddress();
        } else if (path.equals("/locate")) {
            // the province of an address: this stand-in knows none ("0")
            body = "0";
        } else {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String sdkAppConfig(String appId) {
        if (!keys.containsKey(appId)) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keys.put(appId, generator.generateKeyPair());
                // the buoy secret: the private key (PKCS#8, Base64) the buoy SDK signs its startup with
                secrets.put(appId, Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return Base64.getEncoder().encodeToString(keys.get(appId).getPrivate().getEncoded()) + "|"
                + secrets.get(appId);
    }

    /** The public key (X.509, Base64) matching the pay key handed to appId. */
    public synchronized String publicKey(String appId) {
        return Base64.getEncoder().encodeToString(keys.get(appId).getPublic().getEncoded());
    }

    /** The buoy secret handed to appId. */
    public synchronized String secret(String appId) {
        return secrets.get(appId);
    }

    /** Decoded name=value pairs of a query string or form body. */
    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (text != null && text.length() > 0) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }
}
