package com.lanbevel.battery_level_lwp.android.preferences;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views in the row's tag, so recycled rows skip findViewById lookups.
 */
class ThemeAdapter$ViewHolder {
   public ImageView buyIcon;
   public ImageView preview;
   public TextView title;
   public ImageView selectedIcon; 
}
