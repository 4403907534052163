/*
 * Click handler used while the image background SKU is not owned. It keeps that SKU and, on each
 * click, queues a listener that starts the purchase when the checkout is ready.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.preference.Preference;

import org.solovyev.android.checkout.Sku;

class BatteryPreferenceActivity$InventoryLoadedListener$2 implements Preference.OnPreferenceClickListener {

	final BatteryPreferenceActivity$InventoryLoadedListener inventoryListener;
	final Sku sku;

	BatteryPreferenceActivity$InventoryLoadedListener$2(BatteryPreferenceActivity$InventoryLoadedListener listener, Sku sku1) {
		super();
		inventoryListener = listener;
		sku = sku1;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The purchase itself is started in the queued listener's onReady rather than here.
		inventoryListener.activity.checkout.whenReady(new BatteryPreferenceActivity$InventoryLoadedListener$2$1(this));
		return true;
	}
}
