package com.lanbevel.battery_level_lwp.android.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanbevel.battery_level_lwp.android.R;

class ThemeAdapter$2 implements View.OnClickListener {
   
   ThemeAdapter$2(ThemeAdapter themeAdapter, Theme selectedTheme)
   {
      adapter = themeAdapter;
      theme = selectedTheme;
   }

   @Override
   public void onClick(View view)
   {
      // Return theme id to preferences activity
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      // The theme id goes back under "selectedTheme", the key the adapter reads. The context must
      // be an Activity.
      bundle.putString("selectedTheme", theme.id);
      intent.putExtras(bundle);
      ((Activity)adapter.context).setResult(Activity.RESULT_OK, intent);

      // Display confirmation to user
      Toast.makeText(adapter.context, theme.title + adapter.context.getResources().getString(R.string.theme_is_applied), Toast.LENGTH_SHORT).show();

      // Close theme picker activity
      ((Activity)adapter.context).finish();
   }

   final ThemeAdapter adapter;
   final Theme theme;
}
