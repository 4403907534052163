/*
 * The dialog is a skydoves ColorPickerView seeded with the stored int rather than AmbilWarna's own
 * picker, and only a positive close that the change listener accepts stores a colour.
 */
package yuku.ambilwarna.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.lanbevel.battery_level_lwp.R$styleable;
import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Stand-in for the AmbilWarna colour preference (no registry serves its library): lets the user
 * pick a colour on the served skydoves ColorPickerView and stores it as an int, opaque unless
 * supportsAlpha is set.
 */
public class AmbilWarnaPreference extends DialogPreference {
	private final boolean supportsAlpha;
	private int value;
	private ColorPickerView picker;

	public AmbilWarnaPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.AmbilWarnaPreference);
		supportsAlpha = a.getBoolean(R$styleable.AmbilWarnaPreference_supportsAlpha, false);
		a.recycle();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getColor(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		value = restoreValue ? getPersistedInt(value) : (Integer) defaultValue;
		if (!restoreValue) persistInt(value);
	}

	@Override
	protected View onCreateDialogView() {
		picker = new ColorPickerView(getContext(), null);
		picker.setInitialColor(value);
		return picker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult) return;
		int color = supportsAlpha ? picker.getColor() : picker.getColor() | 0xFF000000;
		if (callChangeListener(color)) {
			value = color;
			persistInt(color);
		}
	}
}
