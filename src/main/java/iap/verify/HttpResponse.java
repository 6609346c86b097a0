/*
 * Holds the whole reply body as raw bytes and leaves the decoding to the callback.
 */
package iap.verify;

/** A successful reply of HttpClient. */
public final class HttpResponse {

    public final byte[] body;

    HttpResponse(byte[] body) {
        this.body = body;
    }
}
