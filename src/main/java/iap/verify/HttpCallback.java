/*
 * HttpClient calls onFailure for an IOException and onResponse after a complete read, never both
 * for one post.
 */
package iap.verify;

import java.io.IOException;

/** The outcome of HttpClient.post, called on its worker thread. */
public interface HttpCallback {

    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpResponse response);
}
