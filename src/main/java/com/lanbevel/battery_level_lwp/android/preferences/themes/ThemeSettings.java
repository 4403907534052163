/*
 * Shows a two-thumb level slider and three color buttons, and keeps their values in plain fields.
 * onCreate reads stored values, or fills in defaults, then wires the slider and one color picker
 * dialog per button. Each change handler updates a field and calls refreshPreview, which redraws
 * the buttons, slider and band labels from the fields alone. The Reset menu item and onPause are
 * the only other writers: Reset restores the default numbers into the fields, and onPause saves
 * all five.
 */
package com.lanbevel.battery_level_lwp.android.preferences.themes;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.preference.PreferenceManager;

import com.google.android.material.slider.RangeSlider;
import com.lanbevel.battery_level_lwp.android.R;

import java.util.List;
import java.util.Locale;

import databinding.ThemeSettingsBinding;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * Edits the two level thresholds and three colors. Changes live in fields only and are written to
 * prefs in onPause.
 */
public class ThemeSettings extends AppCompatActivity {
    private ThemeSettingsBinding binding;
    SharedPreferences prefs;

    /**
     * Lower threshold: the first level of the medium band. The low band covers 0 to leftLevel - 1.
     */
    int leftLevel;
    /**
     * Upper threshold: the first level of the high band, which runs from rightLevel to 100.
     */
    int rightLevel;
    /**
     * Colors are ARGB ints, as returned by ColorEnvelope.getColor and stored with putInt.
     */
    int lowColor;
    int mediumColor;
    int highColor;

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * Reads both thumbs rather than using value, which is only the thumb that moved. intValue
     * truncates, so 15.0 becomes 15.
     */
    private void onRangeChanged(RangeSlider slider, float value, boolean fromUser) {
        List<Float> values = binding.levelSlider.getValues();
        leftLevel = values.get(0).intValue();
        rightLevel = values.get(1).intValue();

        refreshPreview();
    }

    private static void cancelHighColorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onHighColorPicked(ColorEnvelope color, boolean fromUser) {
        highColor = color.getColor();

        refreshPreview();
    }

