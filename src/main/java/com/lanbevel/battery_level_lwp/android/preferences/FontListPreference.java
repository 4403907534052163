/*
 * A plain ListPreference whose constructor only forwards, so the list behaviour and the stored
 * string value are ListPreference's; AndroidPlatform.initPlatform parses that string.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The list of the eight text fonts; its values "1" to "8" are the numbers createFont takes.
 */
public class FontListPreference extends ListPreference {
	public FontListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
