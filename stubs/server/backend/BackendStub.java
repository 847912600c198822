/*
 * Stand-in for the game's login and pay backend, which can't be had here. It uses only the JDK and
 * computes each answer from the request. Start it on the port of the config's url:
 *     java stubs/server/backend/BackendStub.java 18080
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {

    private static final Pattern SID = Pattern.compile("\"sid\"\\s*:\\s*\"([^\"]+)\"");
    private static final Map<String, String> uids = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStub::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String answer;
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = "stand-in page " + path + "\n";
        } else if (path.equals("/init")) {
            answer = init(form);
        } else if (path.equals("/login")) {
            answer = login(form, base);
        } else if (path.equals("/pay")) {
            answer = pay(form, base);
        } else {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String init(Map<String, String> form) {
        if (empty(form.get("appid")) || empty(form.get("appkey"))) {
            return answer(false, "game id or key is empty");
        }
        return answer(true, "ok", "sessid", UUID.randomUUID().toString(), "token", UUID.randomUUID().toString(),
                "qq", "800088001", "phone", "400-800-8001");
    }

    private static String login(Map<String, String> form, String base) {
        Matcher sid = SID.matcher(String.valueOf(form.get("data")));
        if (!sid.find()) {
            return answer(false, "no sid in the login data");
        }
        String uid = uids.computeIfAbsent(sid.group(1), s -> String.valueOf(100001 + uids.size()));
        return answer(true, "ok", "uid", uid, "uname", "player" + uid, "gametoken", UUID.randomUUID().toString(),
                "time", String.valueOf(System.currentTimeMillis() / 1000), "userurl", base + "user/" + uid,
                "orderurl", base + "order/" + uid, "gameurl", base + "game/" + uid, "valid", base + "valid/" + uid);
    }

    private static String pay(Map<String, String> form, String base) {
        double amount;
        try {
            amount = Double.parseDouble(form.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (empty(form.get("billno")) || !(amount > 0)) {
            return answer(false, "billno is empty or amount is not positive");
        }
        String orderid = "O" + UUID.randomUUID().toString().replace("-", "");
        String account = "acc" + form.get("roleid");
        String notify = base + "notify";
        String sign = md5("accountId=" + account + "amount=" + String.format("%.2f", amount) + "callbackInfo=" + orderid
                + "cpOrderId=" + orderid + "notifyUrl=" + notify + form.get("appkey"));
        return answer(true, "ok", "orderid", orderid, "uid", form.get("uid"), "payself", "0", "purl", base + "pay/" + orderid,
                "veraccountId", account, "vernotifyUrl", notify, "versignType", "MD5", "versign", sign);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String answer(boolean result, String msg, String... data) {
        StringBuilder json = new StringBuilder("{\"result\":" + result + ",\"msg\":" + quote(msg) + ",\"data\":{");
        for (int i = 0; i < data.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(data[i])).append(':').append(quote(data[i + 1]));
        }
        return json.append("}}").toString();
    }

    private static String quote(String s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
