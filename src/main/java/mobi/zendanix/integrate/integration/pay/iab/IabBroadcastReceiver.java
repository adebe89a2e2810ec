package mobi.zendanix.integrate.integration.pay.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
	private final BroadcastListener listener;
	
	public interface BroadcastListener {
		void receivedBroadcast();
	}
	
	public IabBroadcastReceiver(final BroadcastListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (null != listener) listener.receivedBroadcast();
	}
}
