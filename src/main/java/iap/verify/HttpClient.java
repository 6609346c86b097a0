/*
 * Each post runs on a cached thread pool: it opens the connection, writes the body as UTF-8, reads
 * the whole reply into memory and then calls the callback on that same pool thread. Connecting and
 * reading each time out after 15 seconds, and any IOException, including a malformed url or a
 * timeout, goes to onFailure.
 */
package iap.verify;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts JSON off the main thread. A failed connection or an HTTP error status is a failure. */
final class HttpClient {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    static void post(final String url, final String body, final HttpCallback callback) {
        executor.execute(() -> {
            HttpResponse response;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws an IOException for a 4xx or 5xx status, which is how an
                // error status becomes a failure.
                try (InputStream in = connection.getInputStream()) {
                    response = new HttpResponse(in.readAllBytes());
                }
            } catch (IOException e) {
                callback.onFailure(new HttpCall(url), e);
                return;
            }
            // Outside the try, so an exception from onResponse never reaches onFailure.
            callback.onResponse(response);
        });
    }
}
