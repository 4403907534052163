/*
 * Handles a press on the about dialog's OK button by dismissing the dialog; it keeps the listener
 * that created it and does nothing else.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.DialogInterface;

class BatteryPreferenceActivity$1$1 implements DialogInterface.OnClickListener {
	final BatteryPreferenceActivity$1 aboutClickListener;

	BatteryPreferenceActivity$1$1(BatteryPreferenceActivity$1 listener) {
		super();
		this.aboutClickListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
