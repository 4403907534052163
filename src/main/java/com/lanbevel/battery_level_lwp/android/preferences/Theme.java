/*
 * Holds one theme's id, title, price, icon and url; only purchased can change after construction.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.graphics.drawable.Drawable;

/**
 * A row of the theme chooser: a free theme has price "0"; purchased marks it selectable.
 */
public class Theme {
	final String id;
	final String title;
	final String price;
	final Drawable icon;
	final String url;
	boolean purchased;

	public Theme(String id, String title, String price, Drawable icon, String url, boolean purchased) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.icon = icon;
		this.url = url;
		this.purchased = purchased;
	}
}
