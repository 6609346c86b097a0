/*
 * Wires the pieces a billing flow needs, in order: start the server, point iap.verify.url at it,
 * fill device info, set a listener, call verifyPurchaseQuick, then block on a latch until either
 * callback fires.
 */
package iap.verify;

import com.yifants.sdk.purchase.GIAPConfig;
import com.yifants.sdk.purchase.GooglePurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import verifyserver.VerificationServer;

/**
 * Verifies one in-app order against the verification server stand-in, as an app's billing flow
 * would, and prints what the listener got. Run it with: mvn test -Dtest=VerifyExample
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyExample {

    @Test
    public void verifyOneOrder() throws Exception {
        // Port 0 picks a free port, and the property is set from it before verifyPurchaseQuick is
        // called.
        VerificationServer server = VerificationServer.start(0);
        System.setProperty("iap.verify.url", "http://127.0.0.1:" + server.getPort());
        // With a count of 1, whichever callback comes first releases the await.
        CountDownLatch done = new CountDownLatch(1);
        PurchaseVerifier verifier = PurchaseVerifier.getInstance();
        verifier.initDeviceInfo(RuntimeEnvironment.getApplication());
        verifier.verifyListener = new PurchaseVerifier.VerifyListener() {
            @Override
            public void onVerifyFinish(GooglePurchase order) {
                System.out.println("onVerifyFinish: order " + order.orderId + ", purchaseState " + order.purchaseState);
                done.countDown();
            }

            @Override
            public void onVerifyError(int code, GooglePurchase order) {
                System.out.println("onVerifyError: code " + code + ", order " + order.orderId
                        + ", purchaseState " + order.purchaseState + " (1: not paid)");
                done.countDown();
            }
        };
        System.out.println("Verifying order GPA.0001 at " + System.getProperty("iap.verify.url"));
        // Unlike verifyPurchase, this call takes no response code. Since markPaid is never called
        // for this token, the server reports the order unpaid, so onVerifyError with purchaseState
        // 1 is the expected output.
        verifier.verifyPurchaseQuick(GIAPConfig.INAPP, "coins_100", "$0.99", 990000, "USD", "GPA.0001",
                "purchase-token-0001", System.currentTimeMillis(), "example");
        // The boolean from await is not checked, so if no callback comes within 20 seconds the
        // method still goes on and stops the server.
        done.await(20, TimeUnit.SECONDS);
        server.stop();
    }
}
