/*
 * Passes font position changes to handleListPreferenceChange, which stores the chosen value and
 * refreshes the summary. The casts assume a ListPreference whose new values arrive as String.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.preference.ListPreference;
import android.preference.Preference;

class BatteryPreferenceActivity$5 implements Preference.OnPreferenceChangeListener {
	final BatteryPreferenceActivity activity;

	BatteryPreferenceActivity$5(BatteryPreferenceActivity batteryPreferenceActivity) {
		activity = batteryPreferenceActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return BatteryPreferenceActivity.handleListPreferenceChange((ListPreference) preference, (String) newValue);
	}
}
