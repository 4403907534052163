/*
 * Binds a list of ThemeItem to theme_item rows for a RecyclerView. getItems returns the very list
 * the caller passed in, so a caller that edits items must call the adapter's notify methods
 * itself. Each bind sets visibility and click handling from the item's current state and routes
 * every click to the one Listener.
 */
package com.lanbevel.battery_level_lwp.android.preferences.themes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbevel.battery_level_lwp.android.R;

import java.util.ArrayList;

import model.ThemeItem;

/**
 * The chooser's rows: a theme's name and price, buy while it is not purchased and select once it
 * is, its link when it has a url, and its settings.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
	/** What a row's controls ask for. */
	public interface Listener {
		/**
		 * Receives the item's id as the product to buy.
		 */
		void onBuyClicked(String productId);

		void onThemeSelected(ThemeItem themeItem);

		void onOpenUrl(String url);

		void onSettingsClicked();
	}

	/**
	 * Caches a row's views so that binding does not search the layout again.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView name, price;
		final View buy, select, link, settings;

		ViewHolder(View row) {
			super(row);
			name = row.findViewById(R.id.theme_name);
			price = row.findViewById(R.id.theme_price);
			buy = row.findViewById(R.id.theme_buy);
			select = row.findViewById(R.id.theme_select);
			link = row.findViewById(R.id.theme_link);
			settings = row.findViewById(R.id.theme_settings);
		}
	}

	private final Context context;
	private final ArrayList<ThemeItem> items;
	private final Listener listener;

	public ThemeAdapter(Context context, ArrayList<ThemeItem> items, Listener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	public ArrayList<ThemeItem> getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ThemeItem item = items.get(position);
		holder.name.setText(item.getName());
		// A price of exactly "0" shows the free string; any other price string is shown as given.
		holder.price.setText(item.getPrice().equals("0") ? context.getString(R.string.free) : item.getPrice());
		// Buy and select have opposite visibility, so exactly one of them shows for each item.
		holder.buy.setVisibility(item.isPurchased() ? View.GONE : View.VISIBLE);
		// Click handlers are set on every bind because rows are recycled and would otherwise act
		// on the previous item.
		holder.buy.setOnClickListener(view -> listener.onBuyClicked(item.getId()));
		holder.select.setVisibility(item.isPurchased() ? View.VISIBLE : View.GONE);
		holder.select.setOnClickListener(view -> listener.onThemeSelected(item));
		// The link button shows whenever url is non-null, even when it is empty.
		holder.link.setVisibility(item.getUrl() == null ? View.GONE : View.VISIBLE);
		holder.link.setOnClickListener(view -> listener.onOpenUrl(item.getUrl()));
		holder.settings.setVisibility(item.hasSettings() ? View.VISIBLE : View.GONE);
		holder.settings.setOnClickListener(view -> listener.onSettingsClicked());
	}
}
