/*
 * List adapter that renders each Theme as a row with a preview, a title showing price or
 * ownership, and a selection or purchase control. Rows are recycled through a ViewHolder kept in
 * the view tag. Taps are routed by state: the buy icon opens the theme's url, a purchased theme's
 * selection icon returns the theme id to the hosting activity, and an unpurchased one starts a
 * purchase, which needs the context to be a ThemeChooser. Drawing a row also reads the
 * selectedTheme preference and may reset it.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevel.battery_level_lwp.android.R;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
	Context context;
	/**
	 * Shared with ThemeChooser, which appends paid themes after the inventory query and then calls
	 * notifyDataSetChanged.
	 */
	ArrayList themes;

	public ThemeAdapter(Context c, ArrayList themes) {
		this.context = c;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position serves as the id, so ids shift if the list order changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Theme theme = (Theme) themes.get(position);

		if(convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.theme_row, null);
			ThemeAdapter$ViewHolder viewHolder = new ThemeAdapter$ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.theme_title);
			viewHolder.buyIcon = (ImageView) convertView.findViewById(R.id.theme_buy);
			viewHolder.preview = (ImageView) convertView.findViewById(R.id.theme_preview);
			viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.theme_selected);
			convertView.setTag(viewHolder);
		}

		ThemeAdapter$ViewHolder holder = (ThemeAdapter$ViewHolder) convertView.getTag();

		// Set Preview
		holder.preview.setImageDrawable(theme.icon);
		
		// Set Theme name and if purchase or free
		if (!theme.price.equals("0")) {
			// A price of exactly "0" means free; any other string, such as a store-formatted
			// price, is shown after the title and makes the buy icon visible.
			holder.title.setText(theme.title + " - " + theme.price);
			holder.buyIcon.setVisibility(View.VISIBLE);
			holder.buyIcon.setOnClickListener(new ThemeAdapter$1(this, theme));
		} else {
			holder.title.setText(theme.title + " - Free");
			holder.buyIcon.setVisibility(View.GONE);
		}
		
		// Check if theme is selected
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to theme_fullscreen when no theme has been stored yet.
		final String selectedTheme = prefs.getString("selectedTheme", "theme_fullscreen");

		// Purchased themes can be selected
		if (theme.purchased == true) {
			// Update theme name
			if (!theme.price.equals("0")) {
				holder.title.setText(theme.title + " - " + context.getResources().getString(R.string.owned));
				holder.buyIcon.setVisibility(View.GONE);
			}

			// Update selection
			if (theme.id.equals(selectedTheme)) {
				holder.selectedIcon.setImageResource(R.drawable.ic_list_selected);
			} else {
				holder.selectedIcon.setImageResource(R.drawable.ic_list_select);
			}
			
			// Set select listener
			holder.selectedIcon.setOnClickListener(new ThemeAdapter$2(this, theme));
		} else {
			// Reset theme if its not purchased
			if (selectedTheme.equals(theme.id)) {
				// Reset to theme_fullscreen (Free)
				SharedPreferences.Editor editor = prefs.edit();
				// An unpurchased theme must not stay selected, so the preference is reset to the
				// free default; commit writes it synchronously while the row is being drawn.
				editor.putString("selectedTheme", "theme_fullscreen");
				editor.commit();
			}

			// Hide selection box
			holder.selectedIcon.setImageResource(R.drawable.ic_list_hidden);
			
			// Set purchase listener
			holder.selectedIcon.setOnClickListener(new ThemeAdapter$3(this, theme));
		}
		
		return convertView;
	}
}
