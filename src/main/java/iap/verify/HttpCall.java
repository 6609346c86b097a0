/*
 * Carries only the url, and HttpClient creates one only for a failed request.
 */
package iap.verify;

/** A request made by HttpClient. */
public final class HttpCall {

    public final String url;

    HttpCall(String url) {
        this.url = url;
    }
}
