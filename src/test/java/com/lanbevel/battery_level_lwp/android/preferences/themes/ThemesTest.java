/*
 * Robolectric tests of two theme screens, each driving an activity built by open and checking its
 * views, toasts, started intents and the default shared preferences. The chooser test reads rows
 * that the row helper binds straight from ThemeChooser's adapter and clicks their buttons. The
 * settings test moves the level slider and uses the colour dialog, then stops the activity and
 * reads the stored values. It then reopens the screen to check that those values come back and
 * that the reset menu item brings back the defaults.
 */
package com.lanbevel.battery_level_lwp.android.preferences.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;
import com.lanbevel.battery_level_lwp.android.R;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
	/**
	 * Both activities write to the application's default preferences, so the assertions read saved
	 * values from here.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so every
	 * view and the action bar exist when the test starts.
	 */
	private static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
	}

	/**
	 * Each call creates and binds a new view holder outside the list's own layout, so any position
	 * can be read or clicked even if the RecyclerView has not laid it out.
	 */
	private static View row(ThemeChooser chooser, int position) {
		RecyclerView list = chooser.findViewById(R.id.theme_list);
		ThemeAdapter.ViewHolder holder = chooser.adapter.onCreateViewHolder(list, 0);
		chooser.adapter.onBindViewHolder(holder, position);
		return holder.itemView;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Searches depth first in child order, the view itself included, and returns the first match
	 * or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void chooserListsChoosesAndRefusesBuyingWithoutBilling() {
		ThemeChooser chooser = open(ThemeChooser.class).get();
		// This toast is already there after setup, so the chooser gives the billing warning while
		// it starts.
		assertEquals("In-app billing service is unavailable, please update Google Play", ShadowToast.getTextOfLatestToast());
		assertEquals(8, chooser.adapter.getItemCount());
		assertEquals("Flat circle", text(row(chooser, 0), R.id.theme_name));
		assertEquals("???", text(row(chooser, 1), R.id.theme_price));
		assertEquals("Free", text(row(chooser, 4), R.id.theme_price));
		// Row 0 shows Buy and hides Select, which is how a theme that is not owned is drawn.
		assertEquals(View.VISIBLE, row(chooser, 0).findViewById(R.id.theme_buy).getVisibility());
		assertEquals(View.GONE, row(chooser, 0).findViewById(R.id.theme_select).getVisibility());

		row(chooser, 0).findViewById(R.id.theme_buy).performClick();
		assertEquals("Buying is not available now", ShadowToast.getTextOfLatestToast());
		row(chooser, 1).findViewById(R.id.theme_link).performClick();
		Intent video = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().contains("youtube.com"));
		row(chooser, 4).findViewById(R.id.theme_settings).performClick();
		assertEquals(ThemeSettings.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

		// Calls the error callback directly, so the test checks only the message chosen for code
		// 102 and needs no billing response.
		chooser.onBillingError(102, null);
		assertEquals("The purchase signature is invalid", ShadowToast.getTextOfLatestToast());

		// Choosing a theme saves its key, shows a toast and closes the chooser, all in the one
		// click.
		row(chooser, 5).findViewById(R.id.theme_select).performClick();
		assertEquals("theme_center", prefs.getString("selectedTheme", null));
		assertEquals("Center is applied", ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());

		chooser = open(ThemeChooser.class).get();
		// The first ImageButton inside the toolbar is taken as its navigation button, and clicking
		// it also finishes the chooser.
		find(chooser.findViewById(R.id.toolbar), ImageButton.class).performClick();
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void settingsFillChangeResetAndSave() {
		ActivityController<ThemeSettings> controller = open(ThemeSettings.class);
		ThemeSettings settings = controller.get();
		assertEquals("Levels and colours", settings.getSupportActionBar().getTitle());
		RangeSlider slider = settings.findViewById(R.id.level_slider);
		// With the defaults 15 and 30, the low range ends one below the left value (0-14), the
		// medium range runs from 15 to 29 and the high range from 30 to 100.
		assertEquals(15f, slider.getValues().get(0), 0);
		assertEquals(30f, slider.getValues().get(1), 0);
		assertEquals("#F44336 (0-14)", text(settings.getWindow().getDecorView(), R.id.low_color_text));
		assertEquals("#FFEB3B (15-29)", text(settings.getWindow().getDecorView(), R.id.medium_color_text));
		assertEquals("#4CAF50 (30-100)", text(settings.getWindow().getDecorView(), R.id.high_color_text));

		slider.setValues(20f, 50f);
		// Moving the thumbs to 20 and 50 redraws the labels at once as 20-49.
		assertEquals("#FFEB3B (20-49)", text(settings.getWindow().getDecorView(), R.id.medium_color_text));

		settings.findViewById(R.id.low_color_button).performClick();
		// Idling the main looper lets the colour dialog be shown, so getLatestDialog can find it.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the user picks orange on the palette
		ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
		picker.setColorListener((com.skydoves.colorpickerview.listeners.ColorListener) (color, fromUser) -> { });
		picker.setPureColor(0xFFFF9800);
		picker.fireColorListener(0xFFFF9800, true);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		int picked = picker.getColor();
		assertTrue(Color.green(picked) > 0x80); // orange, no longer the red it was
		// Masking with 0xFFFFFF drops the alpha byte, so the label shows six hex digits followed
		// by the new low range, 0-19.
		assertEquals(String.format("#%06X (0-19)", picked & 0xFFFFFF), text(settings.getWindow().getDecorView(), R.id.low_color_text));

		controller.pause().stop(); // the system may now kill the process without onDestroy
		assertEquals(20, prefs.getInt("left-level", 0));
		assertEquals(50, prefs.getInt("right-level", 0));
		assertEquals(picked, prefs.getInt("low-color", 0));
		controller.destroy();

		// A new activity reads the saved 20 and 50 back from preferences.
		settings = open(ThemeSettings.class).get();
		assertEquals("#FFEB3B (20-49)", text(settings.getWindow().getDecorView(), R.id.medium_color_text));
		// Only the labels are checked after reset; the stored preferences are not.
		shadowOf(settings).clickMenuItem(R.id.reset);
		assertEquals("#F44336 (0-14)", text(settings.getWindow().getDecorView(), R.id.low_color_text));
		assertEquals("#4CAF50 (30-100)", text(settings.getWindow().getDecorView(), R.id.high_color_text));
	}
}
