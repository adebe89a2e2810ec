// Stand-in for the Adjust Android SDK (not served by any registry here): only what this project calls.
package com.adjust.sdk;

/** One event to track: its token, optional revenue and order id. */
public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;
    String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
