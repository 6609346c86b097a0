/*
 * Sends Google Play purchase details to a verification server and tracks the order until the
 * server gives a final answer. initDeviceInfo fills the static DeviceInfo fields that every
 * request copies. verifyPurchase builds a GooglePurchase, keeps it as the only entry in orders,
 * and posts it encrypted to the submit endpoint. Every reply goes through updateOrderState, which
 * finds the order by billing code and purchase token and tells verifyListener the outcome. A code
 * 100 reply stores a request token and schedules checkOrders, which posts to the result endpoint
 * every 3 seconds until a final code arrives or the verify window ends.
 */
package iap.verify;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yifants.sdk.purchase.GIAPConfig;
import com.yifants.sdk.purchase.GooglePurchase;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PurchaseVerifier {

    private static final String TAG = "SDK_Example_VerifyHelper";

    // The system property iap.verify.url points the verifier at another server.
    private final static String URL = System.getProperty("iap.verify.url", "https://api.example");
    /**
     * All four endpoints are fixed when the class loads, so the property must be set before
     * PurchaseVerifier is first used. The submit URLs take the first request and the result URLs
     * take the follow-up checks.
     */
    private final static String INAPP_RESULT_URL =  URL + "/iap/purchase/google/result";
    private final static String SUBS_RESULT_URL =   URL + "/iap/subscribe/google/result";
    private final static String INAPP_SUBMIT_URL =  URL + "/iap/purchase/google/submit";
    private final static String SUBS_SUBMIT_URL =   URL + "/iap/subscribe/google/submit";

    /**
     * Created eagerly and returned by getInstance. The constructor is public, so separate
     * instances can exist, but they all share the static billingResponseCode.
     */
    public static final PurchaseVerifier instance = new PurchaseVerifier();
    /**
     * Formats localTime when an order is built and parses it back in isWithinVerifyTime, so both
     * steps must keep this pattern. It writes a literal Z followed by the numeric zone offset, so
     * a time in UTC+8 ends with Z+0800.
     */
    public SimpleDateFormat dateFormat;
    public VerifyListener verifyListener;
    public ConsumeListener consumeListener;
    public StatusListener statusListener;
    public ReceiptListener receiptListener;
    /**
     * The orders still being tracked. verifyPurchase empties the list before adding, so it holds
     * at most the latest purchase, and only its entries are matched by updateOrderState and
     * checkOrders.
     */
    public ArrayList<GooglePurchase> orders;
    /**
     * Static billing code stamped on orders by verifyPurchaseQuick. updateOrderState and
     * checkOrders skip orders whose billingResponse differs, so changing it while a reply is
     * pending makes that reply match nothing.
     */
    public static int billingResponseCode;

    public static PurchaseVerifier getInstance() {
        return instance;
    }

    public PurchaseVerifier() {
        // No locale or zone is given, so the device defaults apply and localTime is device-local
        // time with its offset appended.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'Z");
        verifyListener = null;
        consumeListener = null;
        statusListener = null;
        receiptListener = null;
        orders = null;
        // Starts false so that the first code 100 reply is able to schedule a check.
        checkingOrder = false;
    }

    /**
     * onVerifyFinish means a final answer: purchaseState 0 with code 200, code 500, or a timed-out
     * wait. onVerifyError carries a local code (203 unreadable reply, 204 network failure, 305 no
     * request token) or the server's own code.
     */
    public interface VerifyListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int code, GooglePurchase purchase);
    }

    public interface ConsumeListener {
    }

    public interface StatusListener {
    }

    public interface ReceiptListener {
    }

    /**
     * Must run before verifyPurchase, because the order's packageName and many request fields are
     * read from DeviceInfo. The advertising id arrives later through a callback, so requests sent
     * before it lands carry whatever gaid held until then.
     */
    public void initDeviceInfo(Context context) {
        DeviceInfo.platform = "1";
        DeviceInfo.language = Locale.getDefault().getLanguage();
        DeviceInfo.country = Locale.getDefault().getCountry();
        DeviceInfo.osVersion = Build.VERSION.RELEASE;
        DeviceInfo.model = Build.MODEL;
        DeviceInfo.packageName = context.getPackageName();
        DeviceInfo.appVersion = AppInfo.getVersionName(context);
        // Third-party ids are read only when GIAPConfig enables them; otherwise the DeviceInfo
        // fields keep their previous values.
        if (GIAPConfig.isCheckAppsFlyerId()) {
            DeviceInfo.appsFlyerId = ThirdPartyIds.getAppsFlyerId(context);
        }
        if (GIAPConfig.isCheckGoogleId()) {
            try {
                // Any failure while reading the advertising id is logged and swallowed, so the
                // rest of initialization still stands.
                AdvertisingIdReader.read(context.getApplicationContext(), new AdvertisingIdReader.Listener() {

                    @Override
                    public void onPlayAdIdRead(String adId) {
                        DeviceInfo.gaid = adId;
                    }
                });
            } catch (Exception e) {
                log(e.getLocalizedMessage());
            }
        }
    }

    public void verifyPurchaseQuick(String skuType, String productId, String price, long priceMircos, String currency, String orderId, String purchaseToken, long dateMills, String expandInfo) {
        // Uses the static billingResponseCode, so the new order always passes the billing filter
        // in updateOrderState and checkOrders.
        verifyPurchase(billingResponseCode, skuType, productId, price, priceMircos, currency, orderId, purchaseToken, dateMills, expandInfo);
    }

    public void verifyPurchase(int billingResponse, String skuType, String productId, String price, long priceMircos, String currency, String orderId, String purchaseToken, long dateMills, String expandInfo) {
        log("[verifyPurchase] \u53d1\u8d77\u8ba2\u5355\u9a8c\u8bc1purchaseCode: " + billingResponse);
        // Any earlier order is dropped here, so replies or checks still pending for it no longer
        // find a match.
        if (orders == null || orders.size() == 0) {
            orders = new ArrayList<>();
        } else {
            orders.clear();
        }

        GooglePurchase order = new GooglePurchase();
        order.skuType = skuType;
        order.price = price;
        order.priceAmountMicros = priceMircos;
        order.priceCurrencyCode = currency;
        order.productId = productId;
        order.orderId = orderId;
        order.packageName = DeviceInfo.packageName;
        order.purchaseTime = dateMills;
        order.purchaseToken = purchaseToken;
        order.billingResponse = billingResponse;
        // The local send time; isWithinVerifyTime measures the verify window from this value.
        order.localTime = dateFormat.format(new Date());
        // Default consumption state; an in-app reply with code 200 may overwrite it from the
        // server data.
        order.consumptionState = GIAPConfig.canAutoConsume() ? 1 : 0;
        if (!TextUtils.isEmpty(expandInfo)) {
            // Notes keep at most 50 characters, so a 60-character expandInfo keeps characters 0 to
            // 49. A null or empty expandInfo leaves notes unset.
            if (expandInfo.length() > 50) {
                order.notes = expandInfo.substring(0, 50);
            } else {
                order.notes = expandInfo;
            }
        }
        orders.add(order);
        log("send order \u5730\u5740\uff1a" + order.hashCode());
        // Returns as soon as the request is queued; the outcome arrives later through the
        // callbacks below.
        sendPurchaseVerify(order);
    }

    public boolean checkingOrder;

    /**
     * Builds the JSON payload, encrypts the whole text into one sign field, and posts it
     * asynchronously. Any exception while building the request is only printed, so no listener
     * call happens in that case.
     */
    public final void sendPurchaseVerify(final GooglePurchase order) {
        if (order == null) return;
        try {
            JSONObject actualData = new JSONObject();
            actualData.put("orderId", order.orderId);
            actualData.put("packageName", order.packageName);
            actualData.put("purchaseTime", order.purchaseTime);
            actualData.put("purchaseToken", order.purchaseToken);
            // In-app orders send productId. Every other sku type sends the same id under
            // subscriptionId.
            if (GIAPConfig.INAPP.equals(order.skuType)) {
                actualData.put("productId", order.productId);
            } else {
                actualData.put("subscriptionId", order.productId);
            }
            actualData.put("billingResponse", order.billingResponse);
            actualData.put("localTime", order.localTime);
            actualData.put("expandInfo", order.notes);
            actualData.put("appVersion", DeviceInfo.appVersion);
            actualData.put("sdkVersion", GIAPConfig.getVersion());
            actualData.put("price", order.price);
            actualData.put("priceAmountMicros", order.priceAmountMicros);
            actualData.put("priceCurrencyCode", order.priceCurrencyCode);
            actualData.put("platform", DeviceInfo.platform);
            actualData.put("gaid", DeviceInfo.gaid);
            actualData.put("appsflyerId", DeviceInfo.appsFlyerId);
            // Defaults to an empty string, so the adjustId key is always present in the payload.
            String adjustAdId = "";
            if (GIAPConfig.isCheckAdjustId()) {
                log("getAdjustAdId isCheckAdjustId");
                adjustAdId = ThirdPartyIds.getAdjustId();
            }
            actualData.put("adjustId", adjustAdId);
            actualData.put("fineboostId", "");
            actualData.put("osv", DeviceInfo.osVersion);
            actualData.put("model", DeviceInfo.model);
            actualData.put("language", DeviceInfo.language);
            actualData.put("country", DeviceInfo.country);
            String requestBody = actualData.toString();
            log("--- send request: " + requestBody);
            String sign = Crypto.encrypt(requestBody);
            JSONObject postData = new JSONObject();
            postData.put("sign", sign);
            String requestUrl = INAPP_SUBMIT_URL;
            // Only the SUBS type goes to the subscription endpoint; every other type uses the
            // in-app URL.
            if (GIAPConfig.SUBS.equals(order.skuType)) {
                requestUrl = SUBS_SUBMIT_URL;
            }
            log("[send] requestUrl==>" + requestUrl);
            HttpClient.post(requestUrl, postData.toString(), new HttpCallback() {

                @Override
                public void onFailure(HttpCall call, IOException e) {
                    e.printStackTrace();
                    log("[onFailure]: " + e.getMessage());
                    if (verifyListener != null) {
                        // 204 marks a transport failure; the order's own state is not changed.
                        verifyListener.onVerifyError(204, order);
                    }
                }

                @Override
                public void onResponse(HttpResponse response) {
                    try {
                        // The body is read as UTF-8 and decrypted before parsing. A failure here
                        // or in the JSON parse lands in the catch and reports 203.
                        String respContent = Crypto.decrypt(new String(response.body, "utf-8"));
                        log("[send] respContent==>" + respContent);
                        JSONObject rspData = new JSONObject(respContent);
                        // A missing code reads as 0, which falls to the last branch and ends in
                        // onVerifyError with 0.
                        int responseState = rspData.optInt("code");
                        String purchaseToken = order.purchaseToken;
                        // -1 means no state from the server. It is passed on unless a code 200
                        // reply carries a data object.
                        int purchaseState = -1;
                        if (responseState == 200) {
                            JSONObject data = rspData.optJSONObject("data");
                            if (data != null) {
                                // updateOrderState matches orders by this token, so a server token
                                // that differs from order.purchaseToken leaves the order
                                // untouched.
                                purchaseToken = data.optString("purchaseToken", purchaseToken);
                                purchaseState = data.optInt("purchaseState");
                                // purchaseType is 2 when the server omits it.
                                order.purchaseType = data.optInt("purchaseType", 2);
                                if (GIAPConfig.INAPP.equals(order.skuType)) {
                                    order.consumptionState = data.optInt("consumptionState", GIAPConfig.canAutoConsume() ? 1 : 0);
                                } else {
                                    // Subscription timing fields read as 0, and autoRenewing as
                                    // false, when absent.
                                    order.startTimeMillis = data.optLong("startTimeMillis");
                                    order.expiryTimeMillis = data.optLong("expiryTimeMillis");
                                    order.serverTimeMillis = data.optLong("serverTimeMillis");
                                    order.autoRenewing = data.optBoolean("autoRenewing");
                                }
                            }
                        } else if (responseState == 100) {
                            // With code 100 the data field is a request token that sendSignResult
                            // must send back. An empty value keeps any token already stored.
                            String requestToken = rspData.optString("data");
                            if (null != requestToken && !TextUtils.isEmpty(requestToken)) {
                                order.setRequestToken(requestToken);
                                log("VERIFY requestToken order \u5730\u5740\uff1a" + order.hashCode() + " requestToken:" + requestToken);
                            }
                        } else {
                            String msg = rspData.optString("msg");
                            log("[onResponse] code==>" + responseState + " , msg==>" + msg + ", next will check order again with google");
                        }
                        // Runs for every parsed reply, whatever its code, so updateOrderState
                        // decides what the listener hears.
                        updateOrderState(purchaseToken, responseState, purchaseState);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (verifyListener != null) {
                            verifyListener.onVerifyError(203, order);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the scheduled task. It resends every tracked order still at state 100 to the
     * result endpoint.
     */
    public final void checkOrders() {
        log("[checkOrder] ");
        if (orders == null) {
            log("[checkOrder] orders == null");
            return;
        }

        for (GooglePurchase order : orders) {
            if (order.billingResponse == billingResponseCode && order.state == 100) {
                log("[checkOrder] -> signResult - orderId: " + order.orderId);
                sendSignResult(order);
            }
        }

        // Cleared once the sends are queued but before their replies arrive, so a code 100 reply
        // can schedule the next round.
        checkingOrder = false;
    }

    /**
     * Same payload as the submit request plus the stored request token, posted to the result
     * endpoint. The reply is handled the same way and also ends in updateOrderState.
     */
    public final void sendSignResult(final GooglePurchase order) {
        if (order == null) return;
        String requestToken = order.getRequestToken();
        log("signResult requestToken order \u5730\u5740\uff1a" + order.hashCode() + " requestToken:" + requestToken);
        // Only a null token stops here; the reply handlers never store an empty one. Returning
        // early also means no further check is scheduled for this order.
        if (null == requestToken) {
            log("[signResult] - requestToken is null");
            if (verifyListener != null) {
                verifyListener.onVerifyError(305, order);
            }
            return;
        }

        try {
            JSONObject actualData = new JSONObject();
            actualData.put("requestToken", requestToken);
            actualData.put("orderId", order.orderId);
            actualData.put("packageName", order.packageName);
            actualData.put("purchaseTime", order.purchaseTime);
            actualData.put("purchaseToken", order.purchaseToken);
            if (GIAPConfig.INAPP.equals(order.skuType)) {
                actualData.put("productId", order.productId);
            } else {
                actualData.put("subscriptionId", order.productId);
            }
            actualData.put("billingResponse", order.billingResponse);
            actualData.put("localTime", order.localTime);
            actualData.put("expandInfo", order.notes);
            actualData.put("appVersion", DeviceInfo.appVersion);
            actualData.put("sdkVersion", GIAPConfig.getVersion());
            actualData.put("price", order.price);
            actualData.put("priceAmountMicros", order.priceAmountMicros);
            actualData.put("priceCurrencyCode", order.priceCurrencyCode);
            actualData.put("platform", DeviceInfo.platform);
            actualData.put("gaid", DeviceInfo.gaid);
            actualData.put("appsflyerId", DeviceInfo.appsFlyerId);
            String adjustAdId = "";
            if (GIAPConfig.isCheckAdjustId()) {
                log("getAdjustAdId isCheckAdjustId");
                adjustAdId = ThirdPartyIds.getAdjustId();
            }
            actualData.put("adjustId", adjustAdId);
            actualData.put("fineboostId", "");
            actualData.put("osv", DeviceInfo.osVersion);
            actualData.put("model", DeviceInfo.model);
            actualData.put("language", DeviceInfo.language);
            actualData.put("country", DeviceInfo.country);
            String requestData = actualData.toString();
            log("--- [signResult] request: " + requestData);
            String sign = Crypto.encrypt(requestData);
            JSONObject postData = new JSONObject();
            postData.put("sign", sign);
            // As with submit, only the SUBS type uses the subscription result URL.
            String requestUrl = INAPP_RESULT_URL;
            if (GIAPConfig.SUBS.equals(order.skuType)) {
                requestUrl = SUBS_RESULT_URL;
            }
            log("[signResult] requestUrl==>" + requestUrl);
            HttpClient.post(requestUrl, postData.toString(), new HttpCallback() {

                @Override
                public void onFailure(HttpCall call, IOException e) {
                    e.printStackTrace();
                    log("[onFailure]: " + e.getMessage());
                    if (verifyListener != null) {
                        verifyListener.onVerifyError(204, order);
                    }
                }

                @Override
                public void onResponse(HttpResponse response) {
                    try {
                        String respContent = Crypto.decrypt(new String(response.body, "utf-8"));
                        log("[signResult] respContent==>" + respContent);
                        JSONObject rspData = new JSONObject(respContent);
                        int responseState = rspData.optInt("code");
                        String purchaseToken = order.purchaseToken;
                        int purchaseState = -1;
                        if (responseState == 200) {
                            JSONObject data = rspData.optJSONObject("data");
                            if (data != null) {
                                purchaseToken = data.optString("purchaseToken", purchaseToken);
                                purchaseState = data.optInt("purchaseState");
                                order.purchaseType = data.optInt("purchaseType", 2);
                                if (GIAPConfig.INAPP.equals(order.skuType)) {
                                    order.consumptionState = data.optInt("consumptionState", GIAPConfig.canAutoConsume() ? 1 : 0);
                                } else {
                                    order.startTimeMillis = data.optLong("startTimeMillis");
                                    order.expiryTimeMillis = data.optLong("expiryTimeMillis");
                                    order.serverTimeMillis = data.optLong("serverTimeMillis");
                                    order.autoRenewing = data.optBoolean("autoRenewing");
                                }
                            }
                        } else if (responseState == 100) {
                            // A fresh token replaces the old one for the next round; an empty
                            // value keeps the previous token.
                            String newRequestToken = rspData.optString("data");
                            if (null != newRequestToken && !TextUtils.isEmpty(newRequestToken)) {
                                order.setRequestToken(newRequestToken);
                            }
                        } else {
                            String msg = rspData.optString("msg");
                            log("[onResponse] code==>" + responseState + " , msg==>" + msg + ", next will check order again with google");
                        }
                        updateOrderState(purchaseToken, responseState, purchaseState);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (verifyListener != null) {
                            verifyListener.onVerifyError(203, order);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one server reply to every tracked order with the current billing code and the same
     * purchase token. Code 200 reports finish when purchaseState is 0 and an error otherwise; 100
     * schedules another check or times out; 500 finishes; any other code is an error carrying that
     * code.
     */
    public final void updateOrderState(String purchaseToken, int repState, int purchaseState) {
        log("[updateOrderState] purchaseToken: " + purchaseToken + "; responseState: " + repState + "; purchaseState: " + purchaseState);

        if (orders == null) {
            log("[updateOrderState] orders == null");
            return;
        }

        for (GooglePurchase order : orders) {
            // Orders stamped with another billing code or a different token are left unchanged.
            if (order.billingResponse != billingResponseCode
                    || !purchaseToken.equals(order.purchaseToken)) continue;

            order.state = repState;
            // -1 means no state recorded yet, and only a reply that sees this may set it and
            // notify. For example, submit returns 100 and the state stays -1; then a check returns
            // 200 with purchaseState 0, which is stored and reported through onVerifyFinish.
            boolean hasNotChecked = order.purchaseState == -1;
            if (hasNotChecked) {
                order.purchaseState = purchaseState;
            }
            // resultTime records when the latest reply was applied, whatever its code.
            order.resultTime = System.currentTimeMillis();
            if (order.state == 200) {
                // A repeated 200 for an order that is already decided only logs, so the listener
                // is not called twice.
                if (!hasNotChecked) {
                    log("[updateOrderState] hasNotChecked: " + hasNotChecked + " or mVerifyPurchaseListener == null");
                } else if (purchaseState == 0) {
                    log("[updateOrderState] onVerifyFinish - " + order.orderId);
                    if (verifyListener != null) {
                        verifyListener.onVerifyFinish(order);
                    }
                } else {
                    log("[updateOrderState] onVerifyError - " + order.orderId);
                    if (verifyListener != null) {
                        verifyListener.onVerifyError(order.state, order);
                    }
                }
            } else if (order.state == 100) {
                // Worked out before the decided-order check below, but only that check's branch
                // uses the result.
                boolean isNotMax = isWithinVerifyTime(order);
                log("[updateOrderState] hasNotChecked: " + hasNotChecked + "; maxVerifyTime= " + GIAPConfig.getMaxVerifyTime() + "; isNotMax= " + isNotMax);
                // An order that already has a state ignores further 100 replies.
                if (!hasNotChecked) continue;

                if (isNotMax) {
                    scheduleOrderCheck();
                } else {
                    log("[updateOrderState] verify purchase time out, finish verify action!");
                    // Past the window the order is closed locally: state 200, purchaseState 2, and
                    // auto-consumable in-app orders marked consumed. It is then reported through
                    // onVerifyFinish, not onVerifyError.
                    order.state = 200;
                    order.purchaseState = 2;
                    if (GIAPConfig.INAPP.equals(order.skuType) && GIAPConfig.canAutoConsume()) {
                        order.consumptionState = 1;
                    }
                    if (verifyListener != null) {
                        verifyListener.onVerifyFinish(order);
                    }
                }
            } else if (order.state == 500) {
                // Code 500 counts as final and is reported as finished, with the order's fields as
                // already set above.
                if (verifyListener != null) {
                    verifyListener.onVerifyFinish(order);
                }
            } else {
                if (verifyListener != null) {
                    // Covers every other code, including 0 from a reply that has no code.
                    verifyListener.onVerifyError(order.state, order);
                }
            }
        }
    }

    // True while the order is still inside the configured verify window (with a 3 s margin).
    public final boolean isWithinVerifyTime(GooglePurchase order) {
        try {
            // Example: with a max verify time of 60000 ms, an order sent 57001 ms ago gives 57001
            // + 3000 = 60001, which is over the limit. At 57000 ms it is still inside the window.
            Date date = dateFormat.parse(order.localTime);
            long orderTime = date.getTime();
            long nowTime = System.currentTimeMillis();
            return (nowTime - orderTime + 3000L) <= GIAPConfig.getMaxVerifyTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A localTime that cannot be parsed counts as inside the window, so checks keep being
        // scheduled for that order.
        return true;
    }

    /**
     * At most one check is pending at a time. The flag set here is cleared only at the end of
     * checkOrders, so several code 100 replies in one round lead to a single rerun 3 seconds
     * later.
     */
    public final void scheduleOrderCheck() {
        if (checkingOrder) {
            log("[startCheckOrder] onCheckingOrder is true, return");
            return;
        }
        checkingOrder = true;
        log("[startCheckOrder]");
        TaskScheduler.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                log("[scheduleTask] to checkOrder -->");
                checkOrders();
            }
        }, 3000L);
    }


    /**
     * All messages go through LogUtils under the fixed TAG.
     */
    public final void log(String content) {
        LogUtils.log(TAG, content);
    }
}
