/*
 * Passes font style changes to handleFontListPreferenceChange, which stores the value and shows
 * its entry as the summary. The casts assume a FontListPreference and a String value.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.preference.Preference;

class BatteryPreferenceActivity$4 implements Preference.OnPreferenceChangeListener {
	final BatteryPreferenceActivity activity;

	BatteryPreferenceActivity$4(BatteryPreferenceActivity batteryPreferenceActivity) {
		activity = batteryPreferenceActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return BatteryPreferenceActivity.handleFontListPreferenceChange((FontListPreference) preference, (String) newValue);
	}
}
