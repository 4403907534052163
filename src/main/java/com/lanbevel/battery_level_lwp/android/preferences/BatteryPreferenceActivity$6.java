/*
 * Opens the ThemeChooser activity when the theme preference is clicked. Request code 1 is the code
 * onActivityResult matches to store the returned selectedTheme and update the summary.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Intent;
import android.preference.Preference;

class BatteryPreferenceActivity$6 implements Preference.OnPreferenceClickListener {
	final BatteryPreferenceActivity activity;

	BatteryPreferenceActivity$6(BatteryPreferenceActivity batteryPreferenceActivity) {
		activity = batteryPreferenceActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity.getApplicationContext(), com.lanbevel.battery_level_lwp.android.preferences.ThemeChooser.class);
		activity.startActivityForResult(intent, 1);
		return true;
	}
}
