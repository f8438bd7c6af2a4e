/*
 * Stand-in for the remote account servers the account SDK (com.huawei.hwid) talks to: the OAuth
 * login page (authorize, then a redirect to the oob address with the token in the fragment), the
 * token endpoint (ST / tmpST to access token), the rest.php user-info and game sub-account calls,
 * the AccountServer tmpST call and the quick-login page. It issues tokens and tickets and accepts
 * only the ones it issued; every answer comes from the request's fields and its own state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer {

    /** at most this many game accounts per owner and app */
    private static final int MAX_SUB_ACCOUNTS = 10;

    private static AccountServer running;

    public static class Account {
        public final String userId;
        String userName;
        final String ownerId;
        final String appId;
        String loginTime;

        Account(String userId, String userName, String ownerId, String appId) {
            this.userId = userId;
            this.userName = userName;
            this.ownerId = ownerId;
            this.appId = appId;
        }
    }

    private String base;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, Account> tickets = new HashMap<String, Account>();
    private Account signedIn;
    private int nextUserId = 10086001;
    private final HttpHandler handler = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                route(exchange);
            } catch (Exception e) {
                send(exchange, 500, error(1, e.toString()));
            }
        }
    };

    /**
     * The stand-in of this sandbox, now answering on the test JVM's account port (a free one),
     * with the SDK's address settings pointed at it. ServerUrls reads them once per sandbox.
     */
    public static synchronized AccountServer start() throws IOException {
        if (running == null) {
            running = new AccountServer();
        }
        running.base = "http://127.0.0.1:" + JvmServer.handTo(AccountServer.class.getName(), 0, running.handler);
        System.setProperty("hwid.authorize.url", running.base + "/oauth2/authorize");
        System.setProperty("hwid.oob.url", running.base + "/oauth2/oob#");
        System.setProperty("hwid.api.url", running.base + "/rest.php");
        System.setProperty("hwid.token.url", running.base + "/oauth2/token");
        System.setProperty("hwid.accountserver.url", running.base + "/AccountServer");
        System.setProperty("hwid.login.url", running.base + "/oauth2/mobile/login.jsp?");
        return running;
    }

    /**
     * Registers an owner account; the login page signs in as it from now on.
     */
    public synchronized Account signIn(String userName) {
        signedIn = newAccount(userName, null, null);
        return signedIn;
    }

    /**
     * Registers a game account of the owner for the app.
     */
    public synchronized Account addSubAccount(Account owner, String appId, String userName) {
        return newAccount(userName, owner.userId, appId);
    }

    private Account newAccount(String userName, String ownerId, String appId) {
        Account account = new Account(String.valueOf(nextUserId++), userName, ownerId, appId);
        accounts.put(account.userId, account);
        return account;
    }

    private synchronized void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
        q.putAll(parse(read(exchange.getRequestBody())));
        if (path.equals("/oauth2/authorize")) {
            authorize(exchange, q);
        } else if (path.equals("/oauth2/token")) {
            Account account = "sso_st".equals(q.get("grant_type")) || "tmp_st".equals(q.get("grant_type"))
                    ? tickets.remove(q.get("st")) : null;
            if (account == null || isEmpty(q.get("client_id"))) {
                send(exchange, 400, error(1101, "invalid ticket"));
            } else {
                send(exchange, 200, new JSONObject().put("access_token", issueToken(account))
                        .put("expires_in", "3600"));
            }
        } else if (path.equals("/rest.php")) {
            rest(exchange, q);
        } else if (path.equals("/AccountServer")) {
            Account account = tokens.get(q.get("access_token"));
            if (!"getTmpST".equals(q.get("reqType")) || account == null) {
                send(exchange, 200, new JSONObject().put("errorCode", 70002016));
            } else {
                send(exchange, 200, new JSONObject().put("tmpST", issueTicket(account)));
            }
        } else if (path.equals("/oauth2/mobile/login.jsp")) {
            boolean known = tickets.remove(q.get("tmpST")) != null && !isEmpty(q.get("mobilephone"));
            redirect(exchange, base + "/oauth2/mobile/resultwap?result=" + (known ? "ok" : "cancel"));
        } else {
            send(exchange, 404, error(404, "no such page"));
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> q) throws IOException {
        String oob = base + "/oauth2/oob#";
        Account account = q.containsKey("sso_st") ? tickets.remove(q.get("sso_st")) : signedIn;
        if (isEmpty(q.get("client_id")) || account == null) {
            redirect(exchange, oob + "error=1102&error_description=access_denied");
        } else {
            redirect(exchange, oob + "access_token=" + URLEncoder.encode(issueToken(account), "UTF-8")
                    + "&expires_in=3600");
        }
    }

    private void rest(HttpExchange exchange, Map<String, String> q) throws Exception {
        String service = q.get("nsp_svc");
        Account caller = tokens.get(q.get("access_token"));
        if (caller == null) {
            send(exchange, 401, error(6, "invalid access token"));
            return;
        }
        if ("GameAcctGetUserInfo".equals(service)) {
            send(exchange, 200, new JSONObject().put("userID", caller.userId).put("userName", caller.userName));
            return;
        }
        String appId = q.get("appID");
        if (!caller.userId.equals(q.get("ownerUserID")) || isEmpty(appId)) {
            send(exchange, 403, error(7, "not the owner"));
            return;
        }
        List<Account> subs = new ArrayList<Account>();
        for (Account account : accounts.values()) {
            if (caller.userId.equals(account.ownerId) && appId.equals(account.appId)) {
                subs.add(account);
            }
        }
        Account sub = accounts.get(q.get("subUserID"));
        if ("getAllSubAcct".equals(service)) {
            JSONArray list = new JSONArray();
            for (Account account : subs) {
                list.put(new JSONObject().put("userID", account.userId).put("userName", account.userName)
                        .put("loginTime", account.loginTime == null ? "" : account.loginTime));
            }
            send(exchange, 200, new JSONObject().put("subAccounts", list));
        } else if ("GameAcctCreateUser".equals(service) || "GameAcctModifyUserInfo".equals(service)) {
            boolean create = "GameAcctCreateUser".equals(service);
            String name = q.get("userName");
            if (!create && (sub == null || !subs.contains(sub))) {
                send(exchange, 404, error(3003, "no such game account"));
            } else if (isEmpty(name) || nameTaken(subs, name, sub)) {
                send(exchange, 409, error(3001, "name taken"));
            } else if (create && subs.size() >= MAX_SUB_ACCOUNTS) {
                send(exchange, 409, error(3002, "too many game accounts"));
            } else if (create) {
                send(exchange, 200, new JSONObject().put("userID", newAccount(name, caller.userId, appId).userId));
            } else {
                sub.userName = name;
                send(exchange, 200, new JSONObject().put("userID", sub.userId));
            }
        } else if ("GameAcctAuth".equals(service)) {
            if (sub == null || !subs.contains(sub) || isEmpty(q.get("packageName"))) {
                send(exchange, 404, error(3003, "no such game account"));
            } else {
                sub.loginTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
                send(exchange, 200, new JSONObject().put("ssoST", issueTicket(sub)));
            }
        } else {
            send(exchange, 400, error(1, "unknown service"));
        }
    }

    private static boolean nameTaken(List<Account> subs, String name, Account self) {
        for (Account account : subs) {
            if (account != self && name.equals(account.userName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the token is one this server issued (the game server's token check asks). */
    public synchronized boolean issued(String token) {
        return tokens.containsKey(token);
    }

    /** Issues an access token for the account, as a login does. */
    public synchronized String issueToken(Account account) {
        String token = "AT" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    private String issueTicket(Account account) {
        String ticket = "ST" + UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, account);
        return ticket;
    }

    private static JSONObject error(int code, String text) throws IOException {
        try {
            return new JSONObject().put("error", code).put("error_description", text);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
                        URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
