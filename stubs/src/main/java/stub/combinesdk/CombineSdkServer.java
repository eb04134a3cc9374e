// Stand-in for the combine-sdk aggregation server: the endpoints of RequestUrl the code calls
// (account/init, account/login-check, order/create-order, order/tencent/balance,
// order/pay-verify), served by the JDK's HttpServer on 127.0.0.1.

package stub.combinesdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CombineSdkServer {

    private static final String PREFIX = "/combine-sdk/";

    private final List<Request> mRequests = Collections.synchronizedList(new ArrayList<Request>());
    private final Set<String> mTokens = ConcurrentHashMap.newKeySet();
    private HttpServer mServer;

    public static class Request {
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        /** The server's answer, once sent. */
        public volatile String response;

        Request(String path, Map<String, String> headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public JSONObject json() throws JSONException {
            return new JSONObject(body);
        }
    }

    public CombineSdkServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public List<Request> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        String path = uri.startsWith(PREFIX) ? uri.substring(PREFIX.length()) : uri;
        Request request = new Request(path, headers, body);
        mRequests.add(request);

        JSONObject answer;
        try {
            answer = answer(path, headers, body);
        } catch (JSONException e) {
            answer = fail(e.getMessage());
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        request.response = answer.toString();
        byte[] out = request.response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The answer for one request, or null for a path this server does not serve.
     */
    private JSONObject answer(String path, Map<String, String> headers, String body) throws JSONException {
        switch (path) {
            case "account/init":
            case "account/login-check":
            case "order/create-order":
            case "order/tencent/balance":
            case "order/pay-verify":
                break;
            default:
                return null;
        }
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            return fail("body is not a JSON object");
        }
        JSONObject data = request.optJSONObject("data");
        if (data == null) {
            return fail("data missing or not an object");
        }
        if (!(request.opt("sign") instanceof String)) {
            return fail("sign missing or not a string");
        }

        JSONObject result = new JSONObject();
        if (path.equals("account/login-check")) {
            String token = UUID.randomUUID().toString();
            mTokens.add(token);
            result.put("token", token);
            result.put("accountId", UUID.randomUUID().toString());
        } else if (path.equals("order/create-order")) {
            String token = headers.get("authorization");
            if (token == null || !mTokens.contains(token)) {
                return fail("not logged in: unknown authorization");
            }
            String orderId = UUID.randomUUID().toString();
            JSONObject preSign = new JSONObject();
            preSign.put("orderId", orderId);
            preSign.put("money", data.opt("money"));
            preSign.put("productId", data.opt("productId"));
            result.put("orderId", orderId);
            result.put("payCallBack", baseUrl() + "combine-sdk/order/notify");
            result.put("preSignData", preSign.toString());
            result.put("cpProductId", data.opt("productId"));
        }
        JSONObject answer = new JSONObject();
        answer.put("statusCode", 1);
        answer.put("msg", "success");
        answer.put("data", result);
        return answer;
    }

    private static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("statusCode", 0);
            answer.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}
