package mobi.zendanix.integrate.model;

/**
 * An order the server made: the product to buy, the payload (the server order id) that the
 * purchase carries back, and the pay page of the order.
 */
public class OrderInfo {
    private final String productId;
    private final String payload;
    private final String payUrl;

    public OrderInfo(String productId, String payload, String payUrl) {
        this.productId = productId;
        this.payload = payload;
        this.payUrl = payUrl;
    }

    public String getProductId() { return productId; }
    public String getPayload() { return payload; }
    public String getPayUrl() { return payUrl; }
}
