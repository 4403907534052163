/*
 * Keeps its state in the private "apprater" preferences: launch_count and dontshowagain.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanbevel.battery_level_lwp.android.R;

/**
 * Counts the settings screen's launches and, from the LAUNCHES_UNTIL_PROMPT-th on, asks whether
 * to rate the wallpaper: rate and never end the asking, later asks again on the next launch.
 */
public class AppRater {
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void onLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) return;
		// Counting stops once dontshowagain is set. Launches 1 to 4 only count; from launch 5 on,
		// the dialog shows every time.
		long launches = prefs.getLong("launch_count", 0) + 1;
		// commit writes synchronously, so the new count is stored before the dialog can appear.
		prefs.edit().putLong("launch_count", launches).commit();
		if (launches < LAUNCHES_UNTIL_PROMPT) return;

		new AlertDialog.Builder(context)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, (dialog, which) -> {
					prefs.edit().putBoolean("dontshowagain", true).commit();
					try {
						// Opens the store page by the applicationtitle string. Without an app for
						// the market link, the exception is caught and a toast is shown instead.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ context.getString(R.string.applicationtitle))));
					} catch (ActivityNotFoundException e) {
						android.widget.Toast.makeText(context, R.string.unabletofindthemarket, android.widget.Toast.LENGTH_LONG).show();
					}
				})
				.setNeutralButton(R.string.rate_later, null)
				.setNegativeButton(R.string.rate_never, (dialog, which) -> prefs.edit().putBoolean("dontshowagain", true).commit())
				.show();
	}
}
