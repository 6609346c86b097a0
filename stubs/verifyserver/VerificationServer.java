package verifyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import iap.verify.Crypto;

/**
 * Stand-in for the purchase-verification server, a billing service that is not rebuilt here: a
 * plain HTTP server on 127.0.0.1 with the four submit and result paths. It reads the sign with
 * Crypto, answers a new order with 100 and a request token, and a result call with 200 and
 * purchaseState 1 (unpaid), or 0 once markPaid was called for the order's purchase token. A sign
 * it can't read, or one without its path's product field, gets an error code.
 */
public final class VerificationServer {

    private final HttpServer server;
    private final Map<String, String> requestTokens = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    private VerificationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String type : new String[]{"purchase", "subscribe"}) {
            boolean subscribe = type.equals("subscribe");
            server.createContext("/iap/" + type + "/google/submit", exchange -> handle(exchange, subscribe, true));
            server.createContext("/iap/" + type + "/google/result", exchange -> handle(exchange, subscribe, false));
        }
        server.start();
    }

    /** Starts a server on the port, any free one for 0. */
    public static VerificationServer start(int port) throws IOException {
        return new VerificationServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks the order with this purchase token paid. */
    public void markPaid(String purchaseToken) {
        paid.add(purchaseToken);
    }

    private void handle(HttpExchange exchange, boolean subscribe, boolean submit) throws IOException {
        byte[] bytes;
        try {
            JSONObject reply;
            try {
                reply = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), subscribe, submit);
            } catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
                reply = new JSONObject().put("code", 400).put("msg", "unreadable sign");
            }
            bytes = Crypto.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String body, boolean subscribe, boolean submit) throws GeneralSecurityException, JSONException {
        JSONObject request = new JSONObject(Crypto.decrypt(new JSONObject(body).getString("sign")));
        String purchaseToken = request.getString("purchaseToken");
        if (request.optString(subscribe ? "subscriptionId" : "productId").isEmpty()) {
            return new JSONObject().put("code", 401).put("msg", "no product");
        }
        if (submit) {
            String requestToken = UUID.randomUUID().toString();
            requestTokens.put(requestToken, purchaseToken);
            return new JSONObject().put("code", 100).put("data", requestToken);
        }
        if (!purchaseToken.equals(requestTokens.get(request.optString("requestToken")))) {
            return new JSONObject().put("code", 404).put("msg", "unknown request token");
        }
        return new JSONObject().put("code", 200).put("data", new JSONObject()
                .put("orderId", request.optString("orderId"))
                .put("purchaseToken", purchaseToken)
                .put("purchaseState", paid.contains(purchaseToken) ? 0 : 1));
    }
}
