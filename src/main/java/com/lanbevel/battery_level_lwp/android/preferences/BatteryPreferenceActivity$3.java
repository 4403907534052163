/*
 * Passes changes of the percentage checkbox to handleFontCheckBoxChange, which enables or disables
 * the four font settings. The cast assumes this listener is only attached to a CheckBoxPreference.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class BatteryPreferenceActivity$3 implements Preference.OnPreferenceChangeListener {
	final BatteryPreferenceActivity activity;

	BatteryPreferenceActivity$3(BatteryPreferenceActivity batteryPreferenceActivity) {
		activity = batteryPreferenceActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return BatteryPreferenceActivity.handleFontCheckBoxChange(activity, (CheckBoxPreference) preference, newValue);
	}
}
