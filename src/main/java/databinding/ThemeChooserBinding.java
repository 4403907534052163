/*
 * Looks up the chooser screen's toolbar and theme list once, when the layout is inflated, so
 * callers use fields instead of findViewById.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.lanbevel.battery_level_lwp.android.R;

/** The views of layout themes_chooser. */
public final class ThemeChooserBinding implements ViewBinding {
	private final View root;
	public final MaterialToolbar toolbar;
	public final RecyclerView themeList;

	private ThemeChooserBinding(View root) {
		this.root = root;
		toolbar = root.findViewById(R.id.toolbar);
		themeList = root.findViewById(R.id.theme_list);
	}

	public static ThemeChooserBinding inflate(LayoutInflater inflater) {
		// Inflated with no parent; the caller attaches getRoot() to the screen.
		return new ThemeChooserBinding(inflater.inflate(R.layout.themes_chooser, null, false));
	}

	@Override
	public View getRoot() {
		return root;
	}
}
