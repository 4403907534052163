/*
 * Creates one Checkout for the whole process when the application starts, and other code reaches
 * it through getInstance().checkout. getInstance returns null until onCreate has run.
 */
package com.lanbevel.battery_level_lwp.android;

import android.app.Application;

import java.util.Collections;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Products;

/**
 * The application: holds the billing connection that sells the in-app product image_background.
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	public Checkout checkout;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
			@Override
			public String getPublicKey() {
				return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			}
		});
		// Registers only the in-app product image_background with the Checkout library's product
		// list.
		checkout = Checkout.forApplication(billing,
				Products.create().add("inapp", Collections.singletonList("image_background")));
	}
}
