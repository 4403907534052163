/*
 * A preference whose long click deletes the background pictures and switches the preference off
 * through the settings activity.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture background. While a picture is set, the settings list hands its long clicks here,
 * and a long click removes the pictures.
 */
public class ImageBackgroundPreference extends Preference implements View.OnLongClickListener {
	public ImageBackgroundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onLongClick(View v) {
		// Works only inside a BatteryPreferenceActivity; any other context makes this cast throw.
		BatteryPreferenceActivity activity = (BatteryPreferenceActivity) getContext();
		activity.deleteBackgroundImages();
		activity.updateBackgroundPref(false);
		// Returning true consumes the long click.
		return true;
	}
}
