package mobi.zendanix.integrate.integration.pay.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String,SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	Map<String,Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() { }

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}


	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public boolean hasDetails(String sku) {
		return skuDetails.containsKey(sku);
	}

	public void erasePurchase(String sku) {
		if (purchases.containsKey(sku)) purchases.remove(sku);
	}

	List<String> getAllOwnedSkus() {
		return new ArrayList<String>(purchases.keySet());
	}

	List<String> getSkusOfType(String itemType) {
		List<String> result = new ArrayList<String>();
		for (Purchase p : purchases.values()) {
			if (p.getItemType().equals(itemType)) result.add(p.getSku());
		}
		return result;
	}

	List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases.values());
	}

	void addSkuDetails(SkuDetails d) {
		skuDetails.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		purchases.put(p.getSku(), p);
	}
}
