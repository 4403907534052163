/*
 * Inventory callback that turns each queried sku with store details into a Theme appended to the
 * activity's list. It records whether each one was purchased in shared preferences, keyed by sku,
 * and then refreshes the adapter. A failed query shows an error toast and adds nothing.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.android.vending.billing.IabHelper$QueryInventoryFinishedListener;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.SkuDetails;
import com.lanbevel.battery_level_lwp.android.R;

import java.util.Iterator;

class ThemeChooser$2 implements IabHelper$QueryInventoryFinishedListener {
   
   ThemeChooser$2(ThemeChooser themeChooser)
   {
      chooser = themeChooser;
   }

   @Override
   public final void onQueryInventoryFinished(IabResult result, Inventory inventory)
   {
      // A null helper means onDestroy has already run, so the result is ignored.
      if (chooser.billingHelper != null) {
         // Show notification if was a problem querying for inventory
         if (result.isFailure()) {
            chooser.showToast(chooser.getString(R.string.error) + ": " + chooser.getString(R.string.error_querying_inventory));
         } else {
            Iterator iterator = chooser.skus.iterator();
            while(iterator.hasNext())
            {
               String sku = (String)iterator.next();
               // Check if user has purchased theme
               boolean hasSKU = inventory.mPurchaseMap.get(sku) != null;
               
               // Add to theme list if has SKU detail
               if (inventory.mSkuMap.containsKey(sku)) {
                  // Skus without details are skipped entirely, so a product missing from the store
                  // never appears in the list.
                  SkuDetails skuDetails = (SkuDetails) inventory.mSkuMap.get(sku);
                  
                  Drawable icon = null;
                  String title = "";
                  String url = "";
                  
                  // Circle Theme
                  if (skuDetails.mSku.equals("theme_circle")) {
                     // Only theme_circle gets a preview, title and url; any other sku would be
                     // added with a null icon and empty strings.
                     icon = chooser.getResources().getDrawable(R.drawable.theme_circle_preview);
                     title = chooser.getResources().getString(R.string.theme_circle);
                     url = "http://www.youtube.com/watch?v=Cwf4dqNq0gc";
                  }

                  chooser.themes.add(new Theme(skuDetails.mSku, title, skuDetails.mPrice, icon, url, hasSKU));

                  // Store purchase state in shared preferences
                  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(chooser.getApplicationContext());
                  SharedPreferences.Editor editor = prefs.edit();
                  // Writes true or false under the sku, so a later query also clears the flag for
                  // a purchase the inventory no longer reports.
                  editor.putBoolean(skuDetails.mSku, hasSKU);
                  editor.commit();
               }
            }
            // Runs once after the loop; the adapter renders this same list.
            chooser.adapter.notifyDataSetChanged();
         }
      }
   }

   final ThemeChooser chooser;
}
