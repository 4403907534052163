/*
 * Listener for the purchase flow. A successful purchase, or an item that is already owned, reloads
 * the inventory so that InventoryLoadedListener switches the image background preference over to
 * the image picker. Each outcome is reported with a short toast.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.widget.Toast;

import com.lanbevel.battery_level_lwp.android.R;

import org.solovyev.android.checkout.ResponseCodes;

class BatteryPreferenceActivity$PurchaseListener extends BatteryPreferenceActivity$BaseRequestListener {
	final BatteryPreferenceActivity activity2;

	private BatteryPreferenceActivity$PurchaseListener(BatteryPreferenceActivity batteryPreferenceActivity) {
		super(batteryPreferenceActivity, (byte) 0);
		activity2 = batteryPreferenceActivity;
	}

	/**
	 * The byte argument only selects this package-visible constructor; its value is never read.
	 */
	BatteryPreferenceActivity$PurchaseListener(BatteryPreferenceActivity batteryPreferenceActivity, byte marker)
	{
		this(batteryPreferenceActivity);
	}

	@Override
	public final void onSuccess(Object result) {
		// Reloading the inventory, rather than editing the preference here, leaves every
		// preference change to the inventory listener.
		activity2.inventory.load().whenLoaded(new BatteryPreferenceActivity$InventoryLoadedListener(activity2, (byte) 0));
		Toast.makeText(activity2, activity2.getString(R.string.finished_purchase), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError(int response, Exception e) {
		// An already-owned item is handled like a success, because the reloaded inventory will
		// show the purchase.
		if (response == ResponseCodes.ITEM_ALREADY_OWNED) {
			activity2.inventory.load().whenLoaded(new BatteryPreferenceActivity$InventoryLoadedListener(activity2, (byte) 0));
			Toast.makeText(activity2, activity2.getString(R.string.already_purchases), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity2, activity2.getString(R.string.unsuccessful_purchase), Toast.LENGTH_SHORT).show();
			// Any other error shows the failure toast and then reaches the base handler, which
			// does nothing.
			super.onError(response, e);
		}
	}
}
