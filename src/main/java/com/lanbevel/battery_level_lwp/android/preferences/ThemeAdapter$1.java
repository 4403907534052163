/*
 * Click handler for a paid theme's buy icon: it opens the theme's url through an ACTION_VIEW
 * intent started from the adapter's context.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ThemeAdapter$1 implements View.OnClickListener {
   
   ThemeAdapter$1(ThemeAdapter themeAdapter, Theme selectedTheme)
   {
      adapter = themeAdapter;
      theme = selectedTheme;
   }

   @Override
   public void onClick(View view)
   {
      adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(theme.url)));
   }

   final ThemeAdapter adapter;
   final Theme theme;
}
