package mobi.zendanix.integrate.integration.pay.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情: the product id of a Play Store item description.
 */
public class SkuDetails {
	String itemType;
	String sku;

	public SkuDetails(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		sku = new JSONObject(json).optString("productId");
	}

	public String getSku() {
		return sku;
	}
}
