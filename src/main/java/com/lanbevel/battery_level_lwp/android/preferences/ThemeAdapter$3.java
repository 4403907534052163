/*
 * Click handler that starts the billing purchase flow for a theme that is not yet purchased, using
 * the theme id as the product sku. It takes the billing helper and purchase listener from the
 * ThemeChooser that hosts the adapter. It checks that the helper is live and set up, marks an
 * async operation as started, then asks the billing service for a buy intent and launches it for a
 * result. Every failure path ends the async operation and reports a failed result with a null
 * purchase to the listener.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabHelper$OnIabPurchaseFinishedListener;
import com.android.vending.billing.IabResult;

class ThemeAdapter$3 implements View.OnClickListener {
   
   ThemeAdapter$3(ThemeAdapter themeAdapter, Theme selectedTheme)
   {
      adapter = themeAdapter;
      theme = selectedTheme;
   }

   @Override
   public void onClick(View view)
   {
      // Launch the in-app purchase flow for this theme
      ThemeChooser themeChooser = (ThemeChooser) adapter.context;
      // The theme id doubles as the sku, so it must equal the product id that ThemeChooser$3 later
      // matches against purchase.mSku.
      String sku = theme.id;
      IabHelper helper = themeChooser.billingHelper;
      IabHelper$OnIabPurchaseFinishedListener listener = themeChooser.purchaseListener;
      helper.checkNotDisposed();
      helper.checkSetupDone("launchPurchaseFlow");
      // Must come after the two checks; from here on, each exit below either launches the purchase
      // or calls flagEndAsync.
      helper.flagStartAsync("launchPurchaseFlow");
      if ("inapp".equals("subs") && !helper.mSubscriptionsSupported) {
         IabResult result = new IabResult(-1009, "Subscriptions are not available.");
         helper.flagEndAsync();
         if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
         }
      } else {
         try {
            helper.logDebug("Constructing buy intent for " + sku + ", item type: inapp");
            Bundle buyIntentBundle = helper.mService.getBuyIntent(3, helper.mContext.getPackageName(), sku, "inapp", "");
            int response = helper.getResponseCodeFromBundle(buyIntentBundle);
            // Any nonzero response code read from the bundle counts as a failure and is passed on
            // unchanged as the result code.
            if (response != 0) {
               helper.logError("Unable to buy item, Error response: " + IabHelper.getResponseDesc(response));
               helper.flagEndAsync();
               IabResult result = new IabResult(response, "Unable to buy item");
               if (listener != null) {
                  listener.onIabPurchaseFinished(result, null);
               }
            } else {
               PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
               helper.logDebug("Launching buy intent for " + sku + ". Request code: 10001");
               // The request code, item type and listener are stored on the helper before
               // launching, because the result arrives later through
               // ThemeChooser.onActivityResult; flagEndAsync is not called on this path.
               helper.mRequestCode = 10001;
               helper.mPurchaseListener = listener;
               helper.mPurchasingItemType = "inapp";
               themeChooser.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(),
                     0, 0, 0);
            }
         } catch (IntentSender.SendIntentException e) {
            helper.logError("SendIntentException while launching purchase flow for sku " + sku);
            e.printStackTrace();
            helper.flagEndAsync();
            IabResult result = new IabResult(-1004, "Failed to send intent.");
            if (listener != null) {
               listener.onIabPurchaseFinished(result, null);
            }
         } catch (RemoteException e) {
            helper.logError("RemoteException while launching purchase flow for sku " + sku);
            e.printStackTrace();
            helper.flagEndAsync();
            IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
            if (listener != null) {
               listener.onIabPurchaseFinished(result, null);
            }
         }
      }
   }

   final ThemeAdapter adapter;
   final Theme theme;
}
