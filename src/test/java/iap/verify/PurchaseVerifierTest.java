/*
 * Drives PurchaseVerifier against a local VerificationServer, started once for the class, whose
 * address reaches the verifier through the iap.verify.url system property. Each test routes the
 * listener's two callbacks into a queue as one-line strings and waits up to 15 seconds for each.
 * The server is shared across tests, so a test that stops it must restart it on the same port, or
 * the URL in the property would point nowhere.
 */
package iap.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.yifants.sdk.purchase.GIAPConfig;
import com.yifants.sdk.purchase.GooglePurchase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import verifyserver.VerificationServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVerifierTest {

    private static VerificationServer server;
    /**
     * The queue joins the callbacks and the test thread, so poll can wait for a string added from
     * another thread.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final PurchaseVerifier verifier = PurchaseVerifier.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port, and getPort reads back the real one to build the URL.
        server = VerificationServer.start(0);
        System.setProperty("iap.verify.url", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void listen() {
        // A fresh listener is set before each test, so results from one test's listener never land
        // in another test's queue.
        verifier.verifyListener = new PurchaseVerifier.VerifyListener() {
            @Override
            public void onVerifyFinish(GooglePurchase order) {
                results.add("finish " + order.orderId + " state " + order.purchaseState);
            }

            @Override
            public void onVerifyError(int code, GooglePurchase order) {
                // Strings such as "error 200 A1 state 1" hold the code, the order id and
                // purchaseState, and the tests compare them whole.
                results.add("error " + code + " " + order.orderId + " state " + order.purchaseState);
            }
        };
    }

    private void verify(String skuType, String productId, String orderId) {
        // The price is $0.99 given as 990000 micros, and the purchase token is "token-" plus the
        // order id, which is the key markPaid must be given.
        verifier.verifyPurchase(PurchaseVerifier.billingResponseCode, skuType, productId, "$0.99", 990000,
                "USD", orderId, "token-" + orderId, System.currentTimeMillis(), "note");
    }

    private String result() throws InterruptedException {
        // Gives null after 15 seconds with no callback, so the following assertEquals fails
        // instead of hanging.
        return results.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void initDeviceInfoFillsTheDeviceAndAppFacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        verifier.initDeviceInfo(app);
        assertEquals("1", DeviceInfo.platform);
        assertEquals("en", DeviceInfo.language);
        assertEquals("US", DeviceInfo.country);
        assertNotNull(DeviceInfo.osVersion);
        assertNotNull(DeviceInfo.model);
        assertEquals(app.getPackageName(), DeviceInfo.packageName);
        assertEquals("1.0", DeviceInfo.appVersion);
        // A second initDeviceInfo call must give the same id, so the id has to be kept, not drawn
        // anew.
        String appsFlyerId = DeviceInfo.appsFlyerId;
        assertFalse(appsFlyerId.isEmpty());
        verifier.initDeviceInfo(app);
        assertEquals(appsFlyerId, DeviceInfo.appsFlyerId);
    }

    @Test
    public void unpaidInAppOrderEndsInErrorAndPaidSubscriptionInFinish() throws Exception {
        verify(GIAPConfig.INAPP, "coins", "A1");
        // The server answers an order that was not marked paid with code 200 and purchaseState 1,
        // which arrives here as an error.
        assertEquals("error 200 A1 state 1", result());
        // markPaid has to come before verify, since the server reads the paid set when it answers
        // the result call.
        server.markPaid("token-S1");
        verify(GIAPConfig.SUBS, "vip", "S1");
        assertEquals("finish S1 state 0", result());
    }

    @Test
    public void anotherCodeEndsInError() throws Exception {
        // An empty productId makes the server answer 401, and purchaseState keeps its -1 default.
        verify(GIAPConfig.INAPP, "", "A2");
        assertEquals("error 401 A2 state -1", result());
    }

    @Test
    public void noServerEndsIn204AndAnUnreadableReplyIn203() throws Exception {
        int port = server.getPort();
        // With the server stopped nothing listens on the port, so the request cannot connect,
        // giving 204.
        server.stop();
        try {
            verify(GIAPConfig.INAPP, "coins", "A3");
            assertEquals("error 204 A3 state -1", result());
            // This bare server answers every path with the text "plain", not the Crypto-encrypted
            // JSON the verification server sends, giving 203.
            HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            plain.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, 5);
                exchange.getResponseBody().write("plain".getBytes());
                exchange.close();
            });
            plain.start();
            verify(GIAPConfig.INAPP, "coins", "A4");
            assertEquals("error 203 A4 state -1", result());
            plain.stop(0);
        } finally {
            // Restarting on the saved port keeps iap.verify.url valid for the tests that run after
            // this one.
            server = VerificationServer.start(port);
        }
    }

    @Test
    public void resultStepWithoutRequestTokenEndsIn305() throws Exception {
        // A bare GooglePurchase has no request token and no order id, hence 305 and "null".
        verifier.sendSignResult(new GooglePurchase());
        assertEquals("error 305 null state -1", result());
    }

    @Test
    public void orderPastTheMaxVerifyTimeFinishesWithState2() throws Exception {
        GooglePurchase order = new GooglePurchase();
        order.orderId = "A5";
        order.purchaseToken = "token-A5";
        order.skuType = GIAPConfig.INAPP;
        // localTime is set exactly the max verify time in the past, in the verifier's own
        // dateFormat, so the order counts as past that time.
        order.localTime = verifier.dateFormat.format(new Date(System.currentTimeMillis() - GIAPConfig.getMaxVerifyTime()));
        verifier.orders = new ArrayList<>();
        verifier.orders.add(order);
        // Though 100 is what the server answers a new order with, this old order finishes with
        // purchaseState 2.
        verifier.updateOrderState("token-A5", 100, -1);
        assertEquals("finish A5 state 2", result());
    }

    @Test
    public void uriResolversResolveReturnsTheUri() {
        Uri uri = Uri.parse("https://example.com/video.mp4");
        // assertSame requires the very same Uri object back, not just an equal one.
        assertSame(uri, UriResolvers.resolve(null, uri));
    }
}
