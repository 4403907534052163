/*
 * Saves the activity's pictureData intent into the instance-state bundle and restores it from
 * there. This lets the picked image's intent outlive recreation of the activity between the
 * portrait crop and the later landscape crop.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Intent;
import android.os.Bundle;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
public class BatteryPreferenceActivity$$Icepick extends Injector.Object<com.lanbevel.battery_level_lwp.android.preferences.BatteryPreferenceActivity> {
  private static final Injector.Helper H = new Injector.Helper("com.lanbevel.battery_level_lwp.android.preferences.BatteryPreferenceActivity$$Icepick.");

  @Override public void restore(com.lanbevel.battery_level_lwp.android.preferences.BatteryPreferenceActivity target, Bundle state) {
    // A null bundle means there is no saved state, so pictureData keeps its current value and the
    // superclass restore is skipped too.
    if (state == null) return;
    target.pictureData = (Intent) state.getParcelable("pictureData" + H.a);
    super.restore(target, state);
  }

  @Override public void save(com.lanbevel.battery_level_lwp.android.preferences.BatteryPreferenceActivity target, Bundle state) {
    super.save(target, state);
    // The key must match the one read in restore: "pictureData" joined with H.a.
    state.putParcelable("pictureData" + H.a, target.pictureData);
  }
}
