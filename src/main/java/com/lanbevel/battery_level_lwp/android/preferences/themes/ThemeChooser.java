/*
 * Shows a fixed list of wallpaper themes and lets the user either apply one or buy one of the two
 * circle themes through Google Play in-app billing. onCreate builds the items and adapter and, if
 * billing is available, starts a BillingProcessor. Its callbacks for initialization, purchase and
 * history restore each run refreshOwnedThemes. That method fetches prices for the circle themes,
 * sets each item's price and owned flag, stores the flag in default SharedPreferences under the
 * theme id, and redraws the list. The adapter reports buy, select, URL and settings taps back
 * through the ThemeAdapter.Listener methods.
 */
package com.lanbevel.battery_level_lwp.android.preferences.themes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbevel.battery_level_lwp.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import billing.BillingErrors;

import databinding.ThemeChooserBinding;

import util.ThemeUtils;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import model.ThemeItem;

public class ThemeChooser extends AppCompatActivity implements BillingProcessor.IBillingHandler, ThemeAdapter.Listener {
    private ThemeChooserBinding binding;
    /**
     * The same list object is handed to the adapter, and refreshOwnedThemes later reads it back
     * through adapter.getItems().
     */
    ArrayList<ThemeItem> themeItems;
    ThemeAdapter adapter;
    /**
     * Default shared preferences; this class writes "selectedTheme" and one owned flag per circle
     * theme id.
     */
    SharedPreferences prefs;

    private BillingProcessor billingHelper;

    /**
     * Set only on the billing thread's initialized callback and read in onBuyClicked.
     */
    private boolean billingReady = false;

    /**
     * The two paid themes: only these ids are sent to billing for prices and purchase state.
     */
    private static boolean isCircleTheme(ThemeItem item) {
        return item.getId().equals("theme_circle") || item.getId().equals("theme_flat_circle");
    }

