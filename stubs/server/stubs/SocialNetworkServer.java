/*
 * Stand-in for the social network's servers, which can't be had here: a small working HTTP
 * server on 127.0.0.1 with the accounts and request lists of stubs/network.txt. It answers the
 * connectivity probe and the signed-in page (fb_dtsg token, name and picture; a checkpoint for a
 * locked account), and POST /api/graphql/: the list queries, in pages with a cursor, and the
 * cancel, delete and confirm mutations, which take the person off the list when fb_dtsg and the
 * cookies match.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SocialNetworkServer {
    public static final int PAGE_SIZE = 2;

    public static class Account {
        public String userId, xs, name, picture, token = UUID.randomUUID().toString();
        public boolean locked;
        public final Map<String, List<String[]>> lists = new HashMap<>();
    }

    public final Map<String, Account> accounts = new HashMap<>();
    public final HttpServer server;

    public SocialNetworkServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("account")) {
                Account account = new Account();
                account.userId = f[1];
                account.xs = f[2];
                account.name = f[3];
                account.picture = f[4];
                account.locked = f[5].equals("locked");
                accounts.put(account.userId, account);
            } else if (!f[0].startsWith("#")) {
                accounts.get(f[1]).lists.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The ids left on an account's "incoming" or "outgoing" list. */
    public synchronized List<String> ids(String userId, String list) {
        List<String> ids = new ArrayList<>();
        for (String[] f : accounts.get(userId).lists.getOrDefault(list, new ArrayList<>())) {
            ids.add(f[2]);
        }
        return ids;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        Account account = signedIn(exchange.getRequestHeaders().getFirst("Cookie"));
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/api/graphql/")) {
                graphql(exchange, account);
            } else if (path.startsWith("/checkpoint")) {
                send(exchange, 200, "<html><title>Checkpoint</title><body>Your account is locked</body></html>");
            } else if (account != null && account.locked) {
                exchange.getResponseHeaders().add("Location", "/checkpoint/");
                send(exchange, 302, "");
            } else if (account != null) {
                send(exchange, 200, "<html><body><form><input type=\"hidden\" name=\"fb_dtsg\" value=\"" + account.token
                        + "\"></form><img class=\"profpic\" alt=\"" + account.name + "\" src=\"" + account.picture + "\"></body></html>");
            } else {
                send(exchange, 200, "<html><body><form action=\"/login\">Log in</form></body></html>");
            }
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    Account signedIn(String cookieHeader) {
        Map<String, String> cookies = new HashMap<>();
        for (String cookie : cookieHeader == null ? new String[0] : cookieHeader.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2) cookies.put(pair[0], pair[1]);
        }
        Account account = accounts.get(cookies.get("c_user"));
        return account != null && account.xs.equals(cookies.get("xs")) ? account : null;
    }

    void graphql(HttpExchange exchange, Account account) throws IOException, JSONException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        if (account == null || account.locked || !account.token.equals(form.get("fb_dtsg"))) {
            send(exchange, 403, "{\"error\":\"Please log in again\"}");
            return;
        }
        String name = form.getOrDefault("fb_api_req_friendly_name", "");
        JSONObject variables = new JSONObject(form.getOrDefault("variables", "{}"));
        if (name.equals("FriendingCometIncomingRequestsQuery") || name.equals("FriendingCometOutgoingRequestsQuery")) {
            List<String[]> list = account.lists.getOrDefault(name.contains("Incoming") ? "incoming" : "outgoing", new ArrayList<>());
            String cursor = variables.optString("cursor");
            int start = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int end = Math.min(list.size(), start + PAGE_SIZE);
            JSONArray requests = new JSONArray();
            for (String[] f : list.subList(Math.min(start, end), end)) {
                requests.put(new JSONObject().put("id", f[2]).put("name", f[3]).put("gender", f[4])
                        .put("mutual", Integer.parseInt(f[5])).put("time", Long.parseLong(f[6]))
                        .put("picture", "http://" + exchange.getRequestHeaders().getFirst("Host") + f[7]));
            }
            send(exchange, 200, new JSONObject().put("data", new JSONObject().put("requests", requests)
                    .put("end_cursor", String.valueOf(end)).put("has_next_page", end < list.size())).toString());
            return;
        }
        JSONObject input = variables.getJSONObject("input");
        String list, id;
        if (name.equals("FriendingCometFriendRequestCancelMutation")) {
            list = "outgoing";
            id = input.getString("cancelled_friend_requestee_id");
        } else if (name.equals("FriendingCometFriendRequestDeleteMutation") || name.equals("FriendingCometFriendRequestConfirmMutation")) {
            list = "incoming";
            id = input.getString("friend_requester_id");
        } else {
            send(exchange, 400, "{\"error\":\"Unknown query " + name + "\"}");
            return;
        }
        boolean removed = account.lists.getOrDefault(list, new ArrayList<>()).removeIf(f -> f[2].equals(id));
        send(exchange, removed ? 200 : 404, new JSONObject().put("data", new JSONObject().put("done", removed)).toString());
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
