/*
 * An int preference drawn as its normal row plus a SeekBar, working in steps: progress p stands
 * for minValue + p * interval. Attributes are read once in the constructor. onSetInitialValue
 * loads or stores the starting value, onBindView syncs the bar each time the row is shown, and
 * onProgressChanged stores the user's moves.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lanbevel.battery_level_lwp.R$styleable;

/**
 * An int preference set on a SeekBar from minValue to maxValue in steps of interval; the summary
 * shows the value with its measurementUnit.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private final int minValue, maxValue, interval;
	private final String measurementUnit;
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.SeekBarPreference);
		minValue = a.getInt(R$styleable.SeekBarPreference_minValue, 0);
		maxValue = a.getInt(R$styleable.SeekBarPreference_maxValue, 100);
		// Kept at least 1, so the divisions in onBindView never divide by zero.
		interval = Math.max(1, a.getInt(R$styleable.SeekBarPreference_interval, 1));
		String unit = a.getString(R$styleable.SeekBarPreference_measurementUnit);
		// A missing unit becomes empty, so the summary shows just the number.
		measurementUnit = unit == null ? "" : unit;
		a.recycle();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Falls back to minValue when the XML default is not an int.
		return a.getInt(index, minValue);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, reads the stored int, or minValue if there is none. Otherwise the XML
		// default is stored at once.
		value = restoreValue ? getPersistedInt(minValue) : (Integer) defaultValue;
		if (!restoreValue) persistInt(value);
		setSummary(value + measurementUnit);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(super.onCreateView(parent));
		SeekBar seekBar = new SeekBar(getContext());
		// The fixed id lets onBindView find the bar again in a recycled row.
		seekBar.setId(android.R.id.progress);
		layout.addView(seekBar);
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar seekBar = (SeekBar) view.findViewById(android.R.id.progress);
		// The listener is detached while max and progress are set, so these programmatic changes
		// never reach onProgressChanged.
		seekBar.setOnSeekBarChangeListener(null);
		// Both numbers count steps: min 10, max 100 and interval 5 give max 18, and value 35 gives
		// progress 5.
		seekBar.setMax((maxValue - minValue) / interval);
		seekBar.setProgress((value - minValue) / interval);
		seekBar.setEnabled(isEnabled());
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int newValue = minValue + progress * interval;
		// Only a user move to a new value that the change listener accepts is stored. A rejected
		// move leaves value and storage as they were.
		if (fromUser && newValue != value && callChangeListener(newValue)) {
			value = newValue;
			persistInt(value);
			setSummary(value + measurementUnit);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
