/*
 * Holds the theme settings screen's views: a toolbar, the RangeSlider level_slider, and a button
 * and a text for each of the low, medium and high colors. All are found once at inflation and
 * exposed as final fields, and getRoot is the view to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.slider.RangeSlider;
import com.lanbevel.battery_level_lwp.android.R;

/** The views of layout theme_settings. */
public final class ThemeSettingsBinding implements ViewBinding {
	private final View root;
	public final MaterialToolbar toolbar;
	public final RangeSlider levelSlider;
	public final View lowColorButton, mediumColorButton, highColorButton;
	public final TextView lowColorText, mediumColorText, highColorText;

	/**
	 * A field is null when the layout lacks its id, because findViewById returns null rather than
	 * throwing.
	 */
	private ThemeSettingsBinding(View root) {
		this.root = root;
		toolbar = root.findViewById(R.id.toolbar);
		levelSlider = root.findViewById(R.id.level_slider);
		lowColorButton = root.findViewById(R.id.low_color_button);
		mediumColorButton = root.findViewById(R.id.medium_color_button);
		highColorButton = root.findViewById(R.id.high_color_button);
		lowColorText = root.findViewById(R.id.low_color_text);
		mediumColorText = root.findViewById(R.id.medium_color_text);
		highColorText = root.findViewById(R.id.high_color_text);
	}

	public static ThemeSettingsBinding inflate(LayoutInflater inflater) {
		// Inflated with no parent; the caller attaches getRoot().
		return new ThemeSettingsBinding(inflater.inflate(R.layout.theme_settings, null, false));
	}

	@Override
	public View getRoot() {
		return root;
	}
}
