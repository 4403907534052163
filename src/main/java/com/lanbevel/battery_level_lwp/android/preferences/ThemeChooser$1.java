/*
 * Billing setup callback: once setup succeeds and the activity still holds its helper, it records
 * the skus to check and starts the inventory query on a new thread. The results go to the
 * activity's inventoryListener.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.os.Handler;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabHelper$2;
import com.android.vending.billing.IabHelper$OnIabSetupFinishedListener;
import com.android.vending.billing.IabHelper$QueryInventoryFinishedListener;
import com.android.vending.billing.IabResult;

import java.util.ArrayList;

class ThemeChooser$1 implements IabHelper$OnIabSetupFinishedListener {
   
   ThemeChooser$1(ThemeChooser themeChooser)
   {
      chooser = themeChooser;
   }

   @Override
   public final void onIabSetupFinished(IabResult result)
   {
      if (!result.isSuccess() || chooser.billingHelper == null) {
          // A failed setup, including the service-unavailable result from onCreate, or a helper
          // already released by onDestroy leaves the list with only the free themes.
          return;
      }
      // Specify what items to check if the user has purchased
      chooser.skus = new ArrayList();
      chooser.skus.add("theme_circle");

      // Query the inventory on a background thread
      IabHelper helper = chooser.billingHelper;
      ArrayList skus = chooser.skus;
      IabHelper$QueryInventoryFinishedListener listener = chooser.inventoryListener;
      Handler handler = new Handler();
      helper.checkNotDisposed();
      helper.checkSetupDone("queryInventory");
      helper.flagStartAsync("refresh inventory");
      new Thread(new IabHelper$2(helper, skus, listener, handler)).start();
   }

   final ThemeChooser chooser;
}
