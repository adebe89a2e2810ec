/*
 * startSetup binds the Play Store billing service and, once it connects, stores the service
 * interface that every later call reads. Setup failures are reported at once on the calling
 * thread, and success comes from the connection callback. queryInventoryAsync and consumeAsync run
 * their blocking remote calls on new threads and post results to the main looper.
 * launchPurchaseFlow needs a connected service; it records the request code and listener, which
 * handleActivityResult, fed from the activity's onActivityResult, matches and clears. dispose
 * unbinds and drops the service and any pending purchase.
 */
package mobi.zendanix.integrate.integration.pay.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (v3) 的客户端: binds the Play Store billing service and runs setup,
 * inventory query, purchase and consume against it. Purchases are verified by the server, not here.
 */
public class IabHelper {
	static final String TAG = "IabHelper";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Play Store response codes this class checks or reports itself. Any other Play code passes
	 * through unchanged as a result code.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * This helper's own codes are negative, so they never clash with the non-negative Play Store
	 * codes; getResponseDesc describes both kinds.
	 */
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	/**
	 * Public, unlike the other codes, so code outside this package can tell a user cancel apart
	 * from a failure.
	 */
	public static final int IABHELPER_USER_CANCELLED = -1005;
	static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	static final int IABHELPER_MISSING_TOKEN = -1007;
	static final int IABHELPER_UNKNOWN_ERROR = -1008;

	/**
	 * Application context, so the helper holds no reference to an activity.
	 */
	Context context;
	String publicKey; // kept only: purchases are verified by the server
	String packageName;
	boolean debugLog;
	/**
	 * Null until the service connects, and again after a disconnect or dispose. Worker threads
	 * copy it to a local before use.
	 */
	IInAppBillingService service;
	/**
	 * Non-null only while a bind is in effect, which tells dispose whether there is anything to
	 * unbind.
	 */
	ServiceConnection connection;
	/**
	 * Bound to the main looper, so every listener posted through it runs on the main thread.
	 */
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The fields from here to purchaseListener describe the single pending purchase. A second
	 * launchPurchaseFlow overwrites the first, whose listener is then never called.
	 */
	boolean purchasePending;
	int requestCode;
	String purchaseItemType;
	OnIabPurchaseFinishedListener purchaseListener;

