package mobi.zendanix.integrate.listener;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

/**
 * Reports a completed purchase to Adjust.
 */
public class AdjustTracker {

    public static final String PURCHASE_EVENT_TOKEN = "purchase";

    /**
     * @param currency 1 USD, 2 TWD, 3 HKD (as PayInfo holds it)
     */
    public static void trackPurchase(float amount, int currency, String orderId) {
        AdjustEvent event = new AdjustEvent(PURCHASE_EVENT_TOKEN);
        event.setRevenue(amount, currency == 2 ? "TWD" : currency == 3 ? "HKD" : "USD");
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }
}
