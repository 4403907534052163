/*
 * Long-click handler that updateBackgroundPref installs on the preference list once a background
 * image exists. It hands the event to the item at that position if the item implements
 * View.OnLongClickListener.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class BatteryPreferenceActivity$7 implements android.widget.AdapterView.OnItemLongClickListener {
	final BatteryPreferenceActivity activity;

	BatteryPreferenceActivity$7(BatteryPreferenceActivity batteryPreferenceActivity) {
		activity = batteryPreferenceActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterview, View v, int i, long l) {
		Object obj = ((ListView) adapterview).getAdapter().getItem(i);
		// A null item, or one that is not a long-click listener, returns false, so the event stays
		// unhandled.
		if (obj != null && (obj instanceof android.view.View.OnLongClickListener))
			return ((android.view.View.OnLongClickListener) obj).onLongClick(v);
		else
			return false;
	}
}
