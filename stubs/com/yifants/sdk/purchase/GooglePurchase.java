package com.yifants.sdk.purchase;

/**
 * Stand-in for the billing SDK's order, which no registry serves: only the members that
 * iap.verify uses. purchaseState is -1 until the order has been checked.
 */
public class GooglePurchase {

    public String skuType;
    public String productId;
    public String orderId;
    public String packageName;
    public String purchaseToken;
    public String price;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public long purchaseTime;
    public int billingResponse;
    public String localTime;
    public String notes;
    public int consumptionState;
    public int purchaseType;
    public long startTimeMillis;
    public long expiryTimeMillis;
    public long serverTimeMillis;
    public boolean autoRenewing;
    public int state;
    public int purchaseState = -1;
    public long resultTime;
    private String requestToken;

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
