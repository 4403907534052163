/*
 * Purchase callback. On success it marks the matching theme as purchased, stores true under its
 * sku in shared preferences, shows a success toast and refreshes the list; on failure it only
 * shows an error toast.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.vending.billing.IabHelper$OnIabPurchaseFinishedListener;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.lanbevel.battery_level_lwp.android.R;

import java.util.Iterator;

class ThemeChooser$3 implements IabHelper$OnIabPurchaseFinishedListener {
   
   ThemeChooser$3(ThemeChooser themeChooser)
   {
      chooser = themeChooser;
   }

   @Override
   public final void onIabPurchaseFinished(IabResult result, Purchase purchase)
   {
      // If problem purchase was not successful
      if (result.isFailure()) {
         chooser.showToast(chooser.getString(R.string.error) + ": " + chooser.getString(R.string.error_purchase));
      } else {
         // The purchase is read only on success, because the failure paths in ThemeAdapter$3 pass
         // a null purchase.
         Iterator iterator = chooser.adapter.themes.iterator();
         while(iterator.hasNext())
         {
            // Update purchase status for theme
            Theme theme = (Theme)iterator.next();
            // Themes are matched by id against the purchased sku; with no match, nothing changes
            // except the list refresh.
            if (theme.id.equals(purchase.mSku)) {
               chooser.showToast(chooser.getString(R.string.purchase_success));
               theme.purchased = true;
               
               // Store purchase state in shared preferences
               SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(chooser.getApplicationContext());
               SharedPreferences.Editor editor = prefs.edit();
               editor.putBoolean(purchase.mSku, true);
               editor.commit();
            }
         }
         chooser.adapter.notifyDataSetChanged();
      }
   }

   final ThemeChooser chooser;
}