	/** Setup finished (success or failure). */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/** Inventory query finished; inventory is null on failure. */
	public interface OnQueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	/** Purchase flow finished; purchase is null on failure. */
	public interface OnIabPurchaseFinishedListener {
		/**
		 * Called on the caller's thread when launchPurchaseFlow fails early, otherwise on whatever
		 * thread calls handleActivityResult.
		 */
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** One consumption finished. */
	public interface OnConsumeFinishedListener {
		/**
		 * consumeAsync delivers this call on the main thread.
		 */
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Several consumptions finished, results in the same order as the purchases. */
	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// Taking the application context means an activity passed here is not kept alive by the
		// helper.
		context = ctx.getApplicationContext();
		packageName = context.getPackageName();
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/** Binds the Play Store billing service and checks in-app billing v3 support. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// An explicit package restricts the match to the Play Store's service; Android 5 and later
		// reject binding a service through an implicit intent.
		intent.setPackage("com.android.vending");
		// Checking for a matching service first reports a missing Play Store at once, instead of
		// binding to nothing.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		if (services == null || services.isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				logDebug("Billing service connected.");
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				int response;
				try {
					response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				// A non-OK answer is passed on as the result code; a device reporting 3 gives a
				// result with code 3.
				if (response != BILLING_RESPONSE_RESULT_OK) {
					listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
					return;
				}
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				// After this, query and consume calls fail with the unknown-error code until setup
				// runs again.
				service = null;
			}
		};
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			// Clearing the connection after a failed bind keeps dispose from unbinding a
			// connection that was never bound.
			connection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/** Queries the owned in-app items on a background thread; the listener is called on the main thread. */
	public void queryInventoryAsync(final OnQueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				IabResult result = queryPurchases(inventory);
				final IabResult r = result;
				// On failure the inventory is replaced by null, so purchases from pages read
				// before the error are dropped.
				final Inventory inv = result.isSuccess() ? inventory : null;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(r, inv);
					}
				});
			}
		}, "iab-inventory").start();
	}

	IabResult queryPurchases(Inventory inventory) {
		String continuationToken = null;
		IInAppBillingService service = this.service; // dispose() may clear the field meanwhile
		if (service == null) {
			return new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up or is disposed.");
		}
		try {
			// The Play Store returns owned items a page at a time, together with a continuation
			// token. A null or empty token ends the loop, so a token on the first page and none on
			// the second means two calls.
			do {
				logDebug("Querying owned items, continuation token: " + continuationToken);
				Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, continuationToken);
				int response = owned.getInt("RESPONSE_CODE");
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// Both lists are required; a missing list ends the whole query as a bad response.
				if (dataList == null || signatureList == null) {
					return new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory (querying owned items).");
				}
				// The i-th purchase data string pairs with the i-th signature.
				for (int i = 0; i < dataList.size(); i++) {
					// Purchase parsing can throw JSONException, which the catch below turns into a
					// bad-response result for the whole query.
					inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
				}
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continuationToken != null && continuationToken.length() > 0);
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		// Reached only after the last page has been read without error.
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Asks the Play Store for a buy intent and starts it; the result comes back through
	 * {@link #handleActivityResult}.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("Constructing buy intent for " + sku);
		Bundle buyIntentBundle;
		try {
			// Uses the service field directly, so setup must have connected before a purchase is
			// launched.
			buyIntentBundle = service.getBuyIntent(API_VERSION, packageName, sku, ITEM_TYPE_INAPP, extraData);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
			return;
		}
		// A non-OK code, such as 7 for an item already owned, is reported at once and nothing is
		// recorded as pending.
		int response = buyIntentBundle.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK) {
			logError("Unable to buy item, response: " + getResponseDesc(response));
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
			return;
		}
		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		// These fields are recorded before the intent starts because its result arrives later,
		// through the activity, to handleActivityResult.
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		this.purchaseItemType = ITEM_TYPE_INAPP;
		this.purchasePending = true;
		try {
			// The result returns to act's onActivityResult under requestCode. The empty Intent and
			// zeros supply no fill-in data and no flag changes.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Clearing the flag means a later result carrying the same code is not taken for this
			// failed launch.
			purchasePending = false;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
	}

	/**
	 * Handles the activity result of the purchase flow.
	 *
	 * @return false when the request code is not the pending purchase's, true otherwise
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false lets the activity pass the result on to its other handlers.
		if (!purchasePending || requestCode != this.requestCode) return false;
		// The pending state is cleared before the listener runs, so a listener that starts a new
		// purchase keeps the state it sets.
		purchasePending = false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;

		if (data == null) {
			report(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing code defaults to OK, so RESULT_OK with no code extra takes the success path.
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// With RESULT_OK and code 0 the purchase is parsed. With RESULT_OK and code 7 the second
		// branch reports 7. RESULT_CANCELED reports -1005 whatever the code, and any other result
		// code reports -1006.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (purchaseData == null || signature == null) {
				report(listener, new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			Purchase purchase;
			try {
				// Uses the item type recorded when the purchase flow was launched.
				purchase = new Purchase(purchaseItemType, purchaseData, signature);
			} catch (JSONException e) {
				report(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			logDebug("Purchase successful: " + purchase);
			report(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			report(listener, new IabResult(response, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			report(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			report(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * Every failure is logged, even when no listener is given.
	 */
	void report(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase) {
		if (result.isFailure()) logError("Purchase failed: " + result);
		if (listener != null) listener.onIabPurchaseFinished(result, purchase);
	}

	/** Consumes a purchase on a background thread; the listener is called on the main thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// consume makes a blocking remote call, which is why it runs on this worker thread
				// and not on the main thread.
				final IabResult result = consume(purchase);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}, "iab-consume").start();
	}

	IabResult consume(Purchase purchase) {
		String token = purchase.getToken();
		String sku = purchase.getSku();
		// An empty or null token fails before any remote call is made.
		if (token == null || token.length() == 0) {
			return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token");
		}
		IInAppBillingService service = this.service;
		if (service == null) {
			return new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up or is disposed.");
		}
		try {
			logDebug("Consuming sku " + sku + ", token " + token);
			int response = service.consumePurchase(API_VERSION, packageName, token);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku);
			}
			// The Play Store's own code is passed through; code 8 (item not owned) comes back as a
			// result with code 8.
			return new IabResult(response, "Error consuming sku " + sku);
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + sku);
		}
	}

	/** Unbinds the billing service and forgets all state. */
	public void dispose() {
		logDebug("Disposing.");
		// Only a connection that was actually bound is unbound.
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		// Dropping the pending purchase makes handleActivityResult return false for a result that
		// arrives after dispose.
		purchasePending = false;
		purchaseListener = null;
	}

	/** Describes a Play Store response code or one of this helper's own (negative) codes. */
	public static String getResponseDesc(int code) {
		// Each known code maps to a fixed text; -1005 gives "-1005:User cancelled", and an
		// unlisted code such as 42 gives "42:Unknown".
		switch (code) {
			case 0: return "0:OK";
			case 1: return "1:User Canceled";
			case 2: return "2:Unknown";
			case 3: return "3:Billing Unavailable";
			case 4: return "4:Item unavailable";
			case 5: return "5:Developer Error";
			case 6: return "6:Error";
			case 7: return "7:Item Already Owned";
			case 8: return "8:Item not owned";
			case -1000: return "-1000:OK";
			case -1001: return "-1001:Remote exception during initialization";
			case -1002: return "-1002:Bad response received";
			case -1003: return "-1003:Purchase signature verification failed";
			case -1004: return "-1004:Send intent failed";
			case -1005: return "-1005:User cancelled";
			case -1006: return "-1006:Unknown purchase response";
			case -1007: return "-1007:Missing token";
			case -1008: return "-1008:Unknown error";
			default: return code + ":Unknown";
		}
	}

	void logDebug(String msg) {
		// Debug messages appear only after enableDebugLogging(true). Errors are logged whatever
		// this flag says.
		if (debugLog) Log.d(TAG, msg);
	}

	void logError(String msg) {
		Log.e(TAG, "In-app billing error: " + msg);
	}
}
