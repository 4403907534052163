/*
 * Activity that lists themes and lets the user pick or buy them. onCreate seeds the list with free
 * themes, attaches ThemeAdapter and binds the in-app billing service. The setup callback in
 * ThemeChooser$1 then queries the inventory, and its callback in ThemeChooser$2 appends paid
 * themes; purchases started from rows come back through onActivityResult to ThemeChooser$3. The
 * billingHelper, skus and themes fields are shared with those callbacks and the adapter, and
 * onDestroy releases the helper and sets the field to null.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabHelper$1;
import com.android.vending.billing.IabHelper$OnIabPurchaseFinishedListener;
import com.android.vending.billing.IabHelper$OnIabSetupFinishedListener;
import com.android.vending.billing.IabHelper$QueryInventoryFinishedListener;
import com.android.vending.billing.IabResult;
import com.lanbevel.battery_level_lwp.android.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeChooser extends Activity {
   IabHelper billingHelper;
   /**
    * Stays null until billing setup succeeds in ThemeChooser$1.
    */
   ArrayList skus;
   ListView listView;
   ThemeAdapter adapter;
   /**
    * The same list object the adapter renders, so additions appear after notifyDataSetChanged.
    */
   ArrayList themes;

   /**
    * Listener for querying and notifying about available IN_APP products
    * 
    * */
   // Callback for when wrapped query of inventory items is complete
   IabHelper$QueryInventoryFinishedListener inventoryListener = new ThemeChooser$2(this);

   // Callback for when a purchase is finished
   IabHelper$OnIabPurchaseFinishedListener purchaseListener = new ThemeChooser$3(this);

   final void showToast(String message) {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
   }

   /**
    * Global activity events
    * 
    * */
   // Passes purchase results on to the billing helper
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The helper gets the first chance to consume a purchase result; any result it does not
      // handle goes to the default handling.
      if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.theme_chooser);

      // Setup action bar icon to act as back button
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         ActionBar actionBar = getActionBar();
         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
         }
      }

      // Load free themes and populate list
      listView = (ListView) findViewById(R.id.theme_list);
      // Free themes have price "0" and are marked purchased, so they can always be selected, and
      // their url is never opened because the buy icon stays hidden for price "0".
      themes = new ArrayList();
      themes.add(new Theme("theme_fullscreen", getString(R.string.theme_fullscreen), "0", 
    		  getResources().getDrawable(R.drawable.theme_fullscreen_preview), "NaN", true));
      themes.add(new Theme("theme_center", getString(R.string.theme_center), "0", 
    		  getResources().getDrawable(R.drawable.theme_center_preview), "NaN", true));
      themes.add(new Theme("theme_vertical_line", getString(R.string.theme_vertical_line), "0", 
    		  getResources().getDrawable(R.drawable.theme_vertical_line_preview), "NaN", true));
      themes.add(new Theme("theme_horizontal_line", getString(R.string.theme_horizontal_line), "0", 
    		  getResources().getDrawable(R.drawable.theme_horizontal_line_preview), "NaN", true));

      adapter = new ThemeAdapter(this, themes);
      listView.setAdapter(adapter);

      // Setup in-app billing helper
      String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
      billingHelper = new IabHelper(this, base64EncodedPublicKey);

      // Disable debug logging
      IabHelper debugHelper = billingHelper;
      debugHelper.checkNotDisposed();
      debugHelper.mDebugLog = false;

      IabHelper$OnIabSetupFinishedListener setupListener = new ThemeChooser$1(this);

      // Finishes setup of in-app billing helper
      IabHelper setupHelper = billingHelper;
      setupHelper.checkNotDisposed();
      // Setup may run only once per helper; a second attempt throws IllegalStateException.
      if (setupHelper.mSetupDone) {
         throw new IllegalStateException("IAB helper is already set up.");
      }
      setupHelper.logDebug("Starting in-app billing setup.");
      setupHelper.mServiceConn = new IabHelper$1(setupHelper, setupListener);
      Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
      serviceIntent.setPackage("com.android.vending");
      // The service is bound only when a service for the bind action in the com.android.vending
      // package resolves; otherwise the listener gets a failure result at once and setup ends
      // there.
      List<ResolveInfo> services = setupHelper.mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
      if (services != null && !services.isEmpty()) {
         setupHelper.mContext.bindService(serviceIntent, setupHelper.mServiceConn, Context.BIND_AUTO_CREATE);
      } else {
         setupListener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
      }
   }

   /**
    * Called when the activity is being destroyed.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Release order: setup is cleared, the service is unbound only if both context and service
      // exist, then the helper is marked disposed and its references are dropped.
      if (billingHelper != null)
         try {
            // Release the billing service connection
            IabHelper helper = billingHelper;
            helper.logDebug("Disposing.");
            helper.mSetupDone = false;
            if (helper.mServiceConn != null) {
               helper.logDebug("Unbinding from service.");
               if (helper.mContext != null && helper.mService != null) {
                  helper.mContext.unbindService(helper.mServiceConn);
               }
            }
            helper.mDisposed = true;
            helper.mContext = null;
            helper.mServiceConn = null;
            helper.mService = null;
            helper.mPurchaseListener = null;
         } catch (RuntimeException e) {
            // A runtime failure while releasing is printed, and the field below is still cleared.
            e.printStackTrace();
         }
      // The setup and inventory callbacks check this field for null, so their results arriving
      // after destruction are ignored.
      billingHelper = null;
   }

   /**
    * Options menu for the ActionBar
    * 
    * */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         // Close activity when home button is pressed
         case android.R.id.home:
            // The action bar home button, enabled as up in onCreate, simply closes the activity.
            ThemeChooser.this.finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }
}
