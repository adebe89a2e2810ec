// Stand-in for the Google Play Store's billing service: answers unpaid (no purchases owned, every buy request cancelled).
package standin;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class UnpaidBillingService extends IInAppBillingService.Stub {
	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return "inapp".equals(type) ? 0 : 3;
	}

	/**
	 * Play's service returns a BUY_INTENT for a purchasable item, but this stub puts only a
	 * response code in the Bundle.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 1);
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return 8;
	}
}
