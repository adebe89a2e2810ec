package mobi.zendanix.integrate.integration.pay.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔Google Play购买: the purchase JSON the Play Store returned, with its signature.
 */
public class Purchase {
	String itemType;
	String orderId;
	String packageName;
	String sku;
	long purchaseTime;
	int purchaseState;
	String developerPayload;
	String token;
	String originalJson;
	String signature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		orderId = o.optString("orderId");
		packageName = o.optString("packageName");
		sku = o.optString("productId");
		purchaseTime = o.optLong("purchaseTime");
		purchaseState = o.optInt("purchaseState");
		developerPayload = o.optString("developerPayload");
		token = o.optString("purchaseToken");
		this.signature = signature;
	}

	public String getItemType() {
		return itemType;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getSku() {
		return sku;
	}
	public String getPayload() {
		return developerPayload;
	}
	public String getToken() {
		return token;
	}
	public String getOriginalJson() {
		return originalJson;
	}
	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase(" + itemType + "): " + originalJson;
	}
}