    /**
     * Needs a non-null billingHelper, which onCreate creates only when billing is available. It runs
     * from onBillingInitialized, onProductPurchased and onPurchaseHistoryRestored.
     */
    public void refreshOwnedThemes() {
        // Product ids of the circle themes, whose prices and purchase state are queried
        ArrayList<String> circleSkus = adapter.getItems().stream()
                .filter(item -> isCircleTheme(item))
                .collect(Collectors.toList()).stream()
                .map(ThemeItem::getId)
                .collect(Collectors.toCollection(ArrayList::new));
        // circleSkus is captured by the callback and picks which adapter items get updated, so it
        // must stay in step with isCircleTheme.
        billingHelper.getPurchaseListingDetailsAsync(
                circleSkus,
                new BillingProcessor.ISkuDetailsResponseListener() {
                    // Tests against the captured id list instead of calling isCircleTheme again,
                    // so the items updated are exactly those that were queried.
                    private static boolean isCircleSku(ArrayList circleSkus, ThemeItem item) {
                        return circleSkus.contains(item.getId());
                    }

                    // Pairs a returned product with an item by comparing productId with the theme
                    // id.
                    private static boolean matchesSku(ThemeItem themeItem, SkuDetails skuDetails) {
                        return skuDetails.productId.equals(themeItem.getId());
                    }

                    @Override
                    public void onSkuDetailsResponse(List<SkuDetails> skus_info) {
                        // A null or empty reply leaves prices and flags unchanged and does not
                        // redraw the list.
                        if ((skus_info == null) || (skus_info.size() == 0)) return;

                        for (ThemeItem theme: adapter.getItems().stream()
                                .filter(item -> isCircleSku(circleSkus, item))
                                .collect(Collectors.toList())
                        ) {
                            // The first product whose id matches this theme; it is empty when the
                            // store returned nothing for that id.
                            Optional<SkuDetails> sku = skus_info
                                    .stream()
                                    .filter(skuDetails -> matchesSku(theme, skuDetails))
                                    .findFirst();
                            // Ownership comes from the processor's own purchase record, not from
                            // the product reply.
                            boolean owned = billingHelper.isPurchased(theme.getId());
                            // For example, if the reply holds only theme_circle, then
                            // theme_flat_circle gets the price "???" and theme_circle gets its
                            // store price text.
                            theme.setPrice(sku.isPresent() ? sku.get().priceText : "???");
                            theme.setPurchased(owned);

                            // The flag is saved with the theme id as key, for example
                            // "theme_circle" -> true. commit writes synchronously, once per theme.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(theme.getId(), owned);
                            editor.commit();
                        }
                        // A single redraw after all circle items have been updated.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSkuDetailsError(String error) {
                        // Items keep their earlier prices and flags, but the list is still
                        // redrawn.
                        Toast.makeText(ThemeChooser.this,
                                getString(R.string.inventoryqueryfailed), Toast.LENGTH_LONG).show();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // billingHelper is null when onCreate found billing unavailable, so release is skipped.
        if (billingHelper != null) {
            billingHelper.release();
        }
        super.onDestroy();
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ThemeChooserBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        binding.toolbar.setTitle(getString(R.string.theme));
        binding.toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_black_24dp));
        binding.toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        binding.themeList.setLayoutManager(new LinearLayoutManager(this));
        themeItems = createThemeList();
        // The activity is passed as the ThemeAdapter.Listener that receives buy, select, URL and
        // settings callbacks.
        adapter = new ThemeAdapter(this, themeItems, this);
        binding.themeList.setAdapter(adapter);

        // Assigned after the adapter is built. It is read only by callbacks that run after
        // onCreate returns.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // When this check fails, billingHelper stays null and billingReady is never set, so
        // onBuyClicked only shows the error message.
        if (!BillingProcessor.isIabServiceAvailable(this))
            showToast("In-app billing service is unavailable, please update Google Play");
        else
            billingHelper = new BillingProcessor(this,
                    "YOUR_LICENSE_KEY",
                    this);
    }

    private void onNavigationClick(View view) {
        this.finish();
    }

    @Override
    public void onBuyClicked(String productId) {
        // billingReady becomes true only in onBillingInitialized. Until then buying is refused with a
        // message instead of calling billingHelper.
        if (!billingReady)
            showToast(getString(R.string.mhelperfejl));
        else
            billingHelper.purchase(this, productId);
    }

    @Override
    public void onThemeSelected(ThemeItem themeItem) {
        // The chosen theme id is stored under "selectedTheme", and the activity closes right after
        // the toast.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selectedTheme", themeItem.getId());
        editor.commit();

        showToast(themeItem.getName() + getResources().getString(R.string.is_applied));

        finish();
    }

    @Override
    public void onBillingError(int errorCode, Throwable ex) {
        // BillingErrors turns the numeric code into a user-facing message.
        showToast(BillingErrors.getMessage(this, errorCode));
    }

    @Override
    public void onBillingInitialized() {
        // Set before the refresh so that buy taps work even while the price query is still
        // pending.
        billingReady = true;

        refreshOwnedThemes();
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo purchaseInfo) {
        showToast(getString(R.string.thanksmessage));

        refreshOwnedThemes();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        refreshOwnedThemes();
    }

    @Override
    public void onOpenUrl(String url) {
        // Hands the link, for example the video URL of theme_circle, to whatever app handles
        // ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onSettingsClicked() {
        startActivity(new Intent(getApplicationContext(), ThemeSettings.class));
    }

    /**
     * List order is display order. Only the two circle themes start at price "???", which
     * refreshOwnedThemes replaces. The other six use "0" and are never queried. Image paths are
     * given with a leading "/".
     */
    public ArrayList<ThemeItem> createThemeList() {
        ArrayList<ThemeItem> theme_list = new ArrayList<ThemeItem>();
        theme_list.add(new ThemeItem("theme_flat_circle", ThemeUtils.getThemeName(this, "theme_flat_circle"), "???", "/theme_flat_circle.png", null, false));
        theme_list.add(new ThemeItem("theme_circle", ThemeUtils.getThemeName(this, "theme_circle"), "???", "/theme_circle.png", "http://www.youtube.com/watch?v=Cwf4dqNq0gc", false));
        theme_list.add(new ThemeItem("theme_flat_fullscreen", ThemeUtils.getThemeName(this, "theme_flat_fullscreen"), "0", "/theme_flat_fullscreen.png", null, true, false));
        theme_list.add(new ThemeItem("theme_flat_center", ThemeUtils.getThemeName(this, "theme_flat_center"), "0", "/theme_flat_center.png", null, true));
        theme_list.add(new ThemeItem("theme_fullscreen", ThemeUtils.getThemeName(this, "theme_fullscreen"), "0", "/theme_fullscreen.png", null, true));
        theme_list.add(new ThemeItem("theme_center", ThemeUtils.getThemeName(this, "theme_center"), "0", "/theme_center.png", null, true));
        theme_list.add(new ThemeItem("theme_vertical_line", ThemeUtils.getThemeName(this, "theme_vertical_line"), "0", "/theme_vertical_line.png", null, true));
        theme_list.add(new ThemeItem("theme_horizontal_line", ThemeUtils.getThemeName(this, "theme_horizontal_line"), "0", "/theme_horizontal_line.png", null, true));
        return theme_list;
    }
}
