/*
 * Opens ThemeChooser under Robolectric with and without a billing binder, and checks its rows, its
 * result and the gate on paid themes. open waits until the adapter holds the expected number of
 * rows, because billing replies add the paid row later. row builds a fresh row view on each call,
 * so a view taken before a change does not show that change.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.lanbevel.battery_level_lwp.android.BillingHost;
import com.lanbevel.battery_level_lwp.android.R;
import com.lanbevel.battery_level_lwp.stubs.PlayBillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeChooserTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Opened as the settings screen's theme preference opens it. */
	private static ThemeChooser open(int rows) throws Exception {
		ThemeChooser chooser = Robolectric.buildActivity(ThemeChooser.class,
				new Intent(RuntimeEnvironment.getApplication(), ThemeChooser.class)).setup().get();
		BillingHost.idle(() -> chooser.adapter.getCount() == rows);
		return chooser;
	}

	private static View row(ThemeChooser chooser, int position) {
		ListView list = chooser.findViewById(R.id.theme_list);
		return chooser.adapter.getView(position, null, list);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.theme_title)).getText().toString();
	}

	@Test
	public void freeThemesWithoutBillingService() throws Exception {
		// Without a billing service only the four free themes are listed, and free rows hide the
		// buy button.
		ThemeChooser chooser = open(4);
		String[] titles = { "Fullscreen - Free", "Center - Free", "Vertical line - Free", "Horizontal line - Free" };
		for (int i = 0; i < 4; i++) assertEquals(titles[i], title(row(chooser, i)));
		assertEquals(View.GONE, row(chooser, 0).findViewById(R.id.theme_buy).getVisibility());

		// Selecting a theme finishes the chooser with RESULT_OK, the theme id in selectedTheme,
		// and a toast.
		row(chooser, 1).findViewById(R.id.theme_selected).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals("theme_center", shadowOf(chooser).getResultIntent().getStringExtra("selectedTheme"));
		assertEquals("Center is applied", ShadowToast.getTextOfLatestToast());

		chooser = open(4);
		// The home button closes the chooser.
		chooser.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void paidThemeIsBoughtOnlyThroughThePurchase() throws Exception {
		BillingHost.register(new PlayBillingStandIn().sells("theme_circle", "$0.99", "Circle theme"));
		// On opening, a stored paid theme that is not owned is reset to theme_fullscreen, and its
		// own flag is written as false.
		prefs.edit().putString("selectedTheme", "theme_circle").commit();
		ThemeChooser chooser = open(5);
		View circle = row(chooser, 4);
		assertEquals("Circle - $0.99", title(circle));
		assertEquals("theme_fullscreen", prefs.getString("selectedTheme", null));
		assertFalse(prefs.getBoolean("theme_circle", true));

		// The row's buy button opens a youtube.com page with ACTION_VIEW; it does not buy the
		// theme.
		circle.findViewById(R.id.theme_buy).performClick();
		Intent video = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().contains("youtube.com"));

		// Selecting the unpaid row ends with a failed purchase toast, and nothing is chosen.
		circle.findViewById(R.id.theme_selected).performClick();
		assertEquals("Error: the purchase did not complete", ShadowToast.getTextOfLatestToast());

		// A purchase result that does not carry the store's signature is refused
		chooser.billingHelper.mRequestCode = 10001;
		// The billing helper only takes a result whose request code matches its own, so both are
		// set to 10001.
		chooser.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"theme_circle\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));
		// The row still shows the price, so the refused result changed nothing.
		assertEquals("Circle - $0.99", title(row(chooser, 4)));

		// Behind the purchase check: a successful purchase marks it owned
		chooser.purchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"),
				new Purchase("inapp", "{\"productId\":\"theme_circle\"}", ""));
		// After a successful result, the listener stores theme_circle as owned and shows a toast.
		assertEquals("Theme bought", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("theme_circle", false));
		circle = row(chooser, 4);
		assertEquals("Circle - owned", title(circle));
		assertEquals(View.GONE, circle.findViewById(R.id.theme_buy).getVisibility());
		// An owned row can be selected just like a free one.
		circle.findViewById(R.id.theme_selected).performClick();
		assertEquals("theme_circle", shadowOf(chooser).getResultIntent().getStringExtra("selectedTheme"));
	}
}
