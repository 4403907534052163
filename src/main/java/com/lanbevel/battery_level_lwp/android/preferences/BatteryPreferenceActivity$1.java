/*
 * When the about preference is clicked, builds and shows an alert dialog. Its title, message and
 * button label all come from string resources, and its only button closes it.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.app.AlertDialog;
import android.preference.Preference;

import com.lanbevel.battery_level_lwp.android.R;

class BatteryPreferenceActivity$1 implements Preference.OnPreferenceClickListener {
	final BatteryPreferenceActivity activity;

	BatteryPreferenceActivity$1(BatteryPreferenceActivity batteryPreferenceActivity) {
		activity = batteryPreferenceActivity;

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AlertDialog dialog = (new AlertDialog.Builder(activity)).create();
		dialog.setTitle(activity.getResources().getString(R.string.abouttitle));
		dialog.setMessage(activity.getResources().getString(R.string.aboutscrolling));

		dialog.setButton(activity.getResources().getString(R.string.ok), new BatteryPreferenceActivity$1$1(this));
		dialog.show();
		// Returning true tells the preference framework that the click has been handled.
		return true;
	}
}
