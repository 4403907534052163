/*
 * Runs once the checkout is ready. It buys the SKU held by its parent click handler through the
 * purchase flow registered in the activity.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.PurchaseFlow;
import org.solovyev.android.checkout.Sku;

class BatteryPreferenceActivity$InventoryLoadedListener$2$1 extends Checkout.ListenerAdapter {
	final BatteryPreferenceActivity$InventoryLoadedListener$2 parent;

	BatteryPreferenceActivity$InventoryLoadedListener$2$1(BatteryPreferenceActivity$InventoryLoadedListener$2 clickListener) {
		super();
		parent = clickListener;
	}

	@Override
	public final void onReady(BillingRequests requests) {
		Sku sku = parent.sku;
		// The flow is looked up by request code 51966; if nothing is registered under that code,
		// the exception below is thrown.
		PurchaseFlow purchaseFlow = this.parent.inventoryListener.activity.checkout.getPurchaseFlow(51966);
		if (purchaseFlow == null) {
			throw new IllegalArgumentException("Purchase flow doesn't exist. Have you forgotten to create it?");
		}
		requests.purchase(sku, null, purchaseFlow);
	}

}
