// Stand-in for the Google Play Store's in-app billing AIDL interface (v3) as apps see it; called members only, no cross-process proxy.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** Local binder side: a service returns an instance of a subclass from onBind. */
	abstract class Stub extends Binder implements IInAppBillingService {
		public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** Returns the local interface behind the binder, or null when there is none. */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