    /**
     * The dialog opens at the current high color. OK updates only the field and the preview, and
     * Cancel just dismisses. Only a brightness bar is attached, with no alpha bar.
     */
    private void showHighColorPicker(View view) {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this);
        builder.getColorPickerView().setInitialColor(highColor);
        builder.setTitle(getString(R.string.high_level));
        builder.setPreferenceName("high-color");
        builder.setPositiveButton(getString(android.R.string.ok), (ColorEnvelopeListener) (envelope, fromUser) -> onHighColorPicked(envelope, fromUser));
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> cancelHighColorDialog(dialog, which));
        builder.attachAlphaSlideBar(false);
        builder.attachBrightnessSlideBar(true);
        builder.show();
    }

    private static void cancelLowColorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onLowColorPicked(ColorEnvelope color, boolean fromUser) {
        lowColor = color.getColor();

        refreshPreview();
    }

    /**
     * Same flow as the high picker, but for lowColor and its own preference name.
     */
    private void showLowColorPicker(View view) {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this);
        builder.getColorPickerView().setInitialColor(lowColor);
        builder.setTitle(getString(R.string.low_level));
        builder.setPreferenceName("low-color");
        builder.setPositiveButton(getString(android.R.string.ok), (ColorEnvelopeListener) (envelope, fromUser) -> onLowColorPicked(envelope, fromUser));
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> cancelLowColorDialog(dialog, which));
        builder.attachAlphaSlideBar(false);
        builder.attachBrightnessSlideBar(true);
        builder.show();
    }

    private static void cancelMediumColorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onMediumColorPicked(ColorEnvelope color, boolean fromUser) {
        mediumColor = color.getColor();

        refreshPreview();
    }

    /**
     * Same flow as the high picker, but for mediumColor and its own preference name.
     */
    private void showMediumColorPicker(View view) {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this);
        builder.getColorPickerView().setInitialColor(mediumColor);
        builder.setTitle(getString(R.string.medium_level));
        builder.setPreferenceName("medium-color");
        builder.setPositiveButton(getString(android.R.string.ok), (ColorEnvelopeListener) (envelope, fromUser) -> onMediumColorPicked(envelope, fromUser));
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> cancelMediumColorDialog(dialog, which));
        builder.attachAlphaSlideBar(false);
        builder.attachBrightnessSlideBar(true);
        builder.show();
    }

    /**
     * Slider thumb labels use whole numbers with locale digits, so 15.0 shows as "15".
     */
    private static String formatLevel(float value) {
        return String.format(Locale.getDefault(), "%.0f", value);
    }

    /**
     * Band labels follow the thresholds. With left 15 and right 30 they read "(0-14)", "(15-29)"
     * and "(30-100)". A left of 0 drops the low range, equal thresholds drop the medium range, and
     * a right of 100 shows "(100)".
     */
    public void refreshPreview() {
        binding.lowColorButton.setBackgroundColor(lowColor);
        binding.mediumColorButton.setBackgroundColor(mediumColor);
        binding.highColorButton.setBackgroundColor(highColor);

        // Setting color hex text
        String lowColorHex = Integer.toHexString(lowColor).toUpperCase().substring(2);
        // For an opaque color, toHexString gives 8 digits, and substring(2) drops the alpha byte:
        // 0xFF112233 gives "112233".
        String mediumColorHex = Integer.toHexString(mediumColor).toUpperCase().substring(2);
        String highColorHex = Integer.toHexString(highColor).toUpperCase().substring(2);

        // Refreshing levels
        binding.levelSlider.setValues(Float.valueOf(leftLevel), Float.valueOf(rightLevel));

        // Low color text
        if (leftLevel > 0)
            binding.lowColorText.setText(String.format("#%s (0-%d)", lowColorHex, leftLevel - 1));
        else
            binding.lowColorText.setText(String.format("#%s", lowColorHex));

        // Medium color text
        if (leftLevel != rightLevel)
            binding.mediumColorText.setText(String.format("#%s (%d-%d)", mediumColorHex, leftLevel, rightLevel - 1));
        else
            binding.mediumColorText.setText(String.format("#%s", mediumColorHex));

        // High color text
        if (rightLevel < 100)
            binding.highColorText.setText(String.format("#%s (%d-100)", highColorHex, rightLevel));
        else
            binding.highColorText.setText(String.format("#%s (100)", highColorHex));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ThemeSettingsBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        binding.toolbar.setTitle(getString(R.string.levels_and_colors));
        binding.toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_black_24dp));
        binding.toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These fallbacks of 15 and 30 are the same values Reset uses.
        leftLevel = prefs.getInt("left-level", 15);
        rightLevel = prefs.getInt("right-level", 30);

        // If any one of the three colors is missing, all three are overwritten with defaults, so a
        // partly stored set is replaced.
        if (!prefs.contains("low-color") || !prefs.contains("medium-color") || !prefs.contains("high-color")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("low-color", -769226);
            editor.putInt("medium-color", -5317);
            editor.putInt("high-color", -11751600);
            editor.commit();
        }
        // The fallbacks match the values just written, so the fields match prefs either way.
        lowColor = prefs.getInt("low-color", -769226);
        mediumColor = prefs.getInt("medium-color", -5317);
        highColor = prefs.getInt("high-color", -11751600);

        binding.levelSlider.setTrackActiveTintList(binding.levelSlider.getTrackInactiveTintList()); // To grey out the middle
        // Ticks get the same inactive tint as the track.
        binding.levelSlider.setTickActiveTintList(binding.levelSlider.getTickInactiveTintList());
        binding.levelSlider.setValues(Float.valueOf(leftLevel), Float.valueOf(rightLevel));
        // The listener is added after the initial setValues, so loading the stored levels does not
        // go through onRangeChanged.
        binding.levelSlider.addOnChangeListener((slider, value, fromUser) -> onRangeChanged(slider, value, fromUser));
        binding.levelSlider.setLabelFormatter(value -> formatLevel(value));

        binding.lowColorButton.setOnClickListener(view -> showLowColorPicker(view));
        binding.mediumColorButton.setOnClickListener(view -> showMediumColorPicker(view));
        binding.highColorButton.setOnClickListener(view -> showHighColorPicker(view));

        // First draw of buttons, labels and slider from the loaded fields.
        refreshPreview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies the R.id.reset item handled below.
        inflater.inflate(R.menu.theme_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reset changes only the fields and the preview. Nothing is saved until onPause.
        if (id == R.id.reset) {
            // These are the same defaults onCreate falls back to.
            leftLevel = 15;
            rightLevel = 30;
            lowColor = -769226;
            mediumColor = -5317;
            highColor = -11751600;

            refreshPreview();
            return true;
        }

        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Values are persisted only here, so prefs holds the previous settings until the activity
        // is paused, before the system may kill its process. commit writes synchronously.
        super.onPause();

        // All five values are written on every pause, even unchanged ones.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("left-level", leftLevel);
        editor.putInt("right-level", rightLevel);
        editor.putInt("low-color", lowColor);
        editor.putInt("medium-color", mediumColor);
        editor.putInt("high-color", highColor);
        editor.commit();
    }
}
