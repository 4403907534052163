/*
 * Base billing request listener that holds the owning activity and, by default, ignores errors.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import org.solovyev.android.checkout.RequestListener;

abstract class BatteryPreferenceActivity$BaseRequestListener implements RequestListener {
	final BatteryPreferenceActivity activity;

	private BatteryPreferenceActivity$BaseRequestListener(BatteryPreferenceActivity batteryPreferenceActivity) {
		this.activity = batteryPreferenceActivity;
	}

	/**
	 * The byte argument only selects this package-visible constructor; its value is never read and
	 * the call goes to the private one.
	 */
	BatteryPreferenceActivity$BaseRequestListener(BatteryPreferenceActivity batteryPreferenceActivity, byte marker)
	{
		this(batteryPreferenceActivity);
	}

	@Override
	public void onError(int response, Exception e) {

	}

}
