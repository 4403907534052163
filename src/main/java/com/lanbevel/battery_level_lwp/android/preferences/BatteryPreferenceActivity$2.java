package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import com.lanbevel.battery_level_lwp.android.R;

class BatteryPreferenceActivity$2 implements Preference.OnPreferenceClickListener {
	final BatteryPreferenceActivity activity;

	BatteryPreferenceActivity$2(BatteryPreferenceActivity batteryPreferenceActivity) {
		activity = batteryPreferenceActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The store link takes its id from the applicationtitle string, so that resource must hold
		// the package id.
		Uri uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(activity.getResources().getString(R.string.applicationtitle)).toString());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getResources().getString(R.string.unabletofindthemarket), Toast.LENGTH_LONG).show();
		}
		return true;
	}
}
